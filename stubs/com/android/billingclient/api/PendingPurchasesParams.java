/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.PendingPurchasesParams), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

/**
 * Whether pending purchases are accepted; the stand-in has none either way.
 */
public final class PendingPurchasesParams {

    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds the parameters.
     */
    public static final class Builder {

        private Builder() {
        }

        /**
         * The flag is not kept in this stub, unlike Play Billing, where it allows pending one-time
         * purchases.
         */
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
