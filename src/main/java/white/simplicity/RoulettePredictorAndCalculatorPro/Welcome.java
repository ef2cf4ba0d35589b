package white.simplicity.RoulettePredictorAndCalculatorPro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class Welcome extends Activity {

    boolean backPressed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        // We'll give a 2 second delay before launching the main activity
        new Handler().postDelayed(new WelcomeLaunchTask(this), 2000);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // keeps the delayed task from launching the main activity
        backPressed = true;
        super.onBackPressed();
    }
}
