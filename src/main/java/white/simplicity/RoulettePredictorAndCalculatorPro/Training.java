/*
 * Measures ball speeds to calibrate the final speed that MainActivity uses. Each tap on the
 * training button, headset hook or volume keys stores a nanosecond timestamp. Next turns the last
 * two timestamps into one speed in pockets per millisecond, and Submit averages every stored speed
 * and writes it as the "vf" preference. Undo drops the latest timestamp and the latest speed. The
 * pocket count comes from the value MainActivity last saved.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class Training extends Activity implements View.OnClickListener {

	Button resetButton;
	Button trainingButton;
	Button submitButton;
	Button nextButton;
	Button undoButton;
	int trainingSpins;
	static int spinIndex;
	/**
	 * Speeds are added only when Next is pressed, so the two lists need not have the same length.
	 */
	ArrayList spinTimes = new ArrayList();
	ArrayList spinSpeeds = new ArrayList();
	float pocketCount;
	TextView resultText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.training);
		resetButton = findViewById(R.id.resetBut2);
		submitButton = findViewById(R.id.SubmitTBut);
		trainingButton = findViewById(R.id.TrainingButton);
		nextButton = findViewById(R.id.NextTBut);
		undoButton = findViewById(R.id.undoBut);
		resultText = findViewById(R.id.TextShow);
		resetButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		trainingButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		resetTraining();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
	    // key events other than key down act on the button, one tap a press
	    if(event.getAction() == KeyEvent.ACTION_DOWN)
	        return super.dispatchKeyEvent(event);
	        // All three keys count as a training tap, and the event still goes on to the default
	        // handling below.
	        if(event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK)
	        {
	        	this.trainingButton.performClick();
	        	
	        }
	        if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
	        {
	        	this.trainingButton.performClick();

	        }
	        if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
	        {
	        	this.trainingButton.performClick();

	        }
	        
	        

	    return super.dispatchKeyEvent(event);
	}

	
	
	
	
	@SuppressLint("UseValueOf")
	@Override
	public void onClick(View v) {
		
		if(v == resetButton)
		{
			resetTraining();
		}
		
		if(v == nextButton)
		{
			if(spinTimes.size() > 1)
			{
				// Later timestamp minus the earlier one, in milliseconds. Taps 2,000,000,000 ns
				// apart give 2000 ms and, with 37 pockets, 37 / 2000 = 0.0185 pockets per ms.
				double spinDiff = (((double)spinTimes.get(spinTimes.size()-1) - (double)spinTimes.get(spinTimes.size()-2))) / 1000000;
				double computedSpinSpeed = pocketCount / spinDiff;
				spinSpeeds.add(computedSpinSpeed);
				resultText.setText("This round measured speed: " + String.valueOf(computedSpinSpeed));
			}
				
		}
		
		if(v == submitButton)
		{
			double vfAvg =0;
			for (int i = 0; i < spinSpeeds.size(); i++) 
			{
				vfAvg += (double)spinSpeeds.get(i);
			}
			
			
			SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// With no speeds measured, the default speed MainActivity last saved is reused, or
			// 0.02 if none was saved.
			if(spinSpeeds.size() == 0)
			{
				vfAvg =  Double.parseDouble(settings.getString("defVfs", "0.02"));
			}
			else
			{
				// Mean of all speeds, for example 0.02 and 0.03 give 0.025. It is stored as a
				// string because MainActivity reads it with Double.parseDouble.
				vfAvg = vfAvg / spinSpeeds.size();
			}
			
			editor.putString("vf", String.valueOf(vfAvg));
			editor.commit();
			resultText.setText("Saving average speed Vf :  " + vfAvg);
			
		}
		
		if(v == trainingButton)
		{
			spinTimes.add(new Double(System.nanoTime()));
			trainingSpins++;
		}
		
		if(v == undoButton)
		{
			if(spinTimes.size() > 0)
			{
				// Each list loses its own latest entry, and a speed is removed whenever one
				// exists.
				spinTimes.remove(spinTimes.size() -1);
				trainingSpins--;
			}
			if(spinSpeeds.size() > 0)
			{
				spinSpeeds.remove(spinSpeeds.size() -1);
			}
		}
		
		
	}
	
	
	void resetTraining()
	{
		spinTimes.clear();
		spinSpeeds.clear();
		spinIndex = 0;
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Reread on each reset so a wheel change saved by MainActivity is picked up; 37 is used
		// until it has saved one.
		pocketCount = settings.getFloat("NumberOfElemets", 37); // 37 default
		
	}

}
