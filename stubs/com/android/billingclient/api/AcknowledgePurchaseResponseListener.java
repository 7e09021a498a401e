/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.AcknowledgePurchaseResponseListener), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

/**
 * Told the outcome of an acknowledgement.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
