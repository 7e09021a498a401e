/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.BillingResult), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

/**
 * The outcome of a billing call: a response code (BillingClient.BillingResponseCode) and a message.
 */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
