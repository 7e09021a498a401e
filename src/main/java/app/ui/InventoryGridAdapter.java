/*
 * Builds and binds one page of a paged inventory grid. rebuildItems reads the parallel item id,
 * wear and StatTrak lists from AppInitializer and the static sort mode and page of
 * InventoryFragment, optionally builds an index order in grouped or sorted, skips earlier pages
 * and fills items. The constructor runs it once. getView binds each row from items, and when asked
 * for a position past the page it rebuilds and makes the InventoryFragment refresh its paging.
 * Selection lives on each FavoriteItem's selected flag, which countSelected reads and the outline
 * background shows.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.graphics.BitmapLoader;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

import util.ArrayUtils;

/**
 * Grid adapter for one page of the inventory. Rows come from the static paging and sort state in
 * InventoryFragment and from AppInitializer.getInstance(). Each entry in items is a FavoriteItem.
 */
public final class InventoryGridAdapter extends BaseAdapter {

    /**
     * Rows of the current page only, at most InventoryFragment.itemsPerPage entries, each storing
     * in index its position in the active order (raw, grouped or sorted).
     */
    public ArrayList<FavoriteItem> items;
    public double offsetX;
    public double offsetY;
    /**
     * slotImage, rarityStripe and qualityText point at the views of the row bound last by getView
     * and are overwritten on every call.
     */
    public ImageView slotImage;
    public TextView rarityStripe;
    public TextView qualityText;
    /**
     * Bold span length computed for the most recently bound row.
     */
    public int nameLength;
    /**
     * Inventory positions in tier order, filled only when sortMode is 1.
     */
    public final ArrayList<Integer> grouped = new ArrayList<>();
    /**
     * Inventory positions ordered by ItemPriceComparator, filled only when sortMode is 2.
     */
    public final ArrayList<Integer> sorted = new ArrayList<>();
    /**
     * Per-tier buckets used while building grouped; in the bucket array gray sits at index 0 and
     * yellow at index 6.
     */
    public final ArrayList<Integer> yellow = new ArrayList<>();
    public final ArrayList<Integer> red = new ArrayList<>();
    public final ArrayList<Integer> pink = new ArrayList<>();
    public final ArrayList<Integer> purple = new ArrayList<>();
    public final ArrayList<Integer> blue = new ArrayList<>();
    public final ArrayList<Integer> lightBlue = new ArrayList<>();
    public final ArrayList<Integer> gray = new ArrayList<>();
    public final LayoutInflater inflater;
    public final Context context;
    public final Resources resources;
    public final Bitmap placeholderBitmap;
    /**
     * Text colors for the five wear labels in the quality badge, resolved once here.
     */
    public final int colorFn;
    public final int colorMw;
    public final int colorFt;
    public final int colorWw;
    public final int colorBs;

    public InventoryGridAdapter(Context mActivity) {
        inflater = LayoutInflater.from(mActivity);
        context = mActivity;
        resources = mActivity.getResources();
        // The shared slot bitmap is as wide as a grid column and as tall as the column minus the
        // weapon slot's bottom margin, and every bound row reuses this one bitmap.
        placeholderBitmap = BitmapLoader.createSlotBitmap(resources, resources.getDimensionPixelSize(R.dimen.inventory_grid_column_width), resources.getDimensionPixelSize(R.dimen.inventory_grid_column_height) - resources.getDimensionPixelSize(R.dimen.inventory_grid_weaponslot_bottommargin));
        resources.getDimensionPixelSize(R.dimen.inventory_grid_column_height);
        resources.getDimensionPixelSize(R.dimen.weapon_marginbottom);
        loadColor(R.color.weapon_gray_gradient_start);
        loadColor(R.color.weapon_lightblue_gradient_start);
        loadColor(R.color.weapon_blue_gradient_start);
        loadColor(R.color.weapon_purple_gradient_start);
        loadColor(R.color.weapon_pink_gradient_start);
        loadColor(R.color.weapon_red_gradient_start);
        loadColor(R.color.weapon_yellow_gradient_start);
        colorFn = mActivity.getColor(R.color.stats_fn_color);
        colorMw = mActivity.getColor(R.color.stats_mw_color);
        colorFt = mActivity.getColor(R.color.stats_ft_color);
        colorWw = mActivity.getColor(R.color.stats_ww_color);
        colorBs = mActivity.getColor(R.color.stats_bs_color);
        // Fills items right away, so the grid has a page to show before its first getCount call.
        rebuildItems();
    }

    public final void loadColor(int colorRes) {
        context.getColor(colorRes);
    }

    public static Skin getSkin(int skin) {
        return GameData.getInstance().skins.get(skin);
    }

    /**
     * Ids of 10000 and above are looked up in gunItems at the id minus 10000, so id 10003 reads
     * gunItems entry 3; lower ids index skins directly through getSkin.
     */
    public static GunItem getGunItem(int offset) {
        return GameData.getInstance().gunItems.get(offset - 10000);
    }

    /**
     * Paints the outline view with the green resource when the item is selected and with the
     * translucent black resource otherwise, then invalidates it so the change is drawn.
     */
    public final void updateSelectionBackground(FavoriteItem item, ImageView border) {
        if (item.selected) {
            border.setBackgroundColor( context.getColor(R.color.green));
        } else {
            border.setBackgroundColor( context.getColor(R.color.black_opacity30));
        }
        border.invalidate();
    }

    /**
     * Rebuilds items for InventoryFragment.currentPage under the current sortMode. Every list is
     * cleared first, so repeated calls never accumulate entries. Item ids, wears and StatTrak
     * flags are read as parallel lists that share an index.
     */
    public final void rebuildItems() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList();
        }
        grouped.clear();
        sorted.clear();
        gray.clear();
        lightBlue.clear();
        blue.clear();
        purple.clear();
        pink.clear();
        red.clear();
        yellow.clear();
        if (InventoryFragment.sortMode == 1) {
            // Buckets are indexed by tier minus one, so tiers must lie between 1 and 7; gun items
            // use their id field as tier and skins use their rank.
            List[] buckets = new List[]{gray, lightBlue, blue, purple, pink, red, yellow};
            for (int i = 0; i < AppInitializer.getInstance().itemIds.size(); i++) {
                if (AppInitializer.getInstance().itemIds.get(i) >= 10000) {
                    int tier = getGunItem(AppInitializer.getInstance().itemIds.get(i)).id;
                    buckets[tier - 1].add(i);
                } else {
                    int tier = getSkin(AppInitializer.getInstance().itemIds.get(i)).rank;
                    buckets[tier - 1].add(i);
                }
            }
            // Concatenating from bucket 6 down to 0 puts yellow first and gray last, and within a
            // bucket the inventory order is kept.
            for (int tier = 6; tier >= 0; tier--) {
                grouped.addAll(buckets[tier]);
            }
        }else if(InventoryFragment.sortMode == 2){
            for (int i = 0; i < AppInitializer.getInstance().itemIds.size(); i++) {
                sorted.add(i);
            }
            // Collections.sort is stable, so positions the comparator ranks equal keep their
            // inventory order.
            Collections.sort(sorted, new ItemPriceComparator(this));
        }
        int remaining = AppInitializer.getInstance().itemIds.size();
        int start = 0;
        int index = 0;
        // Skip the items that belong to the pages before the current one
        for (int i = 0; i < InventoryFragment.currentPage; i++) {
            if (index >= InventoryFragment.itemsPerPage) {
                index -= InventoryFragment.itemsPerPage;
            } else {
                // index starts at 0 and is reset to 0 here, so each skipped page advances start by
                // a full page or by whatever remains. With 25 items, 10 per page and currentPage
                // 2, start becomes 10 then 20; with currentPage 3 the third step adds only the 5
                // left, start reaches 25 and the page stays empty.
                int v8 = InventoryFragment.itemsPerPage - index;
                if (remaining >= v8) {
                    start += v8;
                    remaining -= v8;
                } else {
                    start += remaining;
                    remaining = 0;
                }
                index = 0;
            }
        }
        // Collects up to itemsPerPage rows beginning at start, where start counts positions in the
        // active order.
        while (start < AppInitializer.getInstance().itemIds.size() && items.size() < InventoryFragment.itemsPerPage && start < AppInitializer.getInstance().itemIds.size()) {
            // Mode 0 uses the raw inventory position; a sortMode other than 0, 1 or 2 adds nothing
            // but still advances start to the end.
            if (InventoryFragment.sortMode == 0) {
                if (AppInitializer.getInstance().itemIds.get(start) >= 10000) {
                    GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000).priceFor(AppInitializer.getInstance().wears.get(start), AppInitializer.getInstance().statTraks.get(start));
                    // Gun rows pass -1 where skin rows pass the skin id, and both store start as
                    // the row's index.
                    items.add(new FavoriteItem(-1, GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000).name, GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000).imageRes, start, GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000).id, AppInitializer.getInstance().statTraks.get(start)));
                } else {
                    GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start)).priceAtWearFlagged(AppInitializer.getInstance().wears.get(start), AppInitializer.getInstance().statTraks.get(start));
                    items.add(new FavoriteItem(GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start)).id, GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start)).name, GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start)).tier, start, GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start)).rank, AppInitializer.getInstance().statTraks.get(start)));
                }
            }else if(InventoryFragment.sortMode == 1){
                // grouped.get(start) turns the page position into an inventory position for every
                // lookup, while start itself is stored as index.
                if (AppInitializer.getInstance().itemIds.get(grouped.get(start)) >= 10000) {
                    getGunItem(AppInitializer.getInstance().itemIds.get(grouped.get(start))).priceFor(AppInitializer.getInstance().wears.get(grouped.get(start)), AppInitializer.getInstance().statTraks.get(grouped.get(start)));
                    items.add(new FavoriteItem(-1, getGunItem(AppInitializer.getInstance().itemIds.get(grouped.get(start))).name, getGunItem(AppInitializer.getInstance().itemIds.get(grouped.get(start))).imageRes, start, getGunItem(AppInitializer.getInstance().itemIds.get(grouped.get(start))).id, AppInitializer.getInstance().statTraks.get(grouped.get(start))));
                } else {
                    getSkin(AppInitializer.getInstance().itemIds.get(grouped.get(start))).priceAtWearFlagged(AppInitializer.getInstance().wears.get(grouped.get(start)), AppInitializer.getInstance().statTraks.get(grouped.get(start)));
                    items.add(new FavoriteItem(getSkin(AppInitializer.getInstance().itemIds.get(grouped.get(start))).id, getSkin(AppInitializer.getInstance().itemIds.get(grouped.get(start))).name, getSkin(AppInitializer.getInstance().itemIds.get(grouped.get(start))).tier, start, getSkin(AppInitializer.getInstance().itemIds.get(grouped.get(start))).rank, AppInitializer.getInstance().statTraks.get(grouped.get(start))));
                }
            }else if(InventoryFragment.sortMode == 2){
                if (AppInitializer.getInstance().itemIds.get(sorted.get(start)) >= 10000) {
                    getGunItem(AppInitializer.getInstance().itemIds.get(sorted.get(start))).priceFor(AppInitializer.getInstance().wears.get(sorted.get(start)), AppInitializer.getInstance().statTraks.get(sorted.get(start)));
                    items.add(new FavoriteItem(-1, getGunItem(AppInitializer.getInstance().itemIds.get(sorted.get(start))).name, getGunItem(AppInitializer.getInstance().itemIds.get(sorted.get(start))).imageRes, start, getGunItem(AppInitializer.getInstance().itemIds.get(sorted.get(start))).id, AppInitializer.getInstance().statTraks.get(sorted.get(start))));
                } else {
                    getSkin(AppInitializer.getInstance().itemIds.get(sorted.get(start))).priceAtWearFlagged(AppInitializer.getInstance().wears.get(sorted.get(start)), AppInitializer.getInstance().statTraks.get(sorted.get(start)));
                    items.add(new FavoriteItem(getSkin(AppInitializer.getInstance().itemIds.get(sorted.get(start))).id, getSkin(AppInitializer.getInstance().itemIds.get(sorted.get(start))).name, getSkin(AppInitializer.getInstance().itemIds.get(sorted.get(start))).tier, start, getSkin(AppInitializer.getInstance().itemIds.get(sorted.get(start))).rank, AppInitializer.getInstance().statTraks.get(sorted.get(start))));
                }
            }
            ++start;
        }

    }

    /**
     * Counts rows on the current page whose selected flag is set; items on other pages are not in
     * items and are not counted.
     */
    public final int countSelected() {
        int count = 0;

        for(int i = 0; i < items.size(); ++i) {
            if (((FavoriteItem)items.get(i)).selected) {
                ++count;
            }
        }

        return count;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Uses the row's image resource as its id, so two rows showing the same image report the same
     * id.
     */
    @Override
    public final long getItemId(int position) {
        FavoriteItem item = (FavoriteItem)items.get(position);
        return (long) item.imageRes;
    }

    /**
     * Only the flags are reset; the outline colors change only when rows are rebound or updated
     * through updateSelectionBackground.
     */
    public final void clearSelection() {
        for(int i = 0; i < items.size(); ++i) {
            ((FavoriteItem)items.get(i)).selected = false;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // New rows store their child views as tags keyed by those views' own ids, so recycled rows
        // fetch them without findViewById.
        if (convertView == null) {
            row = inflater.inflate(R.layout.grid_inventory_item, parent, false);
            row.setTag(R.id.pictureWpn, row.findViewById(R.id.pictureWpn));
            row.setTag(R.id.textWpn, row.findViewById(R.id.textWpn));
            row.setTag(R.id.wpnInflaterWhole, row.findViewById(R.id.wpnInflaterWhole));
            row.setTag(R.id.pictureSlot, row.findViewById(R.id.pictureSlot));
            row.setTag(R.id.picturePruh, row.findViewById(R.id.picturePruh));
            row.setTag(R.id.pictureOutline, row.findViewById(R.id.pictureOutline));
            row.setTag(R.id.qualityTv, row.findViewById(R.id.qualityTv));
        } else {
            row = convertView;
        }

        ImageView weaponImage = (ImageView)row.getTag(R.id.pictureWpn);
        TextView weaponName = (TextView)row.getTag(R.id.textWpn);

        slotImage = (ImageView)row.getTag(R.id.pictureSlot);
        rarityStripe = (TextView)row.getTag(R.id.picturePruh);
        ImageView outline = (ImageView)row.getTag(R.id.pictureOutline);
        this.qualityText = (TextView)row.getTag(R.id.qualityTv);

        // A position past the end means the page holds fewer rows than the grid asked for. The
        // adapter rebuilds, finds the first InventoryFragment among the first pageCount fragments,
        // and has it recount pages, check the current page, reselect it, rebuild its buttons and
        // fade back in, in that order; the row is returned unbound.
        if (position >= items.size()) {
            rebuildItems();
            FragmentActivity fragmentStore = ((FragmentActivity) context);
            FragmentManager store = fragmentStore.getSupportFragmentManager();
            int p = -1;
            for (int i = 0; i < fragmentStore.pagerAdapter.pageCount; ++i) {
                if (store.getFragments().get(i) instanceof InventoryFragment) {
                    p = i;
                    break;
                }
            }
            FragmentManager initializer = store;
            ((InventoryFragment) store.getFragments().get(p)).updatePageCount();
            ((InventoryFragment) initializer.getFragments().get(p)).validatePage();
            ((InventoryFragment) initializer.getFragments().get(p)).selectPage(InventoryFragment.currentPage);
            ((InventoryFragment) initializer.getFragments().get(p)).buildPageButtons();
            ((InventoryFragment) initializer.getFragments().get(p)).showWithFade();
            return row;
        }

        FavoriteItem item1 = (FavoriteItem)items.get(position);
        int image = item1.imageRes;
        int id = item1.id;
        int statTrak = item1.statTrak;
        String name = item1.name;
        weaponImage.setImageResource(image);
        slotImage.setImageBitmap(placeholderBitmap);

        String prefix = "";
        // Names are split on " | " into a first part and a second part that are shown on separate
        // lines.
        String[] arrOfStr = name.split(" \\| ");
        if (arrOfStr.length > 1) {
            // A second part of 20 or more characters keeps 17 and gains "..", so a 22-character
            // part becomes 19.
            if (arrOfStr[1].length() >= 20) {
                arrOfStr[1] = arrOfStr[1].substring(0, 17) + "..";
            }

            if (statTrak == 1) {
                // Allowing 9 characters for the prefix, a first part of 13 or more characters
                // loses its last third before "..", so 15 characters become 10 plus "..".
                if (9 + arrOfStr[0].length() >= 22) {
                    arrOfStr[0] = arrOfStr[0].substring(0, arrOfStr[0].length() - arrOfStr[0].length() / 3) + "..";
                }
                // Souvenir ids take the localized souvenir prefix instead of "StatTrak ".
                if(ArrayUtils.contains(id, GameData.getInstance().souvenirIds)){
                    prefix = resources.getString(R.string.inventory_souvenir);
                }else {
                    prefix = "StatTrak ";
                }
                weaponName.setText(prefix + arrOfStr[0] + "\n" + arrOfStr[1]);
            } else {
                weaponName.setText(arrOfStr[0] + "\n" + arrOfStr[1]);
            }

        } else {
            // Without a second part the whole name is shown, followed by an empty second line.
            if (statTrak == 1) {
                if (9 + arrOfStr[0].length() >= 22) {
                    arrOfStr[0] = arrOfStr[0].substring(0, arrOfStr[0].length() - arrOfStr[0].length() / 3) + "..";
                }
                if(ArrayUtils.contains(id, GameData.getInstance().souvenirIds)){
                    prefix = resources.getString(R.string.inventory_souvenir);
                }else {
                    prefix = "StatTrak ";
                }
                weaponName.setText(prefix + name + "\n");
            } else {
                weaponName.setText(name.concat("\n"));
            }

        }

        // Bold the first line; a prefixed name is counted as 9 characters longer
        SpannableStringBuilder spanner = new SpannableStringBuilder(weaponName.getText());
        // StyleSpan(1) is bold and flag 18 is SPAN_INCLUSIVE_INCLUSIVE. The length comes from the
        // first part after any shortening above, and the added 9 matches the length of "StatTrak
        // ".
        StyleSpan bold = new StyleSpan(1);
        if (arrOfStr.length > 0) {
            nameLength = arrOfStr[0].length();
        } else {
            nameLength = name.length();
        }

        if (statTrak == 1) {
            nameLength += 9;
        }

        spanner.setSpan(bold, 0, nameLength, 18);
        weaponName.setText(spanner);
        // The stripe color follows the rank constants in GameData; a rank matching none of them
        // leaves the stripe background unchanged.
        int stat = Integer.valueOf(item1.rarity).intValue();
        View stripe = rarityStripe;

        if (stat == GameData.getInstance().rankGray) {
            stripe.setBackgroundColor(context.getColor(R.color.weapon_gray_gradient_start));
        } else if (stat == GameData.getInstance().rankLightBlue) {
            stripe.setBackgroundColor( context.getColor(R.color.weapon_lightblue_gradient_start));
        } else if (stat == GameData.getInstance().rankBlue) {
            stripe.setBackgroundColor( context.getColor(R.color.weapon_blue_gradient_start));
        } else if (stat == GameData.getInstance().rankPurple) {
            stripe.setBackgroundColor( context.getColor(R.color.weapon_purple_gradient_start));
        } else if (stat == GameData.getInstance().rankPink) {
            stripe.setBackgroundColor( context.getColor(R.color.weapon_pink_gradient_start));
        } else if (stat == GameData.getInstance().rankRed) {
            stripe.setBackgroundColor( context.getColor(R.color.weapon_red_gradient_start));
        } else if (stat == GameData.getInstance().rankYellow) {
            stripe.setBackgroundColor( context.getColor(R.color.weapon_yellow_gradient_start));
        }

        // The touch, click and long-click handlers each receive this adapter, the row's item and
        // its outline view, and the click handler also gets the position.
        row.setOnTouchListener(new ColorFilterTouchListener(this, weaponImage, outline, item1));
        row.setOnClickListener(new ClickHandler(this, position, item1, outline));
        row.setOnLongClickListener(new ToggleLongClickListener(this, item1, outline));
        // Draws the outline for the current selection state on every bind, since a recycled row
        // may still show another item's state.
        updateSelectionBackground(item1, outline);

        View quality = qualityText;
        if (!InventoryFragment.showQuality) {
            quality.setVisibility(View.GONE);
        } else {
            quality.setVisibility(View.VISIBLE);
            int quality2 = 0;
            // item1.index is a position in the active order, so modes 1 and 2 map it through
            // grouped or sorted back to the inventory position for the wear lookup.
            if(InventoryFragment.sortMode == 0) {
                quality2 = AppInitializer.getInstance().wears.get(item1.index);
            }else if(InventoryFragment.sortMode == 1){
                quality2 = AppInitializer.getInstance().wears.get(grouped.get(item1.index));
            }else if(InventoryFragment.sortMode == 2){
                quality2 = AppInitializer.getInstance().wears.get(sorted.get(item1.index));
            }
            // Wear 4 maps to FN, 3 to MW, 2 to FT, 1 to WW, and any other value to BS.
            if (quality2 == 4) {
                ((TextView)quality).setTextColor(colorFn);
                ((TextView)quality).setText("FN");
            } else if (quality2 == 3) {
                ((TextView)quality).setTextColor(colorMw);
                ((TextView)quality).setText("MW");
            } else if (quality2 == 2) {
                ((TextView)quality).setTextColor(colorFt);
                ((TextView)quality).setText("FT");
            } else if (quality2 == 1) {
                ((TextView)quality).setTextColor(colorWw);
                ((TextView)quality).setText("WW");
            } else {
                ((TextView)quality).setTextColor(colorBs);
                ((TextView)quality).setText("BS");
            }
        }
        return row;
    }

}
