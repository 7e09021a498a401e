/*
 * Runnable that asks the listener's billing client, asynchronously, for purchases of one-time
 * in-app products. The results go to a MultiHolder callback built with code 19.
 */
package app.ui;

import com.android.billingclient.api.QueryPurchasesParams;

/**
 * Queries the in-app purchases on the listener's billing client.
 */
public final class PurchaseQueryTask implements Runnable {

    public final BillingPurchaseListener listener;

    public PurchaseQueryTask(BillingPurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        System.currentTimeMillis();
        // No query is made while the client is null.
        if (listener.billingClient == null) return;
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType("inapp").build();
        listener.billingClient.queryPurchasesAsync(params, new MultiHolder(this, 19));
    }
}
