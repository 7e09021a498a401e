/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.QueryPurchasesParams), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

/**
 * Which kind of purchases to query ("inapp" or "subs").
 */
public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds the parameters.
     */
    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * No check here; Play Billing's build throws when no product type was set.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
