/*
 * Passes interstitial ad events from the com.my.target SDK to MinesActivity. A load marks the ad
 * ready, and a no-fill clears the activity's ad reference. Both dismissal and a failure to show
 * call closeScreen, so leaving the screen goes ahead either way.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.MinesActivity;

public final class MinesAdListener implements InterstitialAd.InterstitialAdListener {
    public final MinesActivity activity;

    public MinesAdListener(MinesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(InterstitialAd interstitialAd) {
    }
    @Override
    public void onDismiss(InterstitialAd interstitialAd) {activity.closeScreen();}
    @Override
    public void onDisplay(InterstitialAd interstitialAd) {}
    @Override
    public void onFailedToShow(InterstitialAd interstitialAd) {
        activity.closeScreen();
    }

    @Override
    public void onLoad(InterstitialAd interstitialAd) {
        activity.interstitialReady = true;
    }

    @Override
    public void onNoAd(IAdLoadingError iAdLoadingError, InterstitialAd interstitialAd) {
        // Clearing the reference means the activity has no ad object to show after a no-fill.
        activity.targetInterstitialAd = null;
    }

    @Override
    public void onVideoCompleted(InterstitialAd interstitialAd) {
    }
}
