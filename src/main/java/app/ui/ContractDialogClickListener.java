/*
 * Serves two buttons of a ContractActivity dialog, chosen by mode. Mode 0 dismisses the dialog and
 * lets the activity close it. Any other mode resets the contract state and leaves through
 * showAdThenExit.
 */
package app.ui;

import android.content.DialogInterface;

import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.FragmentActivity;

public final class ContractDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ContractActivity activity;

    public ContractDialogClickListener(ContractActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.mode == 0) {
            dialogInterface.dismiss();
            activity.closeDialog();
            return;
        }
        // The selection count and the busy, done and in-progress flags are all cleared before
        // exiting. This includes the static ones shared across activities.
        activity.selectedCount = 0;
        ContractActivity.isBusy = false;
        activity.contractDone = false;
        FragmentActivity.contractInProgress = false;
        activity.showAdThenExit();
    }
}
