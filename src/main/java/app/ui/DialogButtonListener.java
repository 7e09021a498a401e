/*
 * Handles the buy click of a boost dialog: it checks the diamond balance and whether the item is
 * already active, charges the price, stores the boost's expiry time in the default shared
 * preferences, then takes down the dialog overlay and redraws the shop.
 */
package app.ui;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import inventory.InventoryRegistry;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;

/**
 * Confirm button of a dialog in the menu. kind 4: buys a boost for its price in diamonds; the
 * boost runs for BOOST_MILLIS from now (long preference "b" + its index), then the dialog closes
 * and the shop lists the boost as active.
 */
public final class DialogButtonListener implements View.OnClickListener {
    /** How long a bought boost lasts: one hour. */
    public static final long BOOST_MILLIS = 3600000L;

    public final MenuFragment menu;
    public final ItemData item;
    public final int price;
    public final RelativeLayout dialog;
    public final int kind;

    public DialogButtonListener(MenuFragment menu, ItemData item, int price, RelativeLayout dialog, int kind) {
        this.menu = menu;
        this.item = item;
        this.price = price;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = (FragmentActivity) menu.context;
        // The button is disabled when the price is not covered, so this only guards a late click.
        if (FragmentActivity.userDiamonds < price || InventoryRegistry.isActive(item)) {
            return;
        }
        FragmentActivity.playSoundWithVolume(0.6f);
        // The balance is lowered first so updateMoneyText shows the new total.
        activity.addDiamonds(-price);
        activity.updateMoneyText();
        activity.showDiamondChange(price, false);
        // The key is "b" followed by item.limit, so a limit of 3 gives "b3"; the value is an
        // absolute wall-clock time one hour ahead.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("b" + item.limit, System.currentTimeMillis() + BOOST_MILLIS).apply();

        // The teardown hides the overlay, removes the dialog and every other view from layoutM,
        // clears both animations and restores immersive mode; updateShopBundles(false) then
        // redraws the shop with the boost.
        activity.sellPending = false;
        activity.tabOverlay.setVisibility(View.INVISIBLE);
        activity.layoutM.removeView(dialog);
        activity.layoutM.removeAllViews();
        activity.tabOverlay.clearAnimation();
        activity.layoutM.clearAnimation();
        menu.applyImmersiveUi();
        menu.updateShopBundles(false);
    }
}
