/*
 * Runs after the welcome screen's delay: it finishes the welcome activity and, unless back was
 * pressed in the meantime, starts MainActivity from it.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import android.content.Intent;

class WelcomeLaunchTask implements Runnable {
    final Welcome welcome;

    WelcomeLaunchTask(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void run() {
// start the main menu activity
        welcome.finish();
        if (!welcome.backPressed) {
            Intent mainMenuLaunch = new Intent (welcome, MainActivity.class);
            welcome.startActivity(mainMenuLaunch);
        }

    }
}
