/*
 * Stand-in for Google Mobile Ads
 * (com.google.android.gms.ads.initialization.OnInitializationCompleteListener), which can't be had
 * here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads.initialization;

/**
 * Called once MobileAds.initialize has finished.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
