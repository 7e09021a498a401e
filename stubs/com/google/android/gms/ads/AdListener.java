/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener), which can't be had here:
 * the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads;

/**
 * Banner events; the game overrides the ones it needs.
 */
public abstract class AdListener {

    /**
     * Only two events here; the SDK's AdListener has more.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
