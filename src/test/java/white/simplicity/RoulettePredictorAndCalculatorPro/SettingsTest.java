/*
 * Tests that the Settings screen fills its toggles, checkboxes, seek bars and labels from the
 * "settings" preferences and writes user changes back to that file. The first test checks the
 * loaded state, changes three controls, reads the file directly and then opens a second screen to
 * confirm the values load back. The second test opens the vibration information dialog and closes
 * it with its neutral button.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static Settings start() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    static String text(Settings screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAndSavesTheSettings() {
        // Only some keys are written; the rest show their defaults, such as six numbers to
        // generate and ToggleButtonCL checked.
        MainActivityTest.settings().putBoolean("Viberate", true).putBoolean("vfCB", false)
                .putInt("Offset", 11).putString("vf", "0.03").commit();
        Settings screen = start();
        assertTrue(((ToggleButton) screen.findViewById(R.id.ToggleButtonCL)).isChecked());
        assertTrue(((ToggleButton) screen.findViewById(R.id.VibeBut)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkBoxVF)).isChecked());
        assertEquals(11, ((SeekBar) screen.findViewById(R.id.seekBar1)).getProgress());
        assertEquals("Offset used =11", text(screen, R.id.textOffSet));
        assertEquals("Numbers to generate is 6", text(screen, R.id.textGen));
        assertEquals("Vf =0.03", text(screen, R.id.textVF));

        // Clicking the double-zero toggle and unchecking the offset checkbox must each be saved
        // without any other step.
        screen.findViewById(R.id.toggleButton00).performClick();
        ((CheckBox) screen.findViewById(R.id.checkBoxOFF)).setChecked(false);
        SeekBar generate = screen.findViewById(R.id.seekBar2);
        // The label follows setProgress at once, while the stop-tracking call below is made as a
        // real drag would end it, before the stored value is checked.
        generate.setProgress(3);
        assertEquals("Numbers to generate is 3", text(screen, R.id.textGen));
        shadowOf(generate).getOnSeekBarChangeListener().onStopTrackingTouch(generate);

        // Mode 0 is Context.MODE_PRIVATE, the same file the app writes.
        SharedPreferences saved = screen.getSharedPreferences("settings", 0);
        assertTrue(saved.getBoolean("tg00", false));
        assertFalse(saved.getBoolean("offCB", true));
        assertEquals(3, saved.getInt("ToGenerate", 6));
        // A fresh screen reads only from the file, so its controls prove the changes were stored
        // and load back.
        Settings again = start();
        assertTrue(((ToggleButton) again.findViewById(R.id.toggleButton00)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkBoxOFF)).isChecked());
        assertEquals(3, ((SeekBar) again.findViewById(R.id.seekBar2)).getProgress());
    }

    @Test
    public void infoButtonShowsVibrationInformation() {
        Settings screen = start();
        screen.findViewById(R.id.infoBut).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Vibration Information", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
