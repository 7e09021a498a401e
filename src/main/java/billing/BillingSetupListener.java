/*
 * Bridges the billing client's connection callbacks to the purchase manager. It flips the
 * manager's connected flag and starts the deferred request only after a successful setup.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.ui.BillingPurchaseListener;

/**
 * Answers the billing client's connection. Once set up, the manager is marked connected
 * (pending) and the waiting request runs; the response code is kept in pendingIndex, which stays
 * -1 until the first answer. A lost connection clears pending, so the next request connects
 * again. kind is the request kind the callers hand in (10: billing setup).
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final int kind;
    public final BillingPurchaseListener manager;
    public final Runnable request;

    public BillingSetupListener(int kind, BillingPurchaseListener manager, Runnable request) {
        this.kind = kind;
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any response code other than OK drops the request here without running it. Only
        // pendingIndex records the failed answer.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.pending = true;
            if (request != null) {
                request.run();
            }
        }
        // The code is stored after the request runs, so code inside request.run() still sees the
        // previous value, which is -1 on the first connection.
        manager.pendingIndex = billingResult.getResponseCode();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // pendingIndex is left at the last setup code. Only the connected flag is cleared.
        manager.pending = false;
    }
}
