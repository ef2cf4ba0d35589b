/*
 * Sends messages to the Android log under one shared tag; String.valueOf turns any object into
 * text, so null prints as "null".
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import android.util.Log;

public final class DebugLog {

    private static final String TAG = "RoulettePredictor";

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logWarning(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
