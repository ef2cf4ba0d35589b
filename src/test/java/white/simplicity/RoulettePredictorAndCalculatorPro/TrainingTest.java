/*
 * Tests the Training screen's timed rounds, started by its button or the headset key, with next,
 * undo, reset and submit, which stores a vf in the "settings" preferences. The first test then
 * shows that the main screen predicts with that submitted vf once vfCB is off. The second shows
 * that reset followed by submit stores the default value for a double-zero wheel.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The app's classes are instrumented so that System.nanoTime follows Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "white.simplicity.RoulettePredictorAndCalculatorPro")
public class TrainingTest {

    /**
     * Moves the clock to an absolute uptime in milliseconds rather than by a delay, so each call
     * names the moment the next action happens.
     */
    static void at(long millis) {
        ShadowLooper.idleMainLooper(millis - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    static void click(Training screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String shown(Training screen) {
        return ((TextView) screen.findViewById(R.id.TextShow)).getText().toString();
    }

    @Test
    public void roundsUndoAndSubmitSetTheMainScreensVf() {
        Training screen = Robolectric.buildActivity(Training.class).setup().get();
        at(1000);
        click(screen, R.id.TrainingButton);
        // The round is started by the button at 1000 ms and ended by the headset press at 3000 ms,
        // and that 2000 ms round shows 0.0185.
        at(3000);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        click(screen, R.id.NextTBut);
        assertEquals("This round measured speed: 0.0185", shown(screen));
        at(4000);
        click(screen, R.id.TrainingButton);
        click(screen, R.id.NextTBut);
        // The second round is undone, and the submitted vf still equals the first round's 0.0185.
        click(screen, R.id.undoBut);
        at(5000);
        click(screen, R.id.TrainingButton);
        click(screen, R.id.NextTBut);
        click(screen, R.id.SubmitTBut);
        SharedPreferences saved = screen.getSharedPreferences("settings", 0);
        assertEquals("0.0185", saved.getString("vf", null));

        // With vfCB off, the main screen uses the saved vf instead of its default, so its numbers
        // differ from the default-speed prediction.
        saved.edit().putBoolean("vfCB", false).commit();
        MainActivity main = MainActivityTest.start();
        MainActivityTest.tapThreeTimes(main);
        assertEquals("15, 19, 32, 4, 0, 21 \n37.0 pockets,  Single Zero", MainActivityTest.shown(main));
    }

    @Test
    public void resetThenSubmitSavesTheDefaultVf() {
        // tg00 is set and the main screen started first, so the default stored on submit is the
        // one for a 38-pocket wheel.
        MainActivityTest.settings().putBoolean("tg00", true).commit();
        MainActivityTest.start();
        Training screen = Robolectric.buildActivity(Training.class).setup().get();
        click(screen, R.id.TrainingButton);
        at(2000);
        click(screen, R.id.TrainingButton);
        click(screen, R.id.NextTBut);
        // Reset clears the rounds, so submit stores the default vf, formatted by the same
        // String.valueOf expression the assertion uses.
        click(screen, R.id.resetBut2);
        click(screen, R.id.SubmitTBut);
        assertEquals(String.valueOf(0.000606515659 * 38),
                screen.getSharedPreferences("settings", 0).getString("vf", null));
    }
}
