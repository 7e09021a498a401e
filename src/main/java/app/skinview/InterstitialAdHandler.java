/*
 * Relays interstitial ad events from the myTarget SDK to a SkinViewActivity by setting its fields
 * or ending it. Dismissal and a failure to show both call cleanUpAndFinish, so the activity
 * finishes whether the ad was seen or not. Loading marks rendering as paused, and a no-ad result
 * clears the activity's interstitial field. Click, display and video-completion events do nothing.
 */
package app.skinview;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.insp.SkinViewActivity;

public final class InterstitialAdHandler implements InterstitialAd.InterstitialAdListener {
    public final SkinViewActivity activity;

    public InterstitialAdHandler(SkinViewActivity skinViewActivity) {
        this.activity = skinViewActivity;
    }

    @Override // com.my.target.ads.InterstitialAd.InterstitialAdListener
    public final void onClick(InterstitialAd interstitialAd) {
    }

    @Override // com.my.target.ads.InterstitialAd.InterstitialAdListener
    public final void onDismiss(InterstitialAd interstitialAd) {
        this.activity.cleanUpAndFinish();
    }

    @Override // com.my.target.ads.InterstitialAd.InterstitialAdListener
    public final void onDisplay(InterstitialAd interstitialAd) {
    }

    @Override // com.my.target.ads.InterstitialAd.InterstitialAdListener
    public final void onFailedToShow(InterstitialAd interstitialAd) {
        this.activity.cleanUpAndFinish();
    }

    @Override // com.my.target.ads.InterstitialAd.InterstitialAdListener
    public final void onLoad(InterstitialAd interstitialAd) {
        // The pause flag is set as soon as an ad has loaded, before any display callback.
        this.activity.isRenderPaused = true;
    }

    @Override // com.my.target.ads.InterstitialAd.InterstitialAdListener
    public final void onNoAd(IAdLoadingError iAdLoadingError, InterstitialAd interstitialAd) {
        // No ad arrived, so the activity's interstitial field is left null.
        this.activity.myTargetInterstitial = null;
    }

    @Override // com.my.target.ads.InterstitialAd.InterstitialAdListener
    public final void onVideoCompleted(InterstitialAd interstitialAd) {
    }
}
