/*
 * Handles clicks from the paid-opening dialog's buttons. Action 0 dismisses the dialog and calls
 * the activity's closeDialog. Any other action leaves the screen through showAdOrExit.
 */
package app.ui;

import android.content.DialogInterface;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.PaidOpeningActivity;

public final class PaidOpeningDialogListener implements DialogInterface.OnClickListener {

    public final PaidOpeningActivity activity;
    public final int action;

    public PaidOpeningDialogListener(PaidOpeningActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                activity.closeDialog();
                break;
            default:
                // Both the activity's isOpening flag and the static actionPending flag are cleared
                // before showAdOrExit, so neither stays set once the screen is left.
                activity.isOpening = false;
                FragmentActivity.actionPending = false;
                activity.showAdOrExit();
                break;
        }
    }
}
