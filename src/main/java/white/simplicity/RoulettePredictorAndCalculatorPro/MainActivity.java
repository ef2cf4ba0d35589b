/*
 * Times taps on a button or headset key to estimate how far a roulette ball travels, then names
 * the wheel pockets around the predicted landing spot. Each tap appends a timestamp. From the
 * third tap on, computePrediction turns the intervals into speeds, averages their deceleration and
 * derives an arc length from the saved final speed. predictNumbers then maps that length through
 * the current wheel order. The result is shown, and is either spoken or signalled by a vibration
 * pattern. loadSettings must run before any tap, since it picks the wheel tables and clears the
 * tap lists; it also runs on every resume and on reset.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("UseValueOf")
public class MainActivity extends Activity implements TextToSpeech.OnInitListener, View.OnClickListener {

	
	private Button saveSpeedButton;
	private Button resetButton;
	/**
	 * How many pockets the shown and spoken prediction lists, read from the "ToGenerate"
	 * preference.
	 */
	private int numbersToGenerate;
	/**
	 * 37 for single zero or 38 for double zero; held as a double, so speeds and the mode label are
	 * computed in floating point.
	 */
	private double pocketCount;
	/**
	 * Final ball speed in pockets per millisecond for the arc-length formula; either the default
	 * derived from pocketCount or the saved "vf" string.
	 */
	private double speedVf;
	/**
	 * Pockets added to the rounded arc length before it is wrapped onto the wheel.
	 */
	private double offset;
	private TextToSpeech textToSpeech;
	/**
	 * Tap timestamps in nanoseconds. spinSpeeds runs parallel with one entry per tap, and its
	 * first entry stays 0 because a speed needs two taps.
	 */
	ArrayList spinTimes = new ArrayList();
	ArrayList spinSpeeds = new ArrayList();
	private TextView resultView;
	private boolean vibrateEnabled;
	private String modeLabel;
	/**
	 * Number of taps since the last loadSettings; static, so every instance of this activity
	 * shares it.
	 */
	static int spinCount;
	
	/**
	 * Pocket labels in clockwise single-zero wheel order. An index here is a position on the
	 * wheel, and predictNumbers finds neighbours by stepping the index.
	 */
	static final String[] singleZeroOrder = {"0","32","15","19","4","21","2","25","17","34","6","27","13","36","11","30","8","23","10","5","24","16","33","1","20","14","31","9","22","18","29","7","28","12","35","3","26"};
	/**
	 * Chosen together by loadSettings and read by predictNumbers; each pair it picks has
	 * pocketCount entries, 37 or 38.
	 */
	static int[] currentVibration;
	static String[] currentOrder;
	
	// vibration zone (0-3) of each position in the matching wheel order
	static final int[] singleZeroVibration = {0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,3,3,3,3,3,3,3,3,3};
	
	
	/**
	 * The single-zero order read the other way round: 0 stays first and the other 36 labels are
	 * reversed. The zone table is reversed the same way, so each pocket keeps its zone in both
	 * directions.
	 */
	static final String[] antiSingleZeroOrder = {"0","26","3","35","12","28","7","29","18","22","9","31","14","20","1","33","16","24","5","10","23","8","30","11","36","13","27","6","34","17","25","2","21","4","19","15","32"};
	static final int[] antiSingleZeroVibration = {0,3,3,3,3,3,3,3,3,3,2,2,2,2,2,2,2,2,2,1,1,1,1,1,1,1,1,1,0,0,0,0,0,0,0,0,0};
	
	/**
	 * Double-zero wheel with 38 labels; its zone table splits them into groups of 10, 9, 10 and 9.
	 */
	static final String[] doubleZeroOrder = {"0","28","9","26","30","11","7","20","32","17","5","22","34","15","3","24","36","13","1","00","27","10","25","29","12","8","19","31","18","6","21","33","16","4","23","35","14","2",};
	static final int[] doubleZeroVibration = {0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,2,3,3,3,3,3,3,3,3,3};
	

	/**
	 * Counter-clockwise double-zero order, built the same way as the single-zero anti table, with
	 * its zones reversed alongside.
	 */
	static final String[] antiDoubleZeroOrder = {"0","2","14","35","23","4","16","33","21","6","18","31","19","8","12","29","25","10","27","00","1","13","36","24","3","15","34","22","5","17","32","20","7","11","30","26","9","28",};
	static final int[] antiDoubleZeroVibration = {0,3,3,3,3,3,3,3,3,3,2,2,2,2,2,2,2,2,2,2,1,1,1,1,1,1,1,1,1,0,0,0,0,0,0,0,0,0};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The activity passes itself as the init listener, so onInit sets the speech language once
		// the engine reports its status.
		textToSpeech = new TextToSpeech(this, this);
		textToSpeech.setSpeechRate(1.6f); 
		loadSettings();
		
		saveSpeedButton = findViewById(R.id.SaveSpeedButton1);
		saveSpeedButton.setOnClickListener(this);
		resetButton = findViewById(R.id.resetBut1);
		resetButton.setOnClickListener(this);
		resultView = findViewById(R.id.TextShow);
		
		
	}




	
	@Override
	@SuppressLint("NewApi")
	public boolean dispatchKeyEvent(KeyEvent event)
	{
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	    } else {
	        // headset button events other than key down act on the buttons
	        if(event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK && !event.isLongPress())
	        {
	        	// A short headset press counts as a tap exactly like the on-screen save button;
	        	// returning true consumes the event.
	        	saveSpeedButton.performClick();
	        	return true;
	        }
	        
	        if(event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK && event.isLongPress())
	        {
	        	// A long headset press resets the session through the reset button's click path.
	        	resetButton.performClick();
	        	return true;
	        }
	        
	    }

	    // Key-down events and all other keys fall through to the default handling.
	    return super.dispatchKeyEvent(event);
	}
	
	@Override
	@SuppressLint("UseValueOf")
	public void onClick(View v) {
		
		
		if(v == saveSpeedButton)
		{
		
			// Timestamp of this tap. A 0 placeholder speed is added so both lists keep the same
			// length and computePrediction can overwrite speeds by index.
			spinTimes.add(new Double(System.nanoTime()));
			spinSpeeds.add(new Double(0));
			
			spinCount++;
			// Returns an empty string until the third tap, so the first two taps only show the
			// mode label.
			String predictionString = computePrediction(vibrateEnabled);
			
			resultView.setText(predictionString + "\n" + modeLabel);
			
            // Speech is used only when vibration is off; QUEUE_FLUSH drops any earlier prediction
            // still being spoken.
            if(spinCount > 2&& (!vibrateEnabled))
            {
            	textToSpeech.speak( predictionString, TextToSpeech.QUEUE_FLUSH, null);
            }
			
		}
		
		if(v == resetButton)
		{
			
			resultView.setText(R.string.hello_world);
			// Reloading settings also clears the tap history and the spin count, which starts a
			// new measurement.
			loadSettings();
			
		}

	}
	
	
	@Override
	protected void onDestroy()
	{
		// Releases the text-to-speech engine before the activity goes away.
		textToSpeech.shutdown();
		super.onDestroy();
	}
	
	@Override
	public void onResume() 
	{
		// Rereading on every resume picks up changes made in the Settings or Training screens, and
		// discards taps recorded before leaving.
		loadSettings();
	    super.onResume();
	    
	}
	
	
	/**
	 * Loads the saved settings
	 */
	public void loadSettings()
	{
		spinCount = 0;
		spinTimes.clear();
		spinSpeeds.clear();
		pocketCount = 37; //default
		// Both defaults are 6, so with the default-offset box checked the offset is 6 for either
		// wheel.
		double offsetWithZero = 6;
		double offsetNoZero = 6;
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		boolean clockChecked = settings.getBoolean("tgClock", true);
		boolean twoZerosExists = settings.getBoolean("tg00", false);
		boolean usingDefaultOffset = settings.getBoolean("offCB", true);
		boolean usingDefaultVf = settings.getBoolean("vfCB", true);
		// Saved offset and list length from the Settings seek bars; the offset is replaced below
		// when the default box is checked.
		offset = settings.getInt("Offset",6);
		numbersToGenerate = settings.getInt("ToGenerate",6);
		vibrateEnabled = settings.getBoolean("Viberate", false);
		
		
		
		if(twoZerosExists)
		{
			pocketCount = 38;
		}
		// pocketCount is a double, so the label starts as "37.0 pockets, " before the wheel name
		// is appended.
		modeLabel = pocketCount + " pockets, ";
		
		
		// The default final speed scales linearly with the pocket count, so a double-zero wheel
		// gets 38/37 times the single-zero default.
		double defaultVf = 0.000606515659 * pocketCount;
		
		
		String defaultVfString =  String.valueOf(defaultVf);
		
		if(usingDefaultVf)
		{
			speedVf = defaultVf;
		}
		else 
		{
			// Uses the speed that Training saved as a string; if the key is missing, the computed
			// default string is parsed instead.
			speedVf = Double.parseDouble(settings.getString("vf", defaultVfString));
			defaultVfString =  String.valueOf(speedVf);
		}
			
		
		// Writes back the speed in use, the default speed and the pocket count. Settings displays
		// "vf", and Training reads "defVfs" as its fallback and "NumberOfElemets" as its pocket
		// count.
		editor.putString("vf", defaultVfString);
		editor.putString("defVfs", defaultVfString);
		editor.putFloat("NumberOfElemets", (float)pocketCount);
		editor.commit();
		
		
		if(usingDefaultOffset)
		{
			if(twoZerosExists)
			{
				offset = offsetWithZero;
			}
			else
			{
				offset = offsetNoZero;
			}
		}
			
			
		// parseDouble accepts "NaN" and "Infinity", so a stored value like those is replaced by
		// the default speed.
		if(Double.isNaN(speedVf))
		{
			speedVf = defaultVf;
			DebugLog.log("isNaN");
		}
		if(Double.isInfinite(speedVf))
		{
			speedVf = defaultVf;
			DebugLog.log("isInfinite");
		}
		
		
		// The clock toggle picks the direction and the zero toggle picks the wheel; every branch
		// switches the order and zone tables as a pair.
		if(clockChecked)
		{
			if(!twoZerosExists)
			{
				currentOrder = singleZeroOrder;
				currentVibration = singleZeroVibration;
				modeLabel += " Single Zero";
			}
			else
			{
				currentOrder = doubleZeroOrder;
				currentVibration = doubleZeroVibration;
				modeLabel += " Double Zero";
			}
		}
		else
		{
			if(!twoZerosExists)
			{
				currentOrder = antiSingleZeroOrder;
				currentVibration = antiSingleZeroVibration;
				modeLabel += " Single Zero Anti";
			}
			else
			{
				currentOrder = antiDoubleZeroOrder;
				currentVibration = antiDoubleZeroVibration;
				modeLabel += " Double ZeroA Anti";
			}
				
		}
	}


	

	
	/**
	 * 
	 * @param index represents the position pointed to on the table
	 * @return the pocket at the index followed by its neighbours at +1, -1, +2, -2 and +3
	 */
	public String[] predictNumbers(double index, boolean vibrateEnabled)
	{
		// Wraps the landing index into 0..tableSize-1; with 37 pockets, an index of 46 becomes 9,
		// which is "34" in the single-zero order.
		int tableSize = (int)pocketCount;
		int pocketIndex = wrapIndex((int) index, tableSize);
		// Takes neighbours one and two steps to each side plus a third step on the + side; each is
		// wrapped so the last index and index 0 count as adjacent.
		int prediction1 = pocketIndex + 1;
		int prediction2 = pocketIndex - 1;
		int prediction3 = pocketIndex + 2;
		int prediction4 = pocketIndex - 2;
		int prediction5 = pocketIndex + 3;
		
		if(vibrateEnabled)
		{
			// Only the central pocket's zone is signalled, not the neighbours'.
			vibratePattern(currentVibration[pocketIndex]);
		}
		
		
		
		prediction1 = wrapIndex(prediction1, tableSize);
		prediction2 = wrapIndex(prediction2, tableSize);
		prediction3 = wrapIndex(prediction3, tableSize);
		prediction4 = wrapIndex(prediction4, tableSize);
		prediction5 = wrapIndex(prediction5, tableSize);
		
		String[] results = new String[7];
		// Continuing the 46 example, the entries are "34", then "6", "17", "27", "25" and "13".
		results[0] = currentOrder[pocketIndex];
		results[1] = currentOrder[prediction1];
		results[2] = currentOrder[prediction2];
		results[3] = currentOrder[prediction3];
		results[4] = currentOrder[prediction4];
		results[5] = currentOrder[prediction5];
		return results;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
        
    	case R.id.action_settings:
    		// The other screens are started by action string rather than by class.
    		intent = new Intent("white.simplicity.RoulettePredictorAndCalculatorPrp.SETTINGS");
    		startActivity(intent);
    		
    		return true;
    		
    	case R.id.action_training:
    		intent = new Intent("white.simplicity.RoulettePredictorAndCalculatorPro.TRAINING");
    		startActivity(intent);
    		
    		return true;
            
        	default:
        		return false;
		}
	    
	}
	
	 /**
	  * A modulo that never returns a negative: -1 with max 37 gives -1 % 37 = -1, then -1 + 37 =
	  * 36, the last pocket.
	  */
	 private int wrapIndex(int i, int max) {
	        int mod = i % max;
	        return mod < 0 ? mod + max : mod;
	    }
	 
	 private String computePrediction(boolean vibrateEnabled)
	 {
		 // Needs at least three taps, because speeds come from intervals starting at index 1 and
		 // Vi reads speeds 1 and 2.
		 if(spinCount > 2)
		 {
			 //speed of the ball for each spin from the time between two consecutive taps
				// Vr = (usedPockets ÷ ((T0 - T1) ÷ 1000000)):
	        	for(int i = 1; i < spinTimes.size(); i++)
	        	{
	        		// Earlier timestamp minus later one, divided by 1,000,000 to turn nanoseconds
	        		// into milliseconds. A 1,000,000,000 ns gap is 1000 ms, giving 37 / 1000 =
	        		// 0.037 pockets per ms in magnitude.
	        		double spinDiff = (((double)spinTimes.get(i-1) - (double)spinTimes.get(i))) / 1000000;
	        		double computedSpinSpeed = pocketCount / spinDiff;
	        		
	        		// Every interval's speed is recomputed on each tap, replacing the 0
	        		// placeholders.
	        		spinSpeeds.set(i, computedSpinSpeed);
	        	}
	
	        	
	        	//Vi is the initial speed, the average of the first two measured speeds:
	        	double Vi = ((double)spinSpeeds.get(1) + (double)spinSpeeds.get(2)) / 2;
	        	
	
	        	
	        	//average deceleration over all measured spins:
	        	double totalVe = 0;
	        	double veCount = 0;
	        	for(int i = 2; i < spinSpeeds.size(); i++)
	        	{
	        		
	        		// Each deceleration divides the change between two consecutive speeds by the
	        		// time spanning both of their intervals, from tap i-2 to tap i.
	        		double spinDiff = (((double)spinTimes.get(i-2) - (double)spinTimes.get(i))) / 1000000;
	        		double spinSpeedDiff = (double)spinSpeeds.get(i-1) - (double)spinSpeeds.get(i);
	        		double ve = spinSpeedDiff / spinDiff;
	        		totalVe += ve;
	        		veCount++;
	
	        		
	        	}
	        	// With three taps there is one term, so avgVe is that single deceleration; veCount
	        	// is at least 1 here because spinSpeeds has at least three entries.
	        	double avgVe = totalVe / veCount;
	        	
	        	
	
	        	//Arc Length = ((Vf * Vf) - (Vi * Vi)) / (2 * (Avg Ve))
	        	
	        	
	        	//arc length
					double arcLength = Math.abs((((speedVf * speedVf) - (Vi * Vi)) / (2 * (avgVe))));
				
				// The abs above keeps the arc length non-negative whatever the signs of the
				// speeds. For example, 40.4 rounds to 40, plus an offset of 6 gives 46, which
				// predictNumbers then wraps.
				double indexPlace =  Math.round(arcLength) + offset;
				String[] resultOptions = predictNumbers(indexPlace , vibrateEnabled);
				String resultToSay = "";
				int s;
	            // Joins numbersToGenerate entries with ", " and puts a space after the last; with
	            // 3 it reads "34, 6, 17 ". With 0 or 1 the loop is skipped and only the first
	            // entry is used.
	            for(s = 0; s < numbersToGenerate-1; s++)
	            {
	            	resultToSay += String.valueOf(resultOptions[s]) + ", ";
	            }
	            resultToSay += String.valueOf(resultOptions[s]) + " ";
	            
	            return resultToSay;
					
		 }
		 
		 
	    
	   
	    // Fewer than three taps yields an empty prediction.
	    return "";
	 }



	



	@Override
	public void onInit(int status) {
		// On success the language is set; an error status shows a toast, and any other status is
		// only logged.
		if (status == TextToSpeech.SUCCESS) {
			
            setSpeechLanguage(Locale.US);
			
		} else if (status == TextToSpeech.ERROR) {
			Toast.makeText(this, "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
		} else {
			DebugLog.logWarning("Initilization Failed!");
		}
		
	}
	
	
	
	
	private void setSpeechLanguage(Locale language) {
	    DebugLog.log("setTTSL start");
	    // The setLanguage result reports availability. Missing data also shows a toast, and both
	    // missing and unsupported results trigger a retry with US English.
	    int result = textToSpeech.setLanguage(language);
	    if (result == TextToSpeech.LANG_MISSING_DATA)
	        
	            Toast.makeText(this, "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
	    
	    if (result == TextToSpeech.LANG_MISSING_DATA || result == 
	    TextToSpeech.LANG_NOT_SUPPORTED) {
	        DebugLog.logWarning("This Language is not supported - Setting to Eng");
	        textToSpeech.setLanguage(Locale.US);
	        
	    } else {
	        DebugLog.logWarning("setTTSL Initilization OK!");
	        
	    }
	}
	
	void vibratePattern(int vibePattern)
	{
		Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Durations in milliseconds. Each pattern starts with a 0 ms delay and then alternates
        // vibration and pause, and the order of short and long pulses encodes zones 0 to 3.
        int pause = 250, longVib = 650,shortVib =300;
        long [] patternSS = {0, shortVib, pause, shortVib,pause};
        long [] patternSL = {0, shortVib, pause, longVib,pause};
        long [] patternLS = {0, longVib, pause, shortVib,pause};
        long [] patternLL = {0, longVib, pause, longVib,pause};
        
		if(vibePattern == 0)
		{
			// A repeat index of -1 plays the pattern once; zone values outside 0..3 produce no
			// vibration.
			vib.vibrate(patternSS, -1);
		}
		
		if(vibePattern == 1)
		{
			vib.vibrate(patternSL, -1);
		}
		
		if(vibePattern == 2)
		{
			vib.vibrate(patternLS, -1);
		}
		
		if(vibePattern == 3)
		{
			vib.vibrate(patternLL, -1);
		}
		
	}

}
