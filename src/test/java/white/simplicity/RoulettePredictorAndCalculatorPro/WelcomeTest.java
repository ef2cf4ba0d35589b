/*
 * Tests the splash screen that the manifest names as the launcher: after two seconds it must start
 * MainActivity and finish, and pressing back must stop that start. The launch helper resolves the
 * launcher activity through the package manager rather than naming the class, so the manifest
 * entry is checked too.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /** Starts the activity that the manifest names as launcher. */
    static Activity launch() throws Exception {
        // setPackage limits resolution to this app's own launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("white.simplicity.RoulettePredictorAndCalculatorPro");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        // asSubclass throws if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The launcher intent is passed in, so the activity receives the same intent as when
        // started from the home screen.
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    @Test
    public void splashOpensMainScreenAfterTwoSeconds() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof Welcome);
        // Idling two seconds of looper time lets the delayed start run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the intent the splash started and must open with the
        // greeting text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.hello_world),
                ((TextView) main.findViewById(R.id.TextShow)).getText().toString());
    }

    @Test
    public void backOnSplashOpensNoMainScreen() throws Exception {
        Activity splash = launch();
        // After back, idling the same two seconds must start nothing, while the splash is still
        // finishing.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
