/*
 * Receives myTarget interstitial callbacks for UpgraderActivity. A successful load sets
 * rareAdReady, and a no-fill drops the activity's interstitial reference. Dismissal and failure to
 * show both call releaseResources. Clicks, display and video completion are ignored.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.UpgraderActivity;

public final class UpgraderAdListener implements InterstitialAd.InterstitialAdListener {
    public final UpgraderActivity activity;

    public UpgraderAdListener(UpgraderActivity upgraderActivity) {
        this.activity = upgraderActivity;
    }

    @Override
    public final void onLoad(InterstitialAd interstitialAd) {
        activity.rareAdReady = true;
    }

    @Override
    public final void onNoAd(IAdLoadingError iAdLoadingError, InterstitialAd interstitialAd) {
        this.activity.myTargetInterstitial = null;
    }

    @Override
    public final void onClick(InterstitialAd interstitialAd) {
    }

    @Override
    public final void onDismiss(InterstitialAd interstitialAd) {
        // Dismissal and failure to show both go through releaseResources, so the activity takes
        // the same path whether or not the ad was seen.
        activity.releaseResources();
    }

    @Override
    public final void onVideoCompleted(InterstitialAd interstitialAd) {
    }

    @Override
    public final void onDisplay(InterstitialAd interstitialAd) {
    }

    @Override
    public final void onFailedToShow(InterstitialAd interstitialAd) {
        activity.releaseResources();
    }
}
