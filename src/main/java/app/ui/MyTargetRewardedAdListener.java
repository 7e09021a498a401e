/*
 * Bridges myTarget rewarded-ad events to flags on the owner's activity. onLoad clears the failure
 * and in-flight flags, and it shows the ad only if rewardAdLoading is still set. onDisplay clears
 * rewardAdLoading. onDismiss shows the diamond change once when rewardAdRequested is set, then
 * destroys the ad. onNoAd and onFailedToShow set rewardAdFailed and clear both in-progress flags.
 * Every handled event except onLoad also calls setMenuBarsVisible(false).
 */
package app.ui;

import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * Rewarded ad callbacks. Each one updates the request flags on owner.activity.
 */
public final class MyTargetRewardedAdListener implements RewardedAd.RewardedAdListener {
    public final RewardedAdFallbackCallback owner;

    public MyTargetRewardedAdListener(RewardedAdFallbackCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(RewardedAd adRef) {
        FragmentActivity activity = owner.activity;
        activity.setMenuBarsVisible(false);
        // The reward change is shown once per request. The flag is then cleared, so a second
        // dismiss shows nothing.
        if (activity.rewardAdRequested) {
            // onReward is empty, so this branch in onDismiss is the only place where the request
            // flag is consumed and the change is shown.
            activity.showDiamondChange(1, true);
            activity.rewardAdRequested = false;
        }
        activity.rewardAdLoading = false;
        activity.rewardedVideoAd.destroy();
    }
    @Override
    public final void onDisplay(RewardedAd adRef) {
        RewardedAdFallbackCallback cb = owner;
        cb.activity.setMenuBarsVisible(false);
        // Clearing rewardAdLoading stops a later onLoad from showing the ad again.
        cb.activity.rewardAdLoading = false;
    }
    @Override
    public final void onLoad(RewardedAd adRef) {
        FragmentActivity activity = owner.activity;
        // A successful load clears both the failure mark and the in-flight flag, whether or not
        // the ad is shown now.
        activity.rewardAdFailed = false;
        activity.rewardAdLoadInFlight = false;
        // The ad is shown only while the player is still waiting for it, and sound is paused
        // first.
        if (activity.rewardAdLoading) {
            AppUtils.startSoundService(activity, "PAUSE");
            activity.rewardedVideoAd.show();
        }
    }
    @Override
    public final void onNoAd(IAdLoadingError error, RewardedAd adRef) {
        RewardedAdFallbackCallback cb = owner;
        cb.activity.showToast("Ad not available. Please try again later");
        cb.activity.setMenuBarsVisible(false);
        FragmentActivity activity2 = cb.activity;
        // A failed load or show clears both in-progress flags so a new request can start, and it
        // marks the failure.
        activity2.rewardAdFailed = true;
        activity2.rewardAdLoadInFlight = false;
        activity2.rewardAdLoading = false;
    }
    @Override
    public final void onClick(RewardedAd adRef) {
    }
    @Override
    public final void onReward(Reward r, RewardedAd adRef) {
    }
    @Override
    public final void onFailedToShow(RewardedAd adRef) {
        RewardedAdFallbackCallback cb = owner;
        // Same flag reset as onNoAd, but without the toast.
        cb.activity.setMenuBarsVisible(false);
        FragmentActivity activity2 = cb.activity;
        activity2.rewardAdFailed = true;
        activity2.rewardAdLoadInFlight = false;
        activity2.rewardAdLoading = false;
    }
}
