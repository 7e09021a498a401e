/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization.InitializationStatus),
 * which can't be had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads.initialization;

/**
 * The status handed to the completion listener; the game reads nothing from it.
 */
public interface InitializationStatus {
}
