/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.BillingClientStateListener), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

/**
 * Told when the connection is set up or lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
