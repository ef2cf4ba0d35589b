/*
 * Lets the user edit the preferences that MainActivity reads on resume, writing each change
 * straight into the "settings" preferences file. Clicking any of the three toggles saves all
 * three, and changing either checkbox saves both. The seek bars update a field and a label while
 * moving but are saved only when the touch ends. loadSettings copies the stored values back into
 * the controls on create and on every resume, and shows the speed MainActivity last wrote.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

public class Settings extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Created in a field initializer with this activity as the context that the info dialog is
     * built in.
     */
    View.OnClickListener infoClickListener = new InfoDialogListener(Settings.this);
    ToggleButton clockToggle;
    ToggleButton zeroToggle;
    ToggleButton vibrateToggle;
    CheckBox offsetCheck;
    CheckBox vfCheck;
    SeekBar offsetSeek;
    SeekBar generateSeek;
    /**
     * Latest seek bar values, kept in fields so onStopTrackingTouch can save them after the drag.
     */
    int offset;
    int toGenerate;
    TextView vfText;
    TextView offsetText;
    String savedVf;
    TextView generateText;
    LinearLayout scrollLayout;
    Button infoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);


        clockToggle = findViewById(R.id.ToggleButtonCL);
        zeroToggle = findViewById(R.id.toggleButton00);
        vibrateToggle = findViewById(R.id.VibeBut);
        vfText = findViewById(R.id.textVF);
        offsetSeek = findViewById(R.id.seekBar1);
        generateSeek = findViewById(R.id.seekBar2);
        offsetText = findViewById(R.id.textOffSet);
        offsetCheck = findViewById(R.id.checkBoxOFF);
        vfCheck = findViewById(R.id.checkBoxVF);
        generateText = findViewById(R.id.textGen);
        scrollLayout = findViewById(R.id.LinearLayout1);
        infoButton = findViewById(R.id.infoBut);
        // Runs before the listeners are attached, so restoring the seek bars here does not reach
        // onProgressChanged; that is why the offset label is set by hand below.
        loadSettings();

        clockToggle.setOnClickListener(this);
        vibrateToggle.setOnClickListener(this);
        zeroToggle.setOnClickListener(this);
        offsetSeek.setOnSeekBarChangeListener(this);
        generateSeek.setOnSeekBarChangeListener(this);

        offsetCheck.setOnCheckedChangeListener(this);
        vfCheck.setOnCheckedChangeListener(this);

        scrollLayout.setHorizontalScrollBarEnabled(true);

        infoButton.setOnClickListener(infoClickListener);


        offsetText.setText("Offset used =" + offset);


    }

    @Override
    public void onResume() {
        super.onResume();
        loadSettings();

    }

    @Override
    public void onClick(View view) {

        // Each toggle click stores the state of all three toggles, so one handler covers every
        // toggle.
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        boolean clockChecked = clockToggle.isChecked();
        boolean twoZerosExists = zeroToggle.isChecked();
        boolean vibrateChecked = vibrateToggle.isChecked();

        // These keys and defaults must match the ones read in MainActivity.loadSettings and in
        // loadSettings here.
        editor.putBoolean("tgClock", clockChecked);
        editor.putBoolean("tg00", twoZerosExists);
        editor.putBoolean("Viberate", vibrateChecked);

        editor.commit();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the field and label change here; nothing is stored until the user lets go of the
        // bar.
        if(seekBar == offsetSeek)
        {
            offset = progress;
            offsetText.setText("Offset used =" + offset);
        }
        if(seekBar == generateSeek)
        {
            toGenerate = progress;
            generateText.setText("Numbers to generate is " + toGenerate);

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Both values are written whichever bar was released, so the other bar's last value is
        // saved too.
        editor.putInt("Offset", offset);
        editor.putInt("ToGenerate", toGenerate);

        editor.commit();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Reads both boxes whichever one changed. A checked box makes MainActivity use its
        // built-in default instead of the saved value.
        boolean offsetChecked = offsetCheck.isChecked();
        boolean vfChecked = vfCheck.isChecked();

        editor.putBoolean("offCB", offsetChecked);
        editor.putBoolean("vfCB", vfChecked);



        editor.commit();



    }

    /**
     * Loads the saved settings
     */
    public void loadSettings()
    {
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean clockChecked = settings.getBoolean("tgClock", true);
        boolean twoZerosExists = settings.getBoolean("tg00", false);
        boolean offsetChecked = settings.getBoolean("offCB", true);
        boolean vfChecked = settings.getBoolean("vfCB", true);
        boolean vibrateChecked = settings.getBoolean("Viberate", false);
        offset = settings.getInt("Offset",6);
        toGenerate = settings.getInt("ToGenerate",6);
        // The defaults match MainActivity.loadSettings: clockwise, single zero, both default boxes
        // on, vibration off, and an offset and list length of 6.
        clockToggle.setChecked(clockChecked);
        zeroToggle.setChecked(twoZerosExists);
        offsetSeek.setProgress(offset);
        generateSeek.setProgress(toGenerate);
        offsetCheck.setChecked(offsetChecked);
        vfCheck.setChecked(vfChecked);
        vibrateToggle.setChecked(vibrateChecked);

        // Shows "-1.0" until MainActivity has stored a speed.
        savedVf = settings.getString("vf","-1.0");
        vfText.setText("Vf =" + savedVf);

        generateText.setText("Numbers to generate is " + toGenerate);
    }
}
