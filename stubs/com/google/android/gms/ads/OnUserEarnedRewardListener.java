/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.OnUserEarnedRewardListener), which
 * can't be had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Told when a shown rewarded ad has earned its reward.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
