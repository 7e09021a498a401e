/*
 * Relays myTarget interstitial events to `GameFloodActivity`. A loaded ad sets `myTargetReady`,
 * and a no-ad result drops the activity's interstitial reference. Both dismissal and failure to
 * show close the activity, while click, video completion and display are ignored.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.GameFloodActivity;

/*
 * MyTarget listener for Flood interstitial
 */

public final class FloodAdListener implements InterstitialAd.InterstitialAdListener {

    public final GameFloodActivity activity;

    public FloodAdListener(GameFloodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(InterstitialAd interstitialAd) {
        activity.myTargetReady = true;
    }

    @Override
    public void onNoAd(IAdLoadingError reason, InterstitialAd interstitialAd) {
        // Only the activity's reference is cleared here; `myTargetReady` is left unchanged.
        activity.myTargetInterstitial = null;
    }

    @Override
    public void onClick(InterstitialAd interstitialAd) {
    }

    @Override
    public void onVideoCompleted(InterstitialAd interstitialAd) {
    }

    @Override
    public void onDismiss(InterstitialAd interstitialAd) {
        // The activity closes only after the ad has left the screen, so the exit follows the ad.
        activity.closeActivity();
    }

    @Override
    public void onDisplay(InterstitialAd interstitialAd) {
    }

    @Override
    public void onFailedToShow(InterstitialAd interstitialAd) {
        activity.closeActivity();
    }
}
