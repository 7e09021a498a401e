/*
 * Builds one page of the contract item grid from the inventory lists in AppInitializer (itemIds,
 * with wears and statTraks at the same indices) and binds each entry to a grid cell. The
 * constructor counts filtered-out entries before the current page and skips the earlier pages. It
 * then collects up to itemsPerPage entries that pass matchesFilter, turning each id into an
 * UpgraderItem priced for its wear and StatTrak value. getView draws that item and attaches touch
 * and click listeners only when the item can still go into the contract; otherwise it dims the
 * picture and price. Filter flags, page number and page size are static state read from
 * ContractActivity.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Locale;

import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.R;
import util.ArrayUtils;

/**
 * Сетка предметов для контракта: показывает одну страницу предметов,
 * отфильтрованных по отмеченным в ContractActivity редкостям.
 */
public final class UpgraderGridAdapter extends BaseAdapter {
    public final LayoutInflater inflater;             // один инфлейтор на весь адаптер
    /**
     * Filled once in the constructor with UpgraderItem objects for the current page; getCount,
     * getItem, getItemId and getView all index into it by grid position.
     */
    public final ArrayList items;   // SOURCE OF TRUTH FOR GRID ITEMS
    public final ContractActivity activity;
    /**
     * Colors are resolved once in the constructor so getView does not look up resources for each
     * cell; the seven rarity colors follow rarity 1 to 7, and the last five follow wear.
     */
    public final int grayColor, lightBlueColor, blueColor, purpleColor, pinkColor, redColor, yellowColor;
    public final int fnColor, mwColor, ftColor, wwColor, bsColor;

    /**
     * These point at the views of whichever cell getView bound last; every call overwrites them,
     * so they hold no per-item state.
     */
    public TextView priceText, startrakText;
    public TextView qualityText;
    public View rowView;
    /**
     * Counts the entries of itemIds that fail matchesFilter across the whole list; it is set in
     * the constructor.
     */
    public int visibleCount=0;
    public static boolean matchesFilter(Skin skin) {
        // With no rarity box checked, every entry passes, including a null skin, which is how gun
        // items (ids of 10000 and up) get through; once any box is checked, a null skin or a rank
        // outside 1 to 5 is rejected.
        if (!ContractActivity.firstChecked && !ContractActivity.secondChecked && !ContractActivity.thirdChecked && !ContractActivity.fourthChecked && !ContractActivity.fifthChecked) { return true; } else {
            if (skin != null) {
                final int rarityRank = skin.rank;
                if (rarityRank == 1 && ContractActivity.firstChecked) { return true; }
                else if (rarityRank == 2 && ContractActivity.secondChecked) { return true; }
                else if (rarityRank == 3 && ContractActivity.thirdChecked) { return true; }
                else if (rarityRank == 4 && ContractActivity.fourthChecked) { return true; }
                else if (rarityRank == 5 && ContractActivity.fifthChecked) { return true; }
            }
            // Reached for a null skin or for a rank whose box is unchecked, for example rank 3
            // when only firstChecked is set.
            return false;
        }
    }

    // Предметы с этими id (при данной редкости) нельзя выбрать в контракт
    private static boolean isExcludedFromContract(Skin skin) {
        // Each clause pairs an id with the one rank at which it is blocked; ids 130, 131, 99 and
        // 98 are blocked at any rank.
        final int id = skin.id;
        final int rank = skin.rank;
        return (id == 100 && rank == 5) || (id == 101 && rank == 3) || (id == 102 && rank == 4)
                || (id == 103 && rank == 4) || (id == 104 && rank == 4) || (id == 105 && rank == 5)
                || (id == 106 && rank == 6) || (id == 107 && rank == 4) || (id == 120 && rank == 4)
                || (id == 121 && rank == 5) || (id == 122 && rank == 5) || (id == 123 && rank == 4)
                || (id == 124 && rank == 6) || (id == 125 && rank == 4) || (id == 126 && rank == 6)
                || (id == 127 && rank == 4) || (id == 128 && rank == 3) || (id == 108 && rank == 5)
                || (id == 109 && rank == 5) || (id == 129 && rank == 4)
                || id == 130 || id == 131
                || (id == 132 && rank == 6) || (id == 133 && rank == 6) || (id == 134 && rank == 6)
                || (id == 135 && rank == 6) || (id == 136 && rank == 6) || (id == 137 && rank == 6)
                || (id == 138 && rank == 6) || (id == 139 && rank == 6) || (id == 140 && rank == 6)
                || (id == 141 && rank == 6) || (id == 110 && rank == 6) || (id == 111 && rank == 6)
                || (id == 112 && rank == 6) || (id == 113 && rank == 6) || (id == 114 && rank == 6)
                || (id == 115 && rank == 5) || (id == 116 && rank == 5) || (id == 117 && rank == 5)
                || (id == 118 && rank == 5) || (id == 119 && rank == 5)
                || id == 99 || id == 98;
    }

    public UpgraderGridAdapter(ContractActivity act) {
        this.inflater = LayoutInflater.from(act);
        this.activity = act;
        int columnWidth = act.getResources().getDimensionPixelSize(R.dimen.contract_grid_column_width);
        grayColor = act.getColor(R.color.weapon_gray_gradient_start);
        lightBlueColor = act.getColor(R.color.weapon_lightblue_gradient_start);
        blueColor = act.getColor(R.color.weapon_blue_gradient_start);
        purpleColor = act.getColor(R.color.weapon_purple_gradient_start);
        pinkColor = act.getColor(R.color.weapon_pink_gradient_start);
        redColor = act.getColor(R.color.weapon_red_gradient_start);
        yellowColor = act.getColor(R.color.weapon_yellow_gradient_start);
        fnColor = act.getColor(R.color.stats_fn_color);
        mwColor = act.getColor(R.color.stats_mw_color);
        ftColor = act.getColor(R.color.stats_ft_color);
        wwColor = act.getColor(R.color.stats_ww_color);
        bsColor = act.getColor(R.color.stats_bs_color);

        // Only this constructor fills items, so the page and filter in effect when the adapter is
        // created decide what the grid shows.
        items = new ArrayList();
        visibleCount = 0;
        int hiddenOnPage = 0;
        // The first pass counts entries that fail the filter; hiddenOnPage keeps only those before
        // index currentPage * itemsPerPage, which sets how far the start of this page must move
        // forward.
        for (int i = 0; i < AppInitializer.getInstance().itemIds.size() && i < AppInitializer.getInstance().itemIds.size(); i++) {
            // Ids below 10000 index GameData skins; larger ids leave skin null and stand for gun
            // items.
            int id = (int) AppInitializer.getInstance().itemIds.get(i); Skin skin = null; if (id < 10000) { skin = (Skin) GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(i)); }
            if (!matchesFilter(skin)) {
                if (i < (ContractActivity.currentPage * ContractActivity.itemsPerPage)) { hiddenOnPage = hiddenOnPage + 1; }
                visibleCount = visibleCount + 1;
            }
        }
        int spacesLeft = AppInitializer.getInstance().itemIds.size();
        int XCounted = 0;
        int columnID = 0;
        // For a positive itemsPerPage, columnID is 0 on every pass, so each earlier page adds
        // min(itemsPerPage, entries left) to XCounted. With itemsPerPage 12, currentPage 2 and 30
        // entries, XCounted becomes 12 and then 24; with 20 entries it becomes 12 and then 20, and
        // spacesLeft drops to 0.
        for (int i = 0; i < ContractActivity.currentPage; i++) {
            if (columnID >= ContractActivity.itemsPerPage) {
                columnID = columnID - ContractActivity.itemsPerPage;
            } else {
                int itemsLeftOnColumn = ContractActivity.itemsPerPage - columnID;
                if (spacesLeft >= itemsLeftOnColumn) {
                    spacesLeft = spacesLeft - itemsLeftOnColumn;
                    XCounted = XCounted + itemsLeftOnColumn;
                } else {
                    XCounted = XCounted + spacesLeft;
                    spacesLeft = 0;
                }
                columnID = 0;
            }
        }
        // Starting index in itemIds for this page: with 24 entries skipped by full pages and 3
        // hidden entries before them, scanning begins at 27.
        int offset = hiddenOnPage + XCounted;
        // Stops at the end of itemIds or once a page's worth of items is collected, whichever
        // comes first; entries that fail the filter are passed over without counting toward the
        // page.
        for (int i = offset; i < AppInitializer.getInstance().itemIds.size() && items.size() < ContractActivity.itemsPerPage; i++) {
            int id = (int) AppInitializer.getInstance().itemIds.get(i); Skin skin = null; if (id < 10000) { skin = (Skin) GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(i)); }
            if (matchesFilter(skin)) {
                if (i >= AppInitializer.getInstance().itemIds.size()) { break; }
                // Ids of 10000 and up index gunItems at id minus 10000 and get -1 as their first
                // argument; the others are built from the skin. Both read wear and StatTrak from
                // wears and statTraks at the same index i, and i itself is stored so getView can
                // map the cell back to itemIds and to selectedIndices.
                if ((int) AppInitializer.getInstance().itemIds.get(i) >= 10000) { items.add(new UpgraderItem(-1, ((GunItem) GameData.getInstance().gunItems.get((int) AppInitializer.getInstance().itemIds.get(i) - 10000)).imageRes, i, ((GunItem) GameData.getInstance().gunItems.get((int) AppInitializer.getInstance().itemIds.get(i) - 10000)).id, ((GunItem) GameData.getInstance().gunItems.get((int) AppInitializer.getInstance().itemIds.get(i) - 10000)).priceFor((int) AppInitializer.getInstance().wears.get(i), (int) AppInitializer.getInstance().statTraks.get(i)), (int) AppInitializer.getInstance().statTraks.get(i), (int) AppInitializer.getInstance().wears.get(i))); } else { items.add(new UpgraderItem(((Skin) GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(i))).id, ((Skin) GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(i))).tier, i, ((Skin) GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(i))).rank, ((Skin) GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(i))).priceAtWearFlagged((int) AppInitializer.getInstance().wears.get(i), (int) AppInitializer.getInstance().statTraks.get(i)), (int) AppInitializer.getInstance().statTraks.get(i), (int) AppInitializer.getInstance().wears.get(i))); }
            }
        }
    }
    @Override public final int getCount() { return items.size(); }
    @Override public final Object getItem(int position) { return items.get(position); }
    /**
     * The image resource doubles as the row id.
     */
    @Override public final long getItemId(int position) { return ((UpgraderItem) items.get(position)).imageRes; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        rowView = convertView;
        final UpgraderItem currentItem = (UpgraderItem) items.get(position);
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.grid_upgrader_item, parent, false);
            // On first inflation, child views are cached as tags keyed by their own ids, so a
            // recycled convertView is bound without findViewById.
            rowView.setTag(R.id.pictureWpn, rowView.findViewById(R.id.pictureWpn));
            rowView.setTag(R.id.upgrader_grid_item_ramecek_relative, rowView.findViewById(R.id.upgrader_grid_item_ramecek_relative));
            rowView.setTag(R.id.weaponPrice, rowView.findViewById(R.id.weaponPrice));
            rowView.setTag(R.id.weaponStartrak, rowView.findViewById(R.id.weaponStartrak));
            rowView.setTag(R.id.weaponQuality, rowView.findViewById(R.id.weaponQuality));
        }
        final ImageView picture = (ImageView) rowView.getTag(R.id.pictureWpn);
        final TextView nameView = (TextView) rowView.getTag(R.id.textWpn);
        final RelativeLayout ramecek = (RelativeLayout) rowView.getTag(R.id.upgrader_grid_item_ramecek_relative);
        priceText = (TextView) rowView.getTag(R.id.weaponPrice);
        startrakText = (TextView) rowView.getTag(R.id.weaponStartrak);
        qualityText = (TextView) rowView.getTag(R.id.weaponQuality);
        int st = currentItem.statTrak;
        int rarityLevel = currentItem.rarity;
        int itensVisiblePos = currentItem.itemIndex;
        ContractActivity act = activity;
        // A StatTrak value of 1 shows a badge: "S" in yellow-orange when the item's id is in
        // souvenirIds, otherwise "ST".
        if (st == 1) {
            if (ArrayUtils.contains((currentItem.id), GameData.getInstance().souvenirIds)) { startrakText.setText("S"); startrakText.setTextColor(act.getColor(R.color.yelloworange)); } else { startrakText.setText("ST"); startrakText.setTextColor(act.getColor(R.color.startrak_color)); }
            startrakText.setVisibility(View.VISIBLE);
        }
        // Locale.CANADA gives a period as the decimal separator, with two places, so a price of
        // 3.5 shows as "$3.50".
        priceText.setText("$" + String.format(Locale.CANADA, "%.2f", currentItem.price));
        picture.setImageResource(currentItem.imageRes);
        // Rarity 1 to 7 maps to gray through yellow; any other value leaves the frame background
        // as it was.
        if (rarityLevel == 1) {
            ramecek.setBackgroundColor(grayColor);
        } else if (rarityLevel == 2) {
            ramecek.setBackgroundColor(lightBlueColor);
        } else if (rarityLevel == 3) {
            ramecek.setBackgroundColor(blueColor);
        } else if (rarityLevel == 4) {
            ramecek.setBackgroundColor(purpleColor);
        } else if (rarityLevel == 5) {
            ramecek.setBackgroundColor(pinkColor);
        } else if (rarityLevel == 6) {
            ramecek.setBackgroundColor(redColor);
        } else if (rarityLevel == 7) {
            ramecek.setBackgroundColor(yellowColor);
        }
        // selectedIndices is checked before use; if it is null, the activity is told to clean up
        // and finish, and an empty list is used so the rest of binding can run.
        if (act.selectedIndices == null) { act.cleanupAndFinish(); }
        ArrayList selectedIndices = act.selectedIndices;
        if (selectedIndices == null) { act.cleanupAndFinish(); selectedIndices = new ArrayList(); }
        // выбрать можно только невыбранный предмет ниже красной редкости, не из списка исключений и не из истории
        if (!selectedIndices.contains(itensVisiblePos) && rarityLevel < 6 && !isExcludedFromContract((Skin) GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(itensVisiblePos))) && !act.historyList.contains((int) AppInitializer.getInstance().itemIds.get(itensVisiblePos))) {
            // Touch and click handlers are attached only on this branch, so a blocked item cannot
            // be picked from this cell.
            rowView.setOnTouchListener(new ViewTouchListener(3, this, picture)); rowView.setOnClickListener(new ActionClickListener(7, this, currentItem));
        } else {
            // Blocked cells get a translucent black overlay on the picture and a darker price
            // color; invalidate makes both views redraw with the change.
            picture.setColorFilter(act.getColor(R.color.black_opacity30), PorterDuff.Mode.SRC_ATOP);
            priceText.setTextColor(act.getColor(R.color.evenDarkerTextGrayColor));
            picture.invalidate();
            priceText.invalidate();
        }
        int quality = currentItem.wear;
        // Wear 4 down to 1 reads FN, MW, FT, WW; 0 or any other value falls through to BS.
        if (quality == 4) {
            qualityText.setTextColor(fnColor); qualityText.setText("FN");
        } else if (quality == 3) {
            qualityText.setTextColor(mwColor); qualityText.setText("MW");
        } else if (quality == 2) {
            qualityText.setTextColor(ftColor); qualityText.setText("FT");
        } else if (quality == 1) {
            qualityText.setTextColor(wwColor); qualityText.setText("WW");
        } else {
            qualityText.setTextColor(bsColor); qualityText.setText("BS");
        }
        return rowView;
    }
}
