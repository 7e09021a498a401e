/*
 * Loads a Google rewarded ad and falls back to a myTarget rewarded ad when loading fails. A loaded
 * ad is kept on the activity and shown at once only while rewardAdLoading is still set. A failure
 * clears the stored Google ad, builds the myTarget ad from a slot id read from resources, attaches
 * a listener that wraps this callback, and starts loading it.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.my.target.ads.RewardedAd;

import app.delegates.TaggedDelegate;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

public final class RewardedAdFallbackCallback extends RewardedAdLoadCallback {
    public final FragmentActivity activity;

    public RewardedAdFallbackCallback(FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
        activity.rewardedAd = ad;
        // Shown only while the player still waits for it; the reward goes to TaggedDelegate.
        if (activity.rewardAdLoading) {
            ad.show(activity, new TaggedDelegate(activity, 0));
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        FragmentActivity act = activity;

        act.rewardedAd = null;
        act.rewardedVideoAd = new RewardedAd(
                Integer.parseInt(act.getResources().getString(R.string.mytarget_rewarded_video)),
                activity
        );
        // The listener is set before load is called, so it is in place for the load's outcome.
        activity.rewardedVideoAd.setListener(new MyTargetRewardedAdListener(this));
        activity.rewardedVideoAd.load();
    }
}
