/*
 * Robolectric tests drive MainActivity through taps on its save-speed button, headset key events
 * and menu items, then check the text shown, what is spoken, the vibration pattern and what ends
 * up in the "settings" preferences. Each test commits preferences into the same file the activity
 * reads before building or resuming it, so the activity starts with those values. The tap helper
 * moves the main looper's clock between clicks, so the third tap yields a prediction from measured
 * intervals. Speech is read from the last TextToSpeech shadow, where null means nothing has been
 * spoken yet.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The app's classes are instrumented so that System.nanoTime follows Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "white.simplicity.RoulettePredictorAndCalculatorPro")
public class MainActivityTest {

    /**
     * Returns an editor on the same "settings" file the app reads; callers must commit before the
     * activity is built or resumed for the values to take effect.
     */
    static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    }

    /** Taps the ball's passes 1 s, 2 s and 3.2 s from now: three taps, one prediction. */
    static void tapThreeTimes(MainActivity main) {
        // Each wait is the target time minus the current uptime, so clock time spent inside the
        // clicks does not push later taps back; the taps fall 1000 ms apart, then 1200 ms apart.
        long now = SystemClock.uptimeMillis();
        for (long at : new long[] {1000, 2000, 3200}) {
            ShadowLooper.idleMainLooper(now + at - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
            main.findViewById(R.id.SaveSpeedButton1).performClick();
        }
    }

    static MainActivity start() {
        // setup runs the activity through create, start, resume and visible, so its views and
        // listeners are ready for clicks.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String shown(MainActivity main) {
        return ((TextView) main.findViewById(R.id.TextShow)).getText().toString();
    }

    static String spoken() {
        // getLastSpokenText gives null until this TextToSpeech instance has spoken, which the
        // tests use to tell whether a prediction was made.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void predictsFromTheThirdTapAndSpeaks() {
        // With ToGenerate at 4, the shown line below holds four numbers, followed by the pocket
        // count and the wheel type.
        settings().putInt("ToGenerate", 4).commit();
        MainActivity main = start();
        tapThreeTimes(main);
        assertEquals("6, 27, 34, 13 \n37.0 pockets,  Single Zero", shown(main));
        // Only the numbers line is spoken; the pocket and wheel line is shown but not said.
        assertEquals("6, 27, 34, 13 ", spoken());
    }

    @Test
    public void vibratesTheZoneInsteadOfSpeaking() {
        settings().putBoolean("Viberate", true).commit();
        MainActivity main = start();
        tapThreeTimes(main);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // The expected pattern starts with a zero delay and then alternates vibration and pause
        // lengths.
        assertArrayEquals(new long[] {0, 300, 250, 650, 250}, shadowOf(vibrator).getPattern());
        // With Viberate on, the zone is given by vibration and nothing is spoken.
        assertNull(spoken());
    }

    @Test
    public void doubleZeroAnticlockwisePicksItsWheelAndDefaultVf() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // as if switched in Settings, then back to the main screen
        settings().putBoolean("tg00", true).putBoolean("tgClock", false).commit();
        // Pause then resume keeps the same activity instance, so the test checks that the changed
        // wheel settings are read again on resume.
        MainActivity main = screen.pause().resume().get();
        tapThreeTimes(main);
        assertEquals("18, 31, 6, 19, 21, 8 \n38.0 pockets,  Double ZeroA Anti", shown(main));
        SharedPreferences saved = main.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Built with the same String.valueOf expression, so the saved defVfs string must match the
        // double's exact formatting.
        assertEquals(String.valueOf(0.000606515659 * 38), saved.getString("defVfs", null));
    }

    @Test
    public void savedOffsetIsUsedWhenDefaultOffsetIsOff() {
        // With offCB off, the saved Offset of 10 is used instead of the default offset.
        settings().putBoolean("offCB", false).putInt("Offset", 10).commit();
        MainActivity main = start();
        tapThreeTimes(main);
        // four pockets on from the default offset's 6
        assertTrue(shown(main).startsWith("11, 30, 36, 8, 13, 23 "));
    }

    @Test
    public void resetShowsHelloAndCountsTapsAgain() {
        MainActivity main = start();
        main.findViewById(R.id.SaveSpeedButton1).performClick();
        main.findViewById(R.id.SaveSpeedButton1).performClick();
        // Two taps then reset: after it, two more taps still speak nothing, so the tap count has
        // restarted from zero.
        main.findViewById(R.id.resetBut1).performClick();
        assertEquals(main.getString(R.string.hello_world), shown(main));
        main.findViewById(R.id.SaveSpeedButton1).performClick();
        main.findViewById(R.id.SaveSpeedButton1).performClick();
        assertNull(spoken());
        main.findViewById(R.id.SaveSpeedButton1).performClick();
        assertTrue(spoken() != null);
    }

    @Test
    public void headsetPressIsOneTapAndLongPressResets() {
        MainActivity main = start();
        // Each press is an ACTION_DOWN and ACTION_UP pair; nothing must be spoken before each of
        // the three presses, and speech follows the third.
        for (int press = 1; press <= 3; press++) {
            assertNull(spoken());
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        }
        assertTrue(spoken() != null);
        // An ACTION_UP carrying FLAG_LONG_PRESS resets the screen to the greeting text.
        main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0, 0, 0, 0,
                KeyEvent.FLAG_LONG_PRESS));
        assertEquals(main.getString(R.string.hello_world), shown(main));
    }

    @Test
    public void menuOpensSettingsAndTraining() {
        MainActivity main = start();
        // items and screens are paired by index: each menu item must start the activity at the
        // same position.
        int[] items = {R.id.action_settings, R.id.action_training};
        Class<?>[] screens = {Settings.class, Training.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The started intent is resolved through the package manager, so the check compares
            // the activity class the manifest maps it to.
            assertEquals(screens[i].getName(),
                    main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
    }

    @Test
    public void speechStartSetsUsOrToastsAndLogs() {
        // A vf of "NaN" with vfCB off makes the app log "isNaN", which is checked below.
        settings().putBoolean("vfCB", false).putString("vf", "NaN").commit();
        // US is registered as available, so setting the language at a successful init takes
        // effect.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // onInit is called directly with SUCCESS, then with ERROR, to exercise both branches on
        // the same instance.
        main.onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
        main.onInit(TextToSpeech.ERROR);
        assertEquals("Sorry! Text To Speech failed...", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.DEBUG && l.msg.equals("isNaN")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.DEBUG && l.msg.equals("setTTSL start")));
        // Destroying the activity must shut down its TextToSpeech engine.
        screen.destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }
}
