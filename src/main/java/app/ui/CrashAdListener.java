/*
 * Passes interstitial ad events to the crash game activity. A load sets its ready flag and a
 * no-fill drops its ad reference. A dismissal and a failed show both end the activity, so leaving
 * never depends on the ad being seen.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.CrashActivity;

public final class CrashAdListener implements InterstitialAd.InterstitialAdListener {
    public final CrashActivity activity;

    public CrashAdListener(CrashActivity activity) { this.activity = activity; }

    @Override
    public final void onLoad(InterstitialAd ad) {
        activity.interstitialReady = true;
    }

    @Override
    public final void onNoAd(IAdLoadingError e, InterstitialAd ad) {
        // With the reference cleared, the activity has no ad object to show.
        activity.myTargetInterstitial = null;
    }

    @Override
    public final void onDismiss(InterstitialAd ad) { activity.exitActivity(); }

    @Override
    public final void onClick(InterstitialAd ad) {}

    @Override
    public final void onDisplay(InterstitialAd ad) {}

    @Override
    public final void onFailedToShow(InterstitialAd ad) {
        activity.exitActivity();
    }

    @Override
    public final void onVideoCompleted(InterstitialAd ad) {}
}
