/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardItem), which can't be
 * had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.ads.rewarded;

/**
 * The reward a rewarded ad hands over; the game reads nothing from it.
 */
public interface RewardItem {
}
