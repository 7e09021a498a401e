/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardedAdLoadCallback),
 * which can't be had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * Told whether a rewarded ad has loaded.
 */
public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
