/*
 * Stand-in for Google Mobile Ads
 * (com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback), which can't be had here:
 * the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Told whether an interstitial has loaded.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
