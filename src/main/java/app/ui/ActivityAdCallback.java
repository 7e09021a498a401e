package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.GameFloodActivity;
import welrarix.casesimulatorultimate.GamePipesActivity;

/**
 * Events of the interstitial a game screen shows on leaving; kind picks the screen (2 contract, 5
 * flood, 6 pipes). Whether the ad is dismissed or fails to show, the screen closes.
 */
public final class ActivityAdCallback extends FullScreenContentCallback {

    public final FragmentActivity activity;
    public final int kind;

    public ActivityAdCallback(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Closes the screen the way its own exit does. */
    public final void closeScreen() {
        switch (kind) {
            case 2:
                ((ContractActivity) activity).cleanupAndFinish();
                break;
            case 5:
                ((GameFloodActivity) activity).closeActivity();
                break;
            case 6:
                ((GamePipesActivity) activity).exitActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        closeScreen();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        closeScreen();
    }
}
