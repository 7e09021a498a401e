/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), which can't be had here:
 * the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization always completes: the listener is called on the main thread.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Always completes with an empty status, unlike the SDK, whose status reports each
            // adapter's state.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
        }
    }
}
