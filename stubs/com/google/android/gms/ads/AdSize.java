/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize), which can't be had here: the
 * SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp. The adaptive size keeps the width asked for and takes a height of 50, 60
 * or 90 dp by width, as the standard banner sizes do.
 */
public final class AdSize {
    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed 50, 60 or 90 dp by width here; the SDK works the height out from the device's
        // screen.
        return new AdSize(width, width < 468 ? 50 : width < 728 ? 60 : 90);
    }

    int widthInPixels(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
