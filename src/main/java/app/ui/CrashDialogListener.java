/*
 * Answers a crash game dialog button, and kind picks the action. Kind 0 dismisses and closes the
 * dialog. Any other kind stops the round and clears the shared crash-game flag before showing an
 * ad and leaving.
 */
package app.ui;

import android.content.DialogInterface;

import welrarix.casesimulatorultimate.CrashActivity;
import welrarix.casesimulatorultimate.FragmentActivity;

public final class CrashDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CrashActivity activity;

    public CrashDialogListener(CrashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind)
        {
            case 0:
                dialog.dismiss();
                activity.closeDialog();
                break;

            default:
                activity.roundRunning = false;
                FragmentActivity.crashGameActive = false;
                activity.showAdThenExit();
                break;
        }
    }
}
