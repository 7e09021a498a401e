/*
 * Maps interstitial events on the roulette screen onto RouletteActivity: a successful load sets
 * myTargetInterstitialPopulated, a no-fill result drops the myTargetInterstitial reference, and
 * both dismissal and a failed show call exitRoulette. The remaining events are ignored.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.RouletteActivity;

// Interstitial ad listener for the roulette screen: closing the ad or failing to show it exits the roulette.
public final class RouletteAdListener implements InterstitialAd.InterstitialAdListener {
    public final RouletteActivity activity;

    public RouletteAdListener(RouletteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(InterstitialAd ad) {
        // Exit waits for the ad to close, so the screen is left after the ad rather than under it.
        activity.exitRoulette();
    }

    @Override
    public final void onLoad(InterstitialAd ad) {
        activity.myTargetInterstitialPopulated = true;
    }

    @Override
    public final void onNoAd(IAdLoadingError error, InterstitialAd ad) {
        activity.myTargetInterstitial = null;
    }

    @Override
    public final void onClick(InterstitialAd ad) {
    }

    @Override
    public final void onDisplay(InterstitialAd ad) {
    }

    @Override
    public final void onFailedToShow(InterstitialAd ad) {
        // Without this, a failed show would leave the player stuck on the roulette screen.
        activity.exitRoulette();
    }

    @Override
    public final void onVideoCompleted(InterstitialAd ad) {
    }
}
