/*
 * Backs a grid of inventory items for two screens, a coinflip picker and an upgrader picker, and
 * chooses between them by a type code set by whichever constructor runs. Each constructor reads
 * the parallel lists itemIds, wears and statTraks from AppInitializer, skips to the host
 * activity's current page, and copies one page of entries into items, resolving each id through
 * GameData to a gun or a skin. getView then binds those entries into the grid_upgrader_item
 * layout, colouring the frame by rank and the wear label by quality, and wires touch and click
 * listeners that receive this adapter.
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

import welrarix.casesimulatorultimate.CoinflipActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.UpgraderActivity;
import util.ArrayUtils;

public final class GridItemAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * itemView, priceText, startrakText and qualityText are reassigned on every getView call, so
     * between calls they refer to the row bound most recently, not to any particular position.
     */
    public View itemView;
    public final SwipeDismissActivity context;
    public TextView priceText;
    public TextView startrakText;
    /**
     * Raw list holding CoinflipEntry objects when type is 0 and UpgradeInfo objects otherwise;
     * getItem, getItemId and getView cast by type, so mixing the two throws ClassCastException.
     */
    public ArrayList items;
    public TextView qualityText;
    /**
     * Rarity frame colours, resolved once in the constructor so getView reads ints rather than
     * resources for each row.
     */
    public final int grayColor;
    public final int lightBlueColor;
    public final int blueColor;
    public final int purpleColor;
    public final int pinkColor;
    public final int redColor;
    public final int yellowColor;
    /**
     * Wear label colours, chosen in getView by the quality value: 4 fn, 3 mw, 2 ft, 1 ww, anything
     * else bs.
     */
    public final int fnColor;
    public final int mwColor;
    public final int ftColor;
    public final int wwColor;
    public final int bsColor;
    /**
     * 0 for the coinflip constructor and 1 for the upgrader; every override switches on it and
     * treats any value other than 0 as the upgrader case.
     */
    public final int type;

    /**
     * Builds the page given by CoinflipActivity's static currentPage and itemsPerPage, so those
     * must be set before construction; entries are built once here, so later changes to the shared
     * lists are not seen until a new adapter is made.
     */
    public GridItemAdapter(CoinflipActivity coinflipActivity) {
        this.type = 0;
        this.inflater = LayoutInflater.from(coinflipActivity);
        ArrayList list = this.items;
        if (list != null) {
            list.clear();
        } else {
            this.items = new ArrayList();
        }
        this.context = coinflipActivity;
        coinflipActivity.getResources().getDimensionPixelSize(R.dimen.coinflip_grid_column_width);
        this.grayColor = coinflipActivity.getColor(R.color.weapon_gray_gradient_start);
        this.lightBlueColor = coinflipActivity.getColor(R.color.weapon_lightblue_gradient_start);
        this.blueColor = coinflipActivity.getColor(R.color.weapon_blue_gradient_start);
        this.purpleColor = coinflipActivity.getColor(R.color.weapon_purple_gradient_start);
        this.pinkColor = coinflipActivity.getColor(R.color.weapon_pink_gradient_start);
        this.redColor = coinflipActivity.getColor(R.color.weapon_red_gradient_start);
        this.yellowColor = coinflipActivity.getColor(R.color.weapon_yellow_gradient_start);
        this.fnColor = coinflipActivity.getColor(R.color.stats_fn_color);
        this.mwColor = coinflipActivity.getColor(R.color.stats_mw_color);
        this.ftColor = coinflipActivity.getColor(R.color.stats_ft_color);
        this.wwColor = coinflipActivity.getColor(R.color.stats_ww_color);
        this.bsColor = coinflipActivity.getColor(R.color.stats_bs_color);
        // size counts the ids not yet skipped, and start ends up as the first index of the current
        // page.
        int size = AppInitializer.getInstance().itemIds.size();
        int start = 0;
        int offset = 0;
        // Skip the items shown on the previous pages.
        for (int page = 0; page < CoinflipActivity.currentPage; page++) {
            int perPage = CoinflipActivity.itemsPerPage;
            // offset is zero on entry and reset to zero after each pass, so this branch runs only
            // for a page size of zero or less, and then start never moves.
            if (offset >= perPage) {
                offset -= perPage;
            } else {
                int free = perPage - offset;
                // Each pass advances start by a full page, clamped to the ids left. With 25 ids
                // and 10 per page, page 2 starts at 20 and shows five entries; page 3 clamps start
                // to 25 and leaves the page empty.
                if (size >= free) {
                    start += free;
                    size -= free;
                } else {
                    start += size;
                    size = 0;
                }
                offset = 0;
            }
        }
        // Stops at the end of the shared lists or once the page holds itemsPerPage entries; items
        // is empty on entry, so the page fills from start in list order.
        while (start < AppInitializer.getInstance().itemIds.size() && this.items.size() < CoinflipActivity.itemsPerPage && start < AppInitializer.getInstance().itemIds.size()) {
            // Ids of 10000 and up index gunItems at id minus 10000. Lower ids are keys into
            // skins.
            if (AppInitializer.getInstance().itemIds.get(start).intValue() >= 10000) {
                ArrayList target = this.items;
                String name = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000)).name;
                int imageResId = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000)).imageRes;
                int rarity = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000)).id;
                // Price depends on the wear and stat-trak values stored at the same index, so the
                // three shared lists must stay aligned.
                double price = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000)).priceFor(AppInitializer.getInstance().wears.get(start), AppInitializer.getInstance().statTraks.get(start));
                // statTrak and quality are read as ints from that same index; getView later tests
                // an entry's statTrak against 1 and its quality against 4 down to 1.
                int statTrak = AppInitializer.getInstance().statTraks.get(start).intValue();
                int quality = AppInitializer.getInstance().wears.get(start).intValue();
                // Guns pass -1 as the first argument. start is the absolute index into the shared
                // lists, not the position within the page.
                target.add(new CoinflipEntry(-1, imageResId, start, rarity, price, statTrak, quality));
            } else {
                ArrayList target = this.items;
                int id = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).id;
                String name = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).name;
                int tier = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).tier;
                int rank = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).rank;
                double priceAtWearFlagged = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).priceAtWearFlagged(AppInitializer.getInstance().wears.get(start), AppInitializer.getInstance().statTraks.get(start));
                int statTrak = AppInitializer.getInstance().statTraks.get(start).intValue();
                int quality = AppInitializer.getInstance().wears.get(start).intValue();
                // Arguments line up with the gun branch: the skin's id replaces -1, its tier takes
                // the image slot, and its rank the slot given the gun's id field.
                target.add(new CoinflipEntry(id, tier, start, rank, priceAtWearFlagged, statTrak, quality));
            }
            start++;
        }
    }

    /**
     * Same paging and copying as the coinflip constructor, driven by UpgraderActivity's static
     * currentPage and pageSize, and producing UpgradeInfo entries that also carry the item name.
     */
    public GridItemAdapter(UpgraderActivity upgraderActivity) {
        this.type = 1;
        this.inflater = LayoutInflater.from(upgraderActivity);
        ArrayList list = this.items;
        if (list != null) {
            list.clear();
        } else {
            this.items = new ArrayList();
        }
        this.context = upgraderActivity;
        upgraderActivity.getResources().getDimensionPixelSize(R.dimen.upgrader_grid_column_width);
        this.grayColor = upgraderActivity.getColor(R.color.weapon_gray_gradient_start);
        this.lightBlueColor = upgraderActivity.getColor(R.color.weapon_lightblue_gradient_start);
        this.blueColor = upgraderActivity.getColor(R.color.weapon_blue_gradient_start);
        this.purpleColor = upgraderActivity.getColor(R.color.weapon_purple_gradient_start);
        this.pinkColor = upgraderActivity.getColor(R.color.weapon_pink_gradient_start);
        this.redColor = upgraderActivity.getColor(R.color.weapon_red_gradient_start);
        this.yellowColor = upgraderActivity.getColor(R.color.weapon_yellow_gradient_start);
        this.fnColor = upgraderActivity.getColor(R.color.stats_fn_color);
        this.mwColor = upgraderActivity.getColor(R.color.stats_mw_color);
        this.ftColor = upgraderActivity.getColor(R.color.stats_ft_color);
        this.wwColor = upgraderActivity.getColor(R.color.stats_ww_color);
        this.bsColor = upgraderActivity.getColor(R.color.stats_bs_color);
        int size = AppInitializer.getInstance().itemIds.size();
        int start = 0;
        int offset = 0;
        // Skip the items shown on the previous pages.
        for (int page = 0; page < UpgraderActivity.currentPage; page++) {
            int perPage = UpgraderActivity.pageSize;
            if (offset >= perPage) {
                offset -= perPage;
            } else {
                int free = perPage - offset;
                if (size >= free) {
                    start += free;
                    size -= free;
                } else {
                    start += size;
                    size = 0;
                }
                offset = 0;
            }
        }
        while (start < AppInitializer.getInstance().itemIds.size() && this.items.size() < UpgraderActivity.pageSize && start < AppInitializer.getInstance().itemIds.size()) {
            // Ids of 10000 and up are guns at index id minus 10000; for example, 10003 reads
            // gunItems index 3.
            if (AppInitializer.getInstance().itemIds.get(start).intValue() >= 10000) {
                ArrayList target = this.items;
                String name = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000)).name;
                int imageResId = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000)).imageRes;
                int rarity = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000)).id;
                double price = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(start) - 10000)).priceFor(AppInitializer.getInstance().wears.get(start), AppInitializer.getInstance().statTraks.get(start));
                int statTrak = AppInitializer.getInstance().statTraks.get(start).intValue();
                int quality = AppInitializer.getInstance().wears.get(start).intValue();
                target.add(new UpgradeInfo(-1, name, imageResId, start, rarity, price, statTrak, quality));
            } else {
                ArrayList target = this.items;
                int id = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).id;
                String name = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).name;
                int tier = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).tier;
                int rank = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).rank;
                double priceAtWearFlagged = ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(start))).priceAtWearFlagged(AppInitializer.getInstance().wears.get(start), AppInitializer.getInstance().statTraks.get(start));
                int statTrak = AppInitializer.getInstance().statTraks.get(start).intValue();
                int quality = AppInitializer.getInstance().wears.get(start).intValue();
                // Skin entries pass tier where guns pass imageRes, and rank where guns pass their
                // id field, matching the coinflip constructor.
                target.add(new UpgradeInfo(id, name, tier, start, rank, priceAtWearFlagged, statTrak, quality));
            }
            start++;
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // Both cases return the size of items, so the count equals the entries copied by the
        // constructor.
        switch (this.type) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Casts by type; position must lie between 0 and getCount minus one, or ArrayList throws
        // IndexOutOfBoundsException.
        switch (this.type) {
            case 0:
                return (CoinflipEntry) items.get(position);
            default:
                return (UpgradeInfo) items.get(position);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // Returns the entry's image resource, so two rows showing the same picture report the same
        // id.
        int itemId;
        switch (this.type) {
            case 0:
                itemId = ((CoinflipEntry) items.get(position)).imageResId;
                break;
            default:
                itemId = ((UpgradeInfo) items.get(position)).imageResId;
                break;
        }
        return itemId;
    }

    /**
     * Binds one row, reusing a recycled view when the list passes one in. For type 0 it also reads
     * the host's selectedItems to dim rows already chosen; type 1 always attaches listeners.
     */
    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        int viewType = this.type;
        LayoutInflater layoutInflater = this.inflater;
        ArrayList list = this.items;
        SwipeDismissActivity hostActivity = this.context;
        switch (viewType) {
            case 0:
                CoinflipActivity coinflipActivity = (CoinflipActivity) hostActivity;
                // The recycled view, if any, is stored first; a null view triggers inflation
                // below.
                this.itemView = view;
                CoinflipEntry coinflipEntry = (CoinflipEntry) list.get(position);
                // A fresh row caches each child under its own id as a tag, so recycled rows fetch
                // children with getTag instead of searching the tree again.
                if (this.itemView == null) {
                    this.itemView = layoutInflater.inflate(R.layout.grid_upgrader_item, viewGroup, false);
                    this.itemView.setTag(R.id.pictureWpn, this.itemView.findViewById(R.id.pictureWpn));
                    this.itemView.setTag(R.id.upgrader_grid_item_ramecek_relative, this.itemView.findViewById(R.id.upgrader_grid_item_ramecek_relative));
                    this.itemView.setTag(R.id.weaponPrice, this.itemView.findViewById(R.id.weaponPrice));
                    this.itemView.setTag(R.id.weaponStartrak, this.itemView.findViewById(R.id.weaponStartrak));
                    this.itemView.setTag(R.id.weaponQuality, this.itemView.findViewById(R.id.weaponQuality));
                }
                // Children come from tags, so this works only on views created by this adapter's
                // inflate branch.
                ImageView imageView = (ImageView) this.itemView.getTag(R.id.pictureWpn);
                RelativeLayout relativeLayout = (RelativeLayout) this.itemView.getTag(R.id.upgrader_grid_item_ramecek_relative);
                this.priceText = (TextView) this.itemView.getTag(R.id.weaponPrice);
                this.startrakText = (TextView) this.itemView.getTag(R.id.weaponStartrak);
                this.qualityText = (TextView) this.itemView.getTag(R.id.weaponQuality);
                // statTrak 1 shows a badge: S in yellow-orange when the entry's id is in
                // souvenirIds, otherwise ST.
                if (coinflipEntry.statTrak == 1) {
                    if (ArrayUtils.contains(coinflipEntry.id, GameData.getInstance().souvenirIds)) {
                        this.startrakText.setText("S");
                        this.startrakText.setTextColor(coinflipActivity.getColor(R.color.yelloworange));
                    } else {
                        this.startrakText.setText("ST");
                        this.startrakText.setTextColor(coinflipActivity.getColor(R.color.startrak_color));
                    }
                    this.startrakText.setVisibility(View.VISIBLE);
                }
                // Locale.CANADA formats with a period as the decimal separator whatever the device
                // locale, so 3.456 becomes $3.46.
                this.priceText.setText("$".concat(String.format(Locale.CANADA, "%.2f", Double.valueOf(coinflipEntry.price))));
                imageView.setImageResource(coinflipEntry.imageResId);
                int rarity = coinflipEntry.rarity;
                // Checked in a fixed order against GameData's rank values; a rarity matching none
                // leaves the frame colour as the layout or an earlier binding left it.
                if (rarity == GameData.rankGray) {
                    relativeLayout.setBackgroundColor(this.grayColor);
                } else {
                    if (rarity == GameData.rankLightBlue) {
                        relativeLayout.setBackgroundColor(this.lightBlueColor);
                    } else {
                        if (rarity == GameData.rankBlue) {
                            relativeLayout.setBackgroundColor(this.blueColor);
                        } else {
                            if (rarity == GameData.rankPurple) {
                                relativeLayout.setBackgroundColor(this.purpleColor);
                            } else {
                                if (rarity == GameData.rankPink) {
                                    relativeLayout.setBackgroundColor(this.pinkColor);
                                } else {
                                    if (rarity == GameData.rankRed) {
                                        relativeLayout.setBackgroundColor(this.redColor);
                                    } else {
                                        if (rarity == GameData.rankYellow) {
                                            relativeLayout.setBackgroundColor(this.yellowColor);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // When selectedItems is null, finishCoinflip is called here and again below if it
                // is still null, and a new empty list is used so no row counts as selected.
                if (coinflipActivity.selectedItems == null) {
                    coinflipActivity.finishCoinflip();
                }
                ArrayList selected = coinflipActivity.selectedItems;
                if (selected == null) {
                    coinflipActivity.finishCoinflip();
                    selected = new ArrayList();
                }
                // Rows already in the selection get a black_opacity30 overlay on the image and
                // darker price text, and receive no new listeners.
                if (selected.contains(coinflipEntry.itemIndex)) {
                    imageView.setColorFilter(coinflipActivity.getColor(R.color.black_opacity30), PorterDuff.Mode.SRC_ATOP);
                    this.priceText.setTextColor(coinflipActivity.getColor(R.color.evenDarkerTextGrayColor));
                    imageView.invalidate();
                    this.priceText.invalidate();
                } else {
                    // Only unselected rows get listeners; both receive this adapter, and the click
                    // listener also receives the entry.
                    this.itemView.setOnTouchListener(new ViewTouchListener(2, this, imageView));
                    this.itemView.setOnClickListener(new ActionClickListener(6, this, coinflipEntry));
                }
                int quality = coinflipEntry.quality;
                // Wear 4 to 1 maps to FN, MW, FT and WW; zero, negative or any other value falls
                // through to BS.
                if (quality == 4) {
                    this.qualityText.setTextColor(this.fnColor);
                    this.qualityText.setText("FN");
                } else if (quality == 3) {
                    this.qualityText.setTextColor(this.mwColor);
                    this.qualityText.setText("MW");
                } else if (quality == 2) {
                    this.qualityText.setTextColor(this.ftColor);
                    this.qualityText.setText("FT");
                } else if (quality == 1) {
                    this.qualityText.setTextColor(this.wwColor);
                    this.qualityText.setText("WW");
                } else {
                    this.qualityText.setTextColor(this.bsColor);
                    this.qualityText.setText("BS");
                }
                return this.itemView;
            default:
                // The upgrader case binds the same layout the same way, but never dims rows and
                // always attaches listeners.
                UpgraderActivity itemPageActivity = (UpgraderActivity) hostActivity;
                this.itemView = view;
                UpgradeInfo upgradeInfo = (UpgradeInfo) list.get(position);
                if (this.itemView == null) {
                    this.itemView = layoutInflater.inflate(R.layout.grid_upgrader_item, viewGroup, false);
                    this.itemView.setTag(R.id.pictureWpn, this.itemView.findViewById(R.id.pictureWpn));
                    this.itemView.setTag(R.id.upgrader_grid_item_ramecek_relative, this.itemView.findViewById(R.id.upgrader_grid_item_ramecek_relative));
                    this.itemView.setTag(R.id.weaponPrice, this.itemView.findViewById(R.id.weaponPrice));
                    this.itemView.setTag(R.id.weaponStartrak, this.itemView.findViewById(R.id.weaponStartrak));
                    this.itemView.setTag(R.id.weaponQuality, this.itemView.findViewById(R.id.weaponQuality));
                }
                ImageView imageView2 = (ImageView) this.itemView.getTag(R.id.pictureWpn);
                RelativeLayout relativeLayout2 = (RelativeLayout) this.itemView.getTag(R.id.upgrader_grid_item_ramecek_relative);
                this.priceText = (TextView) this.itemView.getTag(R.id.weaponPrice);
                this.startrakText = (TextView) this.itemView.getTag(R.id.weaponStartrak);
                this.qualityText = (TextView) this.itemView.getTag(R.id.weaponQuality);
                if (upgradeInfo.statTrak == 1) {
                    if (ArrayUtils.contains(upgradeInfo.id, GameData.getInstance().souvenirIds)) {
                        this.startrakText.setText("S");
                        this.startrakText.setTextColor(itemPageActivity.getColor(R.color.yelloworange));
                    } else {
                        this.startrakText.setText("ST");
                        this.startrakText.setTextColor(itemPageActivity.getColor(R.color.startrak_color));
                    }
                    this.startrakText.setVisibility(View.VISIBLE);
                }
                // Same price format as the coinflip case: two decimals after a dollar sign.
                this.priceText.setText("$".concat(String.format(Locale.CANADA, "%.2f", Double.valueOf(upgradeInfo.price))));
                imageView2.setImageResource(upgradeInfo.imageResId);
                int upgradeRarity = upgradeInfo.rarity;
                // Same rank colour order as above; unmatched values leave the frame unchanged.
                if (upgradeRarity == GameData.rankGray) {
                    relativeLayout2.setBackgroundColor(this.grayColor);
                } else {
                    if (upgradeRarity == GameData.rankLightBlue) {
                        relativeLayout2.setBackgroundColor(this.lightBlueColor);
                    } else {
                        if (upgradeRarity == GameData.rankBlue) {
                            relativeLayout2.setBackgroundColor(this.blueColor);
                        } else {
                            if (upgradeRarity == GameData.rankPurple) {
                                relativeLayout2.setBackgroundColor(this.purpleColor);
                            } else {
                                if (upgradeRarity == GameData.rankPink) {
                                    relativeLayout2.setBackgroundColor(this.pinkColor);
                                } else {
                                    if (upgradeRarity == GameData.rankRed) {
                                        relativeLayout2.setBackgroundColor(this.redColor);
                                    } else {
                                        if (upgradeRarity == GameData.rankYellow) {
                                            relativeLayout2.setBackgroundColor(this.yellowColor);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Listener codes 4 and 9 differ from the 2 and 6 used for coinflip rows.
                this.itemView.setOnTouchListener(new ViewTouchListener(4, this, imageView2));
                this.itemView.setOnClickListener(new ActionClickListener(9, this, upgradeInfo));
                // Quality comes from the entry's wear field here, with the same label mapping as
                // the coinflip case.
                int upgradeQuality = upgradeInfo.wear;
                if (upgradeQuality == 4) {
                    this.qualityText.setTextColor(this.fnColor);
                    this.qualityText.setText("FN");
                } else if (upgradeQuality == 3) {
                    this.qualityText.setTextColor(this.mwColor);
                    this.qualityText.setText("MW");
                } else if (upgradeQuality == 2) {
                    this.qualityText.setTextColor(this.ftColor);
                    this.qualityText.setText("FT");
                } else if (upgradeQuality == 1) {
                    this.qualityText.setTextColor(this.wwColor);
                    this.qualityText.setText("WW");
                } else {
                    this.qualityText.setTextColor(this.bsColor);
                    this.qualityText.setText("BS");
                }
                return this.itemView;
        }
    }
}
