/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdError), which can't be had here:
 * the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads;

/**
 * An ad error. The stand-in never reports one; the type is there for the callbacks that take it.
 */
public class AdError {
}
