/*
 * Reacts to interstitial ad events for a ContractActivity by setting its fields or closing it. A
 * finished load marks the ad ready, and a missing ad clears the stored interstitial. Dismissal and
 * a failed show both call cleanupAndFinish, so the screen closes whether or not the ad is shown.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.ContractActivity;

public final class ContractAdListener implements InterstitialAd.InterstitialAdListener {

    public final ContractActivity activity;

    public ContractAdListener(ContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad(final InterstitialAd ad) {
        activity.myTargetReady = true;
    }

    @Override
    public final void onNoAd(IAdLoadingError reason, InterstitialAd ad) {
        activity.myTargetInterstitial = null;
    }

    @Override
    public final void onClick(InterstitialAd ad) {
    }

    @Override
    public final void onDismiss(InterstitialAd ad) {
        activity.cleanupAndFinish();
    }

    @Override
    public final void onDisplay(InterstitialAd ad) {
    }

    @Override
    public final void onFailedToShow(InterstitialAd ad) {
        activity.cleanupAndFinish();
    }

    @Override
    public final void onVideoCompleted(InterstitialAd ad) {
    }
}
