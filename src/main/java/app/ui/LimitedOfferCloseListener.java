/*
 * Closes the limited-offer popup and then, unless a case is being opened, starts buying the
 * limited_offer bundle. If the billing listener's pendingIndex is -1, the request is recorded on
 * the menu screen and a "Please wait" loading overlay is shown. Otherwise a product query for the
 * bundle runs at once when pending is true, or runs after the billing client connects.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import billing.BillingSetupListener;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;

public final class LimitedOfferCloseListener implements View.OnClickListener {
    /**
     * Only its screen field is read, to reach the menu fragment and its context.
     */
    public final MenuClickListener lockObject;
    public final RelativeLayout popupLayout;

    public LimitedOfferCloseListener(MenuClickListener lockObject, RelativeLayout popupLayout) {
        this.lockObject = lockObject;
        this.popupLayout = popupLayout;
    }

    @Override
    public final void onClick(View v) {
        MenuFragment menuFragment = this.lockObject.screen;

        FragmentActivity ctx = (FragmentActivity) menuFragment.context;
        ctx.playSoundPress();

        ((FragmentActivity) menuFragment.context).tabOverlay.setVisibility(View.INVISIBLE);
        ((FragmentActivity) menuFragment.context).layoutM.removeView(this.popupLayout);
        ((FragmentActivity) menuFragment.context).layoutM.removeAllViews();
        ((FragmentActivity) menuFragment.context).tabOverlay.clearAnimation();
        ((FragmentActivity) menuFragment.context).layoutM.clearAnimation();

        // While a case is being opened, a shop-unavailable dialog is shown instead of starting a
        // purchase.
        boolean isCaseOpening = ((FragmentActivity) menuFragment.context).isCaseOpened();
        if (isCaseOpening) {
            menuFragment.showShopUnavailableDialog();
        } else {
            BillingPurchaseListener purchaseListener = menuFragment.billingManager;
            // The request is stored in bundlePurchaseWaiting and pendingBundle, and the tab
            // overlay is shown with a "Please wait" subtitle.
            if (purchaseListener.pendingIndex == -1) {
                menuFragment.bundlePurchaseWaiting = true;
                menuFragment.pendingBundle = "limited_offer";

                FragmentActivity fragmentActivity = (FragmentActivity) menuFragment.context;
                fragmentActivity.sellPending = false;

                ((FragmentActivity) menuFragment.context).tabOverlay.setVisibility(View.VISIBLE);
                ((FragmentActivity) menuFragment.context).tabOverlay.setVisibility(View.VISIBLE);
                ((FragmentActivity) menuFragment.context).loadingSubtitle.setVisibility(View.VISIBLE);
                ((FragmentActivity) menuFragment.context).loadingSubtitle.setText("Please wait");
            } else {
                // BillingSetupListener with code 10 carries the query task, so the task is run
                // after the connection is set up.
                ProductQueryTask productQueryTask = new ProductQueryTask(purchaseListener, "limited_offer");
                if (purchaseListener.pending) {
                    productQueryTask.run();
                } else {
                    purchaseListener.billingClient.startConnection(new BillingSetupListener(10, purchaseListener, productQueryTask));
                }
            }
        }
    }
}
