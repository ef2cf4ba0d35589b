/*
 * Handles the info dialog's OK button by cancelling whichever dialog delivered the click, which
 * closes it.
 */
package white.simplicity.RoulettePredictorAndCalculatorPro;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final InfoDialogListener infoDialogListener;

    DialogDismissListener(InfoDialogListener infoDialogListener) {
        this.infoDialogListener = infoDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
// close the dialog
        dialog.cancel();
    }
}
