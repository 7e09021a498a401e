/*
 * Passes interstitial ad events to the pipes game activity. A loaded ad sets myTargetLoaded and a
 * no-fill nulls its interstitial. A dismissal and a failed show both exit the activity.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.GamePipesActivity;

public final class GamePipesAdListener implements InterstitialAd.InterstitialAdListener {
    public final GamePipesActivity activity;

    public GamePipesAdListener(GamePipesActivity activity) { this.activity = activity; }

    @Override
    public final void onLoad(InterstitialAd ad) {
        activity.myTargetLoaded = true;
    }

    @Override
    public final void onNoAd(IAdLoadingError e, InterstitialAd ad) {
        activity.myTargetInterstitial = null;
    }

    @Override
    public final void onDismiss(InterstitialAd ad) { activity.exitActivity(); }

    @Override
    public final void onClick(InterstitialAd ad) {}

    @Override
    public final void onDisplay(InterstitialAd ad) {}

    /**
     * Exiting here, as in onDismiss, means the player still leaves when the ad cannot be
     * displayed.
     */
    @Override
    public final void onFailedToShow(InterstitialAd ad) {
        activity.exitActivity();
    }

    @Override
    public final void onVideoCompleted(InterstitialAd ad) {}
}
