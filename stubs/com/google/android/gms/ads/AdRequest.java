/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest), which can't be had here:
 * the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    /**
     * Builds an empty request.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
