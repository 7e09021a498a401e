/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.LoadAdError), which can't be had here:
 * the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads;

/**
 * A load error. The stand-in's ads always load, so none is ever handed over.
 */
public class LoadAdError extends AdError {
}
