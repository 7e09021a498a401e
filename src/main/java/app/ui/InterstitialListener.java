/*
 * Links myTarget interstitial ad callbacks to a PaidOpeningActivity. It marks the ad as ready when
 * it loads, drops the ad reference when none is available, and releases and finishes the activity
 * once the ad is dismissed or fails to show. Click, video-completion and display events are
 * ignored.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.PaidOpeningActivity;

/**
 * Encapsulates listener events for ad loading.
 */
public final class InterstitialListener implements InterstitialAd.InterstitialAdListener {
    public final PaidOpeningActivity activity;

    public InterstitialListener(PaidOpeningActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad(InterstitialAd interstitialAd) {
        // Only sets the flag; showing the ad is left to the activity.
        activity.myTargetReady = true;
    }

    @Override
    public final void onNoAd(IAdLoadingError error, InterstitialAd interstitialAd) {
        // Clears the activity's ad reference when loading reports no ad; myTargetReady is left
        // unchanged here.
        activity.myTargetInterstitialAd = null;
    }

    @Override
    public final void onClick(InterstitialAd interstitialAd) {
    }

    @Override
    public final void onDismiss(InterstitialAd interstitialAd) {
        // finished viewing the ad
        activity.releaseAndFinish();
    }

    @Override
    public final void onVideoCompleted(InterstitialAd interstitialAd) {
    }

    @Override
    public final void onDisplay(InterstitialAd interstitialAd) {
    }

    @Override
    public final void onFailedToShow(InterstitialAd interstitialAd) {
        // could not display the ad
        activity.releaseAndFinish();
    }
}
