/*
 * Opens an alert dialog when the settings info button is clicked, explaining how the vibration
 * patterns map to quarters of each wheel. The dialog is built on the Settings activity passed in
 * and can be cancelled with back. Its OK button closes it through DialogDismissListener.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import android.app.AlertDialog;
import android.view.View;

class InfoDialogListener implements View.OnClickListener {
    final Settings settings;

    InfoDialogListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        // The Settings activity is the builder's context, so the dialog appears over the settings
        // screen and depends on that activity still being alive.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settings);

// set title
        alertDialogBuilder.setTitle("Vibration Information");

// set dialog message
        alertDialogBuilder
                .setMessage("Practice Makes Perfect !!! You may want to change the offset to 10 or 11 \n" +
                        " logic: first half start with short viberation\n" +
                        "Single Zero: \n" +
                        "\t 0-34   1st quarter - short short \n" +
                        "\t 6-10   2nd quarter - short long  \n" +
                        "\t 5-9     3ed quarter - long  short\n" +
                        "\t 22-26 4th quarter - long  long   \n" +
                        "Double Zero: \n" +
                        "\t 0-17   1st quarter - short short \n" +
                        "\t 5-1     2nd quarter - short long \n" +
                        "\t 00-18 3ed quarter - long  short  \n" +
                        "\t 6-2     4th quarter - long  long ")
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogDismissListener(this));

// create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

// show it
        alertDialog.show();
    }
}
