/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.ProductDetailsResponseListener), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

/**
 * Told the product details a query found.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
