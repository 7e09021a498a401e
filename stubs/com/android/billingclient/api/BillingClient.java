/*
 * Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient), which can't be had here:
 * the library is served from Google's own Maven repository only.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A billing client that answers unpaid. startConnection sets up at once (OK); a purchase query
 * finds no purchases and a product-details query finds no products, unless a test put some in with
 * {@link #putForTests}; launchBillingFlow ends as cancelled by the user; an acknowledgement answers
 * OK. Every answer comes on the main thread.
 */
public final class BillingClient {
    private static final List<ProductDetails> testProductDetails = new ArrayList<>();
    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; Play Billing uses it to bind to the Play Store's billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: sets the product details (product id to formatted price) and the purchases
     * that later queries answer, in place of what an earlier call set. Null or empty means none.
     */
    public static void putForTests(Map<String, String> formattedPricesByProductId, List<Purchase> purchases) {
        testProductDetails.clear();
        testPurchases.clear();
        if (formattedPricesByProductId != null) {
            for (Map.Entry<String, String> entry : formattedPricesByProductId.entrySet()) {
                testProductDetails.add(new ProductDetails(entry.getKey(), entry.getValue()));
            }
        }
        if (purchases != null) {
            testPurchases.addAll(purchases);
        }
    }

    /**
     * Marks the client ready and answers OK at once, and never calls onBillingServiceDisconnected;
     * Play Billing connects to its service asynchronously and can fail or drop.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : testProductDetails) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                if (details.getProductId().equals(product.productId)) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), new QueryProductDetailsResult(found)));
    }

    /**
     * The query's product type is ignored: every purchase put in for tests is returned.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>(testPurchases);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok(), found));
    }

    /**
     * No purchase screen is shown. The flow always ends as USER_CANCELED, while the returned
     * result says OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "Cancelled by the user"), null));
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(ok()));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Builds a client; the listener is told the outcome of each purchase flow.
     */
    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Values of BillingResult.getResponseCode().
     */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }
}
