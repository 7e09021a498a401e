/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.FullScreenContentCallback), which
 * can't be had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad (interstitial or rewarded); the game overrides the ones it needs.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
