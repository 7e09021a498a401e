/*
 * Tracks the myTarget interstitial of the case opening on its CaseOpeningActivity. A load sets the
 * activity's ready flag, and a no-fill drops its ad reference. Dismiss and show failure both call
 * releaseAndFinish, so leaving completes whatever the ad does.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.CaseOpeningActivity;

/**
 * Events of the case opening's myTarget interstitial, the one loaded when AdMob's fails. A loaded
 * ad may be shown on leaving; whether it is dismissed or fails to show, the screen closes.
 */
public final class CaseOpeningInterstitialListener implements InterstitialAd.InterstitialAdListener {
    public final CaseOpeningActivity activity;

    public CaseOpeningInterstitialListener(CaseOpeningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(InterstitialAd interstitialAd) {
        // Marks the ad as ready to show when the screen is left.
        activity.myTargetAdLoaded = true;
    }

    @Override
    public void onNoAd(IAdLoadingError error, InterstitialAd interstitialAd) {
        // Only the activity's reference is cleared, so nothing that was never filled is kept.
        activity.myTargetInterstitial = null;
    }

    @Override
    public void onClick(InterstitialAd interstitialAd) {
    }

    @Override
    public void onDismiss(InterstitialAd interstitialAd) {
        // Closing the ad finishes the screen the same way as its own exit.
        activity.releaseAndFinish();
    }

    @Override
    public void onVideoCompleted(InterstitialAd interstitialAd) {
    }

    @Override
    public void onDisplay(InterstitialAd interstitialAd) {
    }

    @Override
    public void onFailedToShow(InterstitialAd interstitialAd) {
        // A failed show also finishes the screen, so the exit is not lost.
        activity.releaseAndFinish();
    }
}
