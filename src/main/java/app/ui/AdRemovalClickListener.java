/*
 * Handles a tap on the remove-ads offer in the menu. It plays the press sound, hides and clears
 * the activity's overlay layers, then queries the "remove_ads" product, parks the request, or
 * shows the shop-unavailable dialog. When purchases are enabled and the billing manager has a
 * pending index, the product query runs at once or after a new connection is started. Otherwise
 * the menu records the request and shows a "Please wait" overlay.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import billing.BillingSetupListener;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;

public final class AdRemovalClickListener implements View.OnClickListener {
    public final MenuClickListener owner;
    public final RelativeLayout overlay;

    public AdRemovalClickListener(MenuClickListener owner, RelativeLayout overlay) {
        this.owner = owner;
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View view) {
        MenuFragment menu = owner.screen;
        Context context = menu.context;

        FragmentActivity.playSoundPress();

        ((FragmentActivity)context).tabOverlay.setVisibility(View.INVISIBLE);
        ((FragmentActivity)context).layoutM.removeView(this.overlay);
        ((FragmentActivity)context).layoutM.removeAllViews();
        ((FragmentActivity)context).tabOverlay.clearAnimation();
        ((FragmentActivity)context).layoutM.clearAnimation();

        // A false result skips all billing work and goes straight to the shop-unavailable dialog.
        if (((FragmentActivity)context).isGetXpEnabled())
        {
            BillingPurchaseListener billingManager = menu.billingManager;
            // With a pendingIndex of -1 no query is made, and remove_ads is stored on the menu as
            // the waiting bundle.
            if (billingManager.pendingIndex != -1)
            {
                ProductQueryTask queryProductDetailsAsync = new ProductQueryTask(billingManager, "remove_ads");
                // When pending is true the query runs synchronously. Otherwise the same task goes
                // to a BillingSetupListener as the connection starts.
                if (billingManager.pending) {
                    queryProductDetailsAsync.run();
                    return;
                }

                billingManager.billingClient.startConnection(new BillingSetupListener(10, billingManager, queryProductDetailsAsync));
                return;
            }
            menu.bundlePurchaseWaiting = true;
            menu.pendingBundle = "remove_ads";
            ((FragmentActivity)context).sellPending = false;
            ((FragmentActivity)context).tabOverlay.setVisibility(View.VISIBLE);
            ((FragmentActivity)context).tabOverlay.setVisibility(View.VISIBLE);
            ((FragmentActivity)context).loadingSubtitle.setVisibility(View.VISIBLE);
            ((FragmentActivity)context).loadingSubtitle.setText("Please wait");
            return;
        }
        menu.showShopUnavailableDialog();
    }
}
