/*
 * Handles clicks from the upgrader's dialog buttons. Action 0 dismisses the dialog and calls the
 * activity's closeDialog. Any other action leaves through exitWithAd.
 */
package app.ui;

import android.content.DialogInterface;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.UpgraderActivity;

public final class UpgraderDialogListener implements DialogInterface.OnClickListener {

    public final UpgraderActivity activity;
    public final int action;

    public UpgraderDialogListener(UpgraderActivity activity, int action) {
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
                // The activity's leaving flag and the static actionPending flag are both cleared
                // before exitWithAd, so neither stays set after the exit starts.
                activity.leaving = false;
                FragmentActivity.actionPending = false;
                activity.exitWithAd();
                break;
        }
    }
}
