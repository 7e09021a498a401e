/*
 * Runs a two-step in-app purchase for one product id. It builds a details query for that id as an
 * in-app product and sends it through the manager's billingClient. In the asynchronous reply, it
 * launches the purchase flow on the manager's activity with the first details entry. Both steps
 * are skipped when billingClient is null. The reply checks it again because the field can change
 * while the query is pending.
 */
package app.ui;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Buys one in-app product: queries its details, then opens Play's purchase screen for it. The
 * outcome reaches the manager's onPurchasesUpdated. A product Play doesn't know starts nothing.
 */
public final class ProductQueryTask implements Runnable {
    public final BillingPurchaseListener manager;
    public final String productId;

    public ProductQueryTask(BillingPurchaseListener manager, String productId) {
        this.manager = manager;
        this.productId = productId;
    }

    @Override
    public void run() {
        if (manager.billingClient == null) {
            return;
        }
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType("inapp").build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build();
        manager.billingClient.queryProductDetailsAsync(params, (billingResult, result) -> {
            List<ProductDetails> details = result.getProductDetailsList();
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || details == null || details.isEmpty() || manager.billingClient == null) {
                return;
            }
            BillingFlowParams.ProductDetailsParams item = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details.get(0)).build();
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(item)).build();
            manager.billingClient.launchBillingFlow(manager.activity, flowParams);
        });
    }
}
