/*
 * Stand-in for the myTarget SDK (com.my.target.ads.Reward), which can't be had here: the SDK is
 * not on the registries these machines reach.
 */
package com.my.target.ads;

/**
 * The reward a rewarded ad hands over; the game reads nothing from it.
 */
public final class Reward {

    Reward() {
    }
}
