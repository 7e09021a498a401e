/*
 * Acts on a choice in the coinflip leave dialog: mode 0 dismisses it and restores the screen;
 * every other mode ends the round and leaves.
 */
package app.ui;

import android.content.DialogInterface;

import welrarix.casesimulatorultimate.CoinflipActivity;

/**
 * Buttons of the "Leave coinflip?" dialog: mode 0 stays (the dialog closes and the screen slides
 * back), any other mode leaves, giving up the round.
 */
public final class CoinflipDialogListener implements DialogInterface.OnClickListener {
    public final CoinflipActivity activity;
    public final int mode;

    public CoinflipDialogListener(CoinflipActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                activity.closeDialog();
                break;
            default:
                // The flag is cleared before leaving, so the round no longer counts as running
                // when the exit path runs.
                activity.gameInProgress = false;
                activity.showInterstitialOrExit();
                break;
        }
    }
}
