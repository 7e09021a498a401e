/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.PurchasesUpdatedListener), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the outcome of a purchase flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
