/*
 * Credits completed Play Billing purchases and shows a success overlay for each one, as a
 * Runnable. For each PURCHASED purchase, its first product id picks a path: remove_ads,
 * limited_offer, or any other id not yet reported by AppUtils.isPurchased, which is handled as a
 * bundle. Each path credits money, experience and sometimes diamonds through the FragmentActivity
 * behind the host MenuFragment. It then rebuilds the shared layoutM/tabOverlay pair around an
 * inflated success view and saves statistics. After the loop, one sound plays if any overlay was
 * shown, and a waiting bundle purchase is queried.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import billing.BillingSetupListener;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.MyApplication;
import welrarix.casesimulatorultimate.R;

public final class PurchaseSuccessRunnable implements Runnable {
    /**
     * Raw list of Purchase objects; each element is cast in run, so any other element type throws
     * ClassCastException.
     */
    public final List purchases;
    /**
     * Only its host MenuFragment is used; every UI change and reward goes through that fragment
     * and its context cast to FragmentActivity.
     */
    public final ItemHolder screen;

    public PurchaseSuccessRunnable(ItemHolder host, ArrayList purchaseList) {
        purchases = purchaseList;
        screen = host;
    }

    /**
     * Purchases in any state other than PURCHASED are skipped without touching preferences or the
     * UI.
     */
    @Override
    public final void run() {
        for (Object purchaseObjItr : purchases) {
            Purchase purchase = (Purchase) purchaseObjItr;
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // Only the first product id is read, so a purchase listing several products is handled
            // by its first id alone.
            final String sku = (String) purchase.getProducts().get(0);
            if (sku.equals("remove_ads")) {
                MenuFragment instance = screen.host;
                // The remove_ads rewards run only while isGetXpEnabled returns true; the branch
                // itself stores SHARED_GET_XP as false below.
                if (((FragmentActivity) instance.context).isGetXpEnabled()) {
                    ((FragmentActivity) instance.context).tabOverlay.setVisibility(View.INVISIBLE);
                    ((FragmentActivity) instance.context).layoutM.removeAllViews();
                    ((FragmentActivity) instance.context).tabOverlay.clearAnimation();
                    ((FragmentActivity) instance.context).layoutM.clearAnimation(); // Cancel overlay animation
                    // listenerSet marks that a success overlay was shown; the check after the loop
                    // plays the sound once and resets it, so several purchases in one batch still
                    // give a single sound.
                    instance.listenerSet = true;
                    // apply() writes to disk asynchronously, while the in-memory preference value
                    // changes at once.
                    final SharedPreferences.Editor noAdsPrefsSVChange = PreferenceManager.getDefaultSharedPreferences(((FragmentActivity) instance.context).getApplicationContext()).edit();
                    noAdsPrefsSVChange.putBoolean("SHARED_GET_XP", false);
                    noAdsPrefsSVChange.apply();
                    ((FragmentActivity) instance.context).setUserMoney( ((FragmentActivity) instance.context).getMoneyRounded() + AppUtils.roundToCents(80) );
                    ((FragmentActivity) instance.context).updateMoneyText();
                    ((FragmentActivity) instance.context).showMoneyChange(AppUtils.roundToCents(80), true);
                    // addExperience runs before the rank image and progress width refreshes that
                    // follow, so those refreshes see the added 2500.
                    instance.addExperience(2500);
                    ((FragmentActivity) instance.context).updateRankImage();
                    ((FragmentActivity) instance.context).updateProgressWidth();
                    ((FragmentActivity) instance.context).disableBackPress();
                    ((FragmentActivity) instance.context).layoutM = instance.rootView.findViewById(R.id.menu_layout_over);
                    // layoutM was just pointed at the fragment's menu_layout_over container; the
                    // view is inflated without a parent, so its layout parameters are set by hand
                    // before it is added there.
                    RelativeLayout removeAdsPvf = (RelativeLayout) LayoutInflater.from(instance.context).inflate(R.layout.remove_ads_success_inflater, null, false);
                    removeAdsPvf.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    ((FragmentActivity) instance.context).layoutM.addView(removeAdsPvf);
                    ((FragmentActivity) instance.context).tabOverlay.setVisibility(View.VISIBLE);
                    ((FragmentActivity) instance.context).animateDialogIn(((FragmentActivity) instance.context).layoutM, ((FragmentActivity) instance.context).tabOverlay);

                    // These lookups search rootView, so they find the overlay's views only because
                    // the inflated view was already added into menu_layout_over, which lies inside
                    // rootView.
                    instance.applyOutlineStyle( instance.rootView.findViewById(R.id.remove_ads_success_tv_outline) );
                    Button purchaseSuccessButton = instance.rootView.findViewById(R.id.remove_ads_success_confirm);
                    // The confirm button and a tap on tabOverlay both close the overlay through
                    // OverlayDismissListener, with codes 4 and 5 for this view; the other paths
                    // use 6/7 and 8/9.
                    purchaseSuccessButton.setOnClickListener(new OverlayDismissListener(instance, removeAdsPvf, 4));
                    ((FragmentActivity) instance.context).tabOverlay.setOnClickListener(new OverlayDismissListener(instance, removeAdsPvf, 5));
                    // Hides the remove-ads entry in the menu; uspCount is then set to 1 and
                    // statistics are saved.
                    instance.removeAdsButton.setVisibility(View.GONE);
                    ((FragmentActivity) instance.context).uspCount = 1;
                    ((FragmentActivity) instance.context).saveStatistics();
                }
            }
            // A separate if rather than else-if; one id can equal only one of the two literals, so
            // at most one of these branches runs.
            if (sku.equals("limited_offer")) {
                MenuFragment instance = screen.host;
                // Runs only while isCaseOpened returns false; the branch itself stores
                // SHARED_CASE_OPENED as true below.
                if (!((FragmentActivity) instance.context).isCaseOpened()) {
                    ((FragmentActivity) instance.context).tabOverlay.setVisibility(View.INVISIBLE);
                    ((FragmentActivity) instance.context).layoutM.removeAllViews();
                    ((FragmentActivity) instance.context).tabOverlay.clearAnimation();
                    ((FragmentActivity) instance.context).layoutM.clearAnimation(); // Cancel overlay animation
                    instance.listenerSet= true;
                    final SharedPreferences.Editor limitedOfferPrefsSVChange = PreferenceManager.getDefaultSharedPreferences(((FragmentActivity) instance.context).getApplicationContext()).edit();
                    limitedOfferPrefsSVChange.putBoolean("SHARED_CASE_OPENED", true);
                    limitedOfferPrefsSVChange.apply();
                    ((FragmentActivity) instance.context).setUserMoney( ((FragmentActivity) instance.context).getMoneyRounded() + AppUtils.roundToCents(500) );
                    ((FragmentActivity) instance.context).showMoneyChange(AppUtils.roundToCents(500), true);
                    // The limited offer gives 500 money through roundToCents, 18000 experience and
                    // 30 diamonds, with the money and diamond changes shown on screen.
                    instance.addExperience(18000);
                    ((FragmentActivity) instance.context).addDiamonds(30);
                    ((FragmentActivity) instance.context).updateMoneyText();
                    ((FragmentActivity) instance.context).showDiamondChange(30, true);
                    ((FragmentActivity) instance.context).updateRankImage();
                    ((FragmentActivity) instance.context).updateProgressWidth();
                    ((FragmentActivity) instance.context).disableBackPress();
                    ((FragmentActivity) instance.context).layoutM = instance.rootView.findViewById(R.id.menu_layout_over);
                    RelativeLayout limitedSuccessPvf = (RelativeLayout) LayoutInflater.from(instance.context).inflate(R.layout.limited_offer_success_inflater, null, false);
                    limitedSuccessPvf.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    ((FragmentActivity) instance.context).layoutM.addView(limitedSuccessPvf);
                    ((FragmentActivity) instance.context).tabOverlay.setVisibility(View.VISIBLE);
                    ((FragmentActivity) instance.context).animateDialogIn(((FragmentActivity) instance.context).layoutM, ((FragmentActivity) instance.context).tabOverlay);

                    instance.applyOutlineStyle( instance.rootView.findViewById(R.id.limited_tv_success_outline) );
                    Button purchaseSuccessButton = instance.rootView.findViewById(R.id.limited_offer_success_confirm);
                    purchaseSuccessButton.setOnClickListener(new OverlayDismissListener(instance, limitedSuccessPvf, 6));
                    ((FragmentActivity) instance.context).tabOverlay.setOnClickListener(new OverlayDismissListener(instance, limitedSuccessPvf, 7));
                    // Removes both the offer button and its frame from the menu.
                    instance.limitedOfferButton.setVisibility(View.GONE);
                    instance.limitedOfferFrame.setVisibility(View.GONE);
                    // Cancels every queued callback of the offer's handler and drops it; the null
                    // check covers a handler that was never started or was already cleared.
                    if (instance.limitedOfferHandler != null) {
                        instance.limitedOfferHandler.removeCallbacksAndMessages(null);
                        instance.limitedOfferHandler = null;
                    }
                    ((FragmentActivity) instance.context).uspCount = 1;
                    ((FragmentActivity) instance.context).saveStatistics();
                }
            }

            // For the two one-time products the product id itself is stored as true in the default
            // preferences, whether or not the reward branch above ran.
            if (!AppUtils.isPurchased(sku)) {
                // Save prefs value
                if (sku.equals("remove_ads") || sku.equals("limited_offer")) {
                    final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
                    prefs.putBoolean(sku, true);
                    prefs.apply();
                }
            }

            // Any other product id not yet reported by AppUtils.isPurchased is handled as a
            // bundle; its id is stored as true further down.
            if (!AppUtils.isPurchased(sku) && !sku.equals("remove_ads") && !sku.equals("limited_offer")) {
                MenuFragment instance = screen.host;
                ((FragmentActivity) instance.context).tabOverlay.setVisibility(View.INVISIBLE);
                ((FragmentActivity) instance.context).layoutM.removeAllViews();
                ((FragmentActivity) instance.context).tabOverlay.clearAnimation();
                ((FragmentActivity) instance.context).layoutM.clearAnimation(); // Cancel overlay animation
                instance.listenerSet = true;
                // Values start at 0, so an id matching none of the cases below still shows the
                // overlay with 0 money, 0 experience and 0 diamonds.
                int moneyBundleValue = 0;
                int xpBundleValue = 0;
                int diamondsBundleValue = 0;
                // Each tier has five ids with the same rewards; for example epic_bundle3 gives 650
                // money, 28000 experience and 80 diamonds.
                switch (sku) {
                    case "starter_bundle":
                    case "starter_bundle2":
                    case "starter_bundle3":
                    case "starter_bundle4":
                    case "starter_bundle5":
                        moneyBundleValue = 100;
                        xpBundleValue = 4000;
                        diamondsBundleValue = 10;
                        break;
                    case "huge_bundle":
                    case "huge_bundle2":
                    case "huge_bundle3":
                    case "huge_bundle4":
                    case "huge_bundle5":
                        moneyBundleValue = 280;
                        xpBundleValue = 12000;
                        diamondsBundleValue = 30;
                        break;
                    case "epic_bundle":
                    case "epic_bundle2":
                    case "epic_bundle3":
                    case "epic_bundle4":
                    case "epic_bundle5":
                        moneyBundleValue = 650;
                        xpBundleValue = 28000;
                        diamondsBundleValue = 80;
                        break;
                    case "master_bundle":
                    case "master_bundle2":
                    case "master_bundle3":
                    case "master_bundle4":
                    case "master_bundle5":
                        moneyBundleValue = 1500;
                        xpBundleValue = 64000;
                        diamondsBundleValue = 200;
                        break;
                    case "prime_bundle":
                    case "prime_bundle2":
                    case "prime_bundle3":
                    case "prime_bundle4":
                    case "prime_bundle5":
                        moneyBundleValue = 4000;
                        xpBundleValue = 150000;
                        diamondsBundleValue = 500;
                        break;
                }
                final SharedPreferences.Editor bundleRevertPrefsSVChange = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
                bundleRevertPrefsSVChange.putBoolean(sku, true);
                bundleRevertPrefsSVChange.apply();
                ((FragmentActivity) instance.context).setUserMoney( ((FragmentActivity) instance.context).getMoneyRounded() + AppUtils.roundToCents(moneyBundleValue) );
                ((FragmentActivity) instance.context).showMoneyChange(AppUtils.roundToCents(moneyBundleValue), true);
                instance.addExperience(xpBundleValue);
                ((FragmentActivity) instance.context).addDiamonds(diamondsBundleValue);
                ((FragmentActivity) instance.context).updateMoneyText();
                ((FragmentActivity) instance.context).showDiamondChange(diamondsBundleValue, true);
                ((FragmentActivity) instance.context).updateRankImage();
                ((FragmentActivity) instance.context).updateProgressWidth();
                ((FragmentActivity) instance.context).disableBackPress();
                ((FragmentActivity) instance.context).layoutM = instance.rootView.findViewById(R.id.menu_layout_over);
                // Same overlay steps as the one-time products: the view is added under
                // menu_layout_over before rootView is searched for its child views.
                RelativeLayout bundleSuccessPvf = (RelativeLayout) LayoutInflater.from(instance.context).inflate(R.layout.bundle_success_inflater, null, false);
                bundleSuccessPvf.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ((FragmentActivity) instance.context).layoutM.addView(bundleSuccessPvf);
                ((FragmentActivity) instance.context).tabOverlay.setVisibility(View.VISIBLE);
                ((FragmentActivity) instance.context).animateDialogIn(((FragmentActivity) instance.context).layoutM, ((FragmentActivity) instance.context).tabOverlay);
                instance.applyOutlineStyle(instance.rootView.findViewById(R.id.bundle_tv_success_outline));

                Button purchaseSuccessButton = instance.rootView.findViewById(R.id.bundle_inflater_success_comfirm);
                TextView pvfMoneyText = instance.rootView.findViewById(R.id.bundle_inflater_money);
                TextView pvfXpText = instance.rootView.findViewById(R.id.bundle_inflater_xp);
                TextView pvfDiamondsText = instance.rootView.findViewById(R.id.bundle_inflater_diamond);
                // The money text shows the raw bundle value, not the roundToCents amount that was
                // credited; experience goes through AppUtils.formatNumber.
                pvfMoneyText.setText(String.valueOf(moneyBundleValue));
                pvfXpText.setText(AppUtils.formatNumber(xpBundleValue));
                pvfDiamondsText.setText(String.valueOf(diamondsBundleValue));

                // Bundle overlays close through OverlayDismissListener code 8 from the button and
                // 9 from tabOverlay.
                purchaseSuccessButton.setOnClickListener(new OverlayDismissListener(instance, bundleSuccessPvf, 8));
                ((FragmentActivity) instance.context).tabOverlay.setOnClickListener(new OverlayDismissListener(instance, bundleSuccessPvf, 9));
                ((FragmentActivity) instance.context).uspCount = 1;
                ((FragmentActivity) instance.context).saveStatistics();
            }
        }
        // One sound at volume 0.6 covers all overlays shown in this run; resetting listenerSet
        // keeps a later run from replaying it without a new overlay.
        if (screen.host.listenerSet) {
            float volume = 0.6f;
            ((FragmentActivity) screen.host.context).playSoundWithVolume(volume);
            screen.host.listenerSet = false;
        }
        // Starts a bundle purchase requested earlier: the loading subtitle and sellPending are
        // cleared, the overlay container is emptied and tabOverlay is hidden, then the stored
        // pendingBundle id is queried.
        if (screen.host.bundlePurchaseWaiting) {
            screen.host.bundlePurchaseWaiting = false;
            ((FragmentActivity) screen.host.context).loadingSubtitle.setVisibility(View.INVISIBLE);
            ((FragmentActivity) screen.host.context).loadingSubtitle.setText("");
            ((FragmentActivity) screen.host.context).sellPending = false;
            ((FragmentActivity) screen.host.context).tabOverlay.setVisibility(View.INVISIBLE);
            ((FragmentActivity) screen.host.context).layoutM.removeAllViews();
            ((FragmentActivity) screen.host.context).tabOverlay.clearAnimation();
            ((FragmentActivity) screen.host.context).layoutM.clearAnimation(); // Cancel overlay animation
            BillingPurchaseListener billingManager = screen.host.billingManager;
            String productId = screen.host.pendingBundle;
            ProductQueryTask request = new ProductQueryTask(billingManager, productId);
            // The billing manager's pending flag decides whether the query runs at once or waits
            // for a fresh connection.
            if (billingManager.pending) {
                request.run();
            } else {
                // Connect the billing client first; the request runs once connected
                billingManager.billingClient.startConnection(new BillingSetupListener(10, billingManager, request));
            }
            // The id was already handed to the request, so clearing the field here does not change
            // what it queries.
            screen.host.pendingBundle = "";
        }
    }
}
