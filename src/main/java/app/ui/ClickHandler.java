/*
 * Handles a tap on an inventory grid cell. In selection mode it flips the item's mark and
 * refreshes the outline and the tab's selection views. Otherwise it maps the cell through the
 * active sort to a slot of the AppInitializer lists, then builds and animates the item dialog in
 * the activity's overlays. The dialog's sell action removes the slot, credits the price, saves the
 * lists and closes the dialog, then rebuilds the tab's page.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import util.ArrayUtils;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.SquareImageView;

/**
 * Tap on an inventory cell. In selection mode it marks or unmarks the item for the bulk sale.
 * Otherwise it opens the item's dialog over the inventory tab: the picture at its wear, the name,
 * the wear and the price, with buttons to sell the item, to inspect it in 3D and to close.
 */
public final class ClickHandler implements View.OnClickListener {
    public final InventoryGridAdapter adapter;
    public final int position;
    public final FavoriteItem item;
    public final ImageView outline;

    public ClickHandler(InventoryGridAdapter adapter, int position, FavoriteItem item, ImageView outline) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.outline = outline;
    }

    /** The inventory tab, or null before the pager created it. */
    public static InventoryFragment findFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InventoryFragment) {
                return (InventoryFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // adapter.context must be the FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity) adapter.context;
        InventoryFragment fragment = findFragment(activity);
        // Selection mode returns early, so no dialog opens while items are being picked.
        if (InventoryFragment.selection_mode) {
            item.selected = !item.selected;
            adapter.updateSelectionBackground(item, outline);
            if (fragment != null) {
                fragment.updateSelectionViews();
            }
            return;
        }
        // The cell's index maps back to the inventory lists the way the page was sorted.
        int slot = item.index;
        // With sortMode 1 the cell index goes through grouped, with 2 through sorted, and any
        // other mode uses it as the slot directly.
        if (InventoryFragment.sortMode == 1) {
            slot = adapter.grouped.get(item.index);
        } else if (InventoryFragment.sortMode == 2) {
            slot = adapter.sorted.get(item.index);
        }
        showItemDialog(activity, fragment, slot);
    }

    /** Opens the dialog of the inventory item at slot. */
    public static void showItemDialog(final FragmentActivity activity, final InventoryFragment fragment, final int slot) {
        AppInitializer inventory = AppInitializer.getInstance();
        // The three lists are read at the same slot, relying on their shared indexing.
        final int itemId = inventory.itemIds.get(slot);
        final int wear = inventory.wears.get(slot);
        final int statTrak = inventory.statTraks.get(slot);
        GameData data = GameData.getInstance();
        // Exactly one of skin and gun is set. For example, id 10005 reads gunItems.get(5) and
        // leaves skin null.
        final Skin skin = itemId < 10000 ? data.skins.get(itemId) : null;
        final GunItem gun = itemId < 10000 ? null : data.gunItems.get(itemId - 10000);
        String name = skin != null ? skin.name : gun.name;
        int imageRes = skin != null ? skin.tier : gun.imageRes;
        int rarity = skin != null ? skin.rank : gun.id;
        // The price depends on both the wear and the StatTrak flag, so the same item at another
        // wear sells for a different amount.
        final double price = skin != null ? skin.priceAtWearFlagged(wear, statTrak) : gun.priceFor(wear, statTrak);

        // Back is disabled and the overlay cleared before inflating, so only one dialog sits in
        // the overlay at a time.
        activity.disableBackPress();
        FragmentActivity.playSoundPress();
        activity.inventoryOverlay.removeAllViews();
        final RelativeLayout dialog = (RelativeLayout) LayoutInflater.from(activity)
                .inflate(R.layout.inventory_sell_gun_inflater, null, false);
        dialog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        activity.inventoryOverlay.addView(dialog);
        activity.sellOverlay.setVisibility(View.VISIBLE);

        activity.sellGunImage = (SquareImageView) dialog.findViewById(R.id.inventory_sell_gun_gun_view);
        int size = activity.resources.getDimensionPixelSize(R.dimen.sell_gun_imageview_wh_margined);
        // The picture is decoded whole and scaled to a square of the dimension's size, ignoring
        // its aspect ratio.
        activity.placeholderBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(activity.resources, imageRes), size, size, true);
        FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, size, wear);
        activity.setQualityBackground(rarity, dialog.findViewById(R.id.inventory_sell_gun_rel));

        // "Weapon | Finish" fills both lines; knives and gloves without a finish show the star.
        String prefix = "";
        // A StatTrak flag of 1 reads as the souvenir label when the skin's id is in souvenirIds,
        // and as "StatTrak " otherwise. Gun items always take "StatTrak ".
        if (statTrak == 1) {
            prefix = skin != null && ArrayUtils.contains(skin.id, data.souvenirIds)
                    ? activity.getString(R.string.inventory_souvenir) : "StatTrak ";
        }
        // The split pattern needs the spaces: "AK-47 | Redline" gives "AK-47" and "Redline". A
        // name without " | " gives one part, so the bottom line shows the star symbol.
        String[] parts = name.split(" \\| ");
        ((TextView) dialog.findViewById(R.id.inventory_sell_gun_nazev_zbrane_top)).setText(prefix + parts[0]);
        ((TextView) dialog.findViewById(R.id.inventory_sell_gun_nazev_zbrane_bottom))
                .setText(parts.length > 1 ? parts[1] : activity.rareKnifeStarSymbol);
        ((TextView) dialog.findViewById(R.id.inventory_sell_gun_wear))
                .setText(skin != null ? skin.wearCode(wear) : gun.getWearCode(wear));

        Button sell = (Button) dialog.findViewById(R.id.inventory_button_sell);
        // Locale.CANADA fixes the dot as decimal separator and two places, so 3.456 shows as
        // "$3.46" whatever the device locale.
        sell.setText(activity.getString(R.string.inventory_sell) + "$" + String.format(Locale.CANADA, "%.2f", price));
        // The captured slot is used, so the item must still be at that index when Sell is pressed.
        sell.setOnClickListener(view -> {
            InventoryFragment.removeItem(slot);
            activity.setUserMoney(FragmentActivity.userMoney + price);
            activity.updateMoneyText();
            activity.showMoneyChange(price, true);
            // Saving after the removal and the credit keeps the preferences in line with the
            // lists.
            activity.saveInventoryStrings();
            new OverlayClickListener(activity, dialog, 5).onClick(view);
            // The tab is refreshed only when it was found, since it is null before the pager
            // creates it.
            if (fragment != null) {
                fragment.validatePage();
                fragment.selectPage(InventoryFragment.currentPage);
                fragment.buildPageButtons();
            }
        });
        // Skins open their inspect view through OverlayCloseListener, while knives and gloves use
        // ActivityClickListener mode 1.
        dialog.findViewById(R.id.inventory_button_inspect).setOnClickListener(skin != null
                ? new OverlayCloseListener(activity, skin, false, dialog)
                : new ActivityClickListener(activity, gun, dialog, 1));
        dialog.findViewById(R.id.inventory_button_cancel).setOnClickListener(new OverlayClickListener(activity, dialog, 2));
        // A tap on the dimmed overlay closes the dialog just as Cancel does, through a different
        // mode.
        activity.sellOverlay.setOnClickListener(new OverlayClickListener(activity, dialog, 3));
        FragmentActivity.animateSellDialogIn(activity.inventoryOverlay, activity.sellOverlay, activity.sellGunImage);
    }
}
