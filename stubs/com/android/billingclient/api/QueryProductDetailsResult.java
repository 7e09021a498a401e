/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.QueryProductDetailsResult), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * The details found for a product-details query.
 */
public final class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
