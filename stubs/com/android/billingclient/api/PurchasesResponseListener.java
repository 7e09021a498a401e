/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.PurchasesResponseListener), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the purchases a query found.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
