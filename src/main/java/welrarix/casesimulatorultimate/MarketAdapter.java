/*
 * Supplies the market grid with one page of sellable items. rebuildItems reads the static id lists
 * and currentPage from MarketFragment and skips whatever earlier pages used up. It then fills
 * items with ItemSlot entries, skins first and knives in any space left over. getView binds a slot
 * to a recycled market_item cell: a downsampled weapon image, the name with its first part in
 * bold, a fee line and a price that depend on the unlocked market upgrades, and a rarity-coloured
 * bar. The list only reflects a new page when rebuildItems runs again, as it does once from the
 * constructor.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.AppUtils;
import app.ui.GameData;
import app.ui.GunItem;
import app.ui.ItemSlot;
import app.ui.ItemTouchListener;
import app.ui.MarketFragment;
import app.ui.Skin;

import app.graphics.BitmapLoader;

import java.util.ArrayList;
import java.util.Locale;

public final class MarketAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final Resources resources;
    public final Context context;
    /**
     * Edge length in pixels, used for the placeholder bitmap and as the target size when
     * downsampling item images.
     */
    public final int iconSize;
    public final BitmapDrawable placeholderDrawable;
    public final int blackTextColor;
    public final int whiteTextColor;
    
    /**
     * These view fields are overwritten on every getView call, so they point at the cell bound
     * most recently, not at any particular position.
     */
    public View convertView;
    public TextView nameView;
    public TextView priceView;
    public TextView taxView;
    public TextView rarityBar;
    public ArrayList<ItemSlot> items;

    public MarketAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.resources = context.getResources();
        this.iconSize = resources.getDimensionPixelSize(R.dimen.market_item_iv_width_height);
        Bitmap ph = BitmapLoader.createSlotBitmap(resources, iconSize , iconSize);
        this.placeholderDrawable = new BitmapDrawable(resources, ph);
        
        final int[] rarityColorRes = {
        		R.color.weapon_gray_gradient_start, R.color.weapon_lightblue_gradient_start, R.color.weapon_blue_gradient_start, R.color.weapon_purple_gradient_start,
        		R.color.weapon_pink_gradient_start, R.color.weapon_red_gradient_start, R.color.weapon_yellow_gradient_start
        	};
        
        for (final int res : rarityColorRes) {
        	resolveColor(res);
        }
        blackTextColor = context.getColor(R.color.black_opacity9);
        whiteTextColor = context.getColor(R.color.white_opacity16);
        rebuildItems();
    }

    public final void resolveColor(int colorRes) {
        context.getColor(colorRes);
    }

    /**
     * Pages are filled with skins first, and knives only fill what the skins leave of a page; the
     * existing list is cleared and refilled rather than replaced.
     */
    public final void rebuildItems() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        int skinsToSkip = 0;
        int knivesToSkip = 0;

        // Counts the skins shown on pages before currentPage, each earlier page taking up to
        // itemsPerPage of them.
        int skinsLeft = MarketFragment.pageItemIds.size();
        for (int page = 0; page < MarketFragment.currentPage; page++) {
            if (skinsLeft >= MarketFragment.itemsPerPage) {
                skinsToSkip += MarketFragment.itemsPerPage;
                skinsLeft -= MarketFragment.itemsPerPage;
            } else {
                skinsToSkip += skinsLeft;
                skinsLeft = 0;
            }
        }
        
        int knivesLeftBeforeCurrentPage = MarketFragment.pageKnifeIds.size();
        // Replays the same earlier pages to see how much room each one left for knives. Example
        // with itemsPerPage 10, 25 skins and currentPage 3: skinsToSkip is 25, and pages 0 and 1
        // hold only skins (25 to 15 to 5). Page 2 holds the last 5 skins plus 5 knives, so
        // knivesToSkip becomes 5.
        int itemsToGetKnives = skinsToSkip;
        for (int page = 0; page < MarketFragment.currentPage; page++) {
            if (itemsToGetKnives >= MarketFragment.itemsPerPage) {
                itemsToGetKnives -= MarketFragment.itemsPerPage;
            } else {
                int neededForKnives = MarketFragment.itemsPerPage - itemsToGetKnives;
                if (knivesLeftBeforeCurrentPage >= neededForKnives) {
                    knivesToSkip += neededForKnives;
                    knivesLeftBeforeCurrentPage -= neededForKnives;
                } else {
                    knivesToSkip += knivesLeftBeforeCurrentPage;
                    knivesLeftBeforeCurrentPage = 0;
                }
                // Once the skins are used up, each following page needs a full itemsPerPage of
                // knives.
                itemsToGetKnives = 0;
            }
        }

        // Starts at the first skin not shown on an earlier page; on a page past the last skin this
        // loop adds nothing.
        int current = skinsToSkip;
        for (int i = 0; i < MarketFragment.itemsPerPage && current < MarketFragment.pageItemIds.size(); i++, current++) {
            if (items.size() >= MarketFragment.itemsPerPage || current >= MarketFragment.pageItemIds.size()) break;
            int itemId = (Integer) MarketFragment.pageItemIds.get(current);
            // Every field comes from the same Skin looked up by id, and the price is priceAtWear
            // at that skin's own wear.
            items.add(new ItemSlot(((Skin) GameData.getInstance().skins.get(itemId)).priceAtWear(((Skin) GameData.getInstance().skins.get(itemId)).wear), ((Skin) GameData.getInstance().skins.get(itemId)).tier, current, ((Skin) GameData.getInstance().skins.get(itemId)).rank, ((Skin) GameData.getInstance().skins.get(itemId)).name));
        }

        // Knives only go into slots the skins left empty, because the loop stops as soon as items
        // reaches itemsPerPage; continuing the example, page 3 takes knives from index 5 onward.
        int knifIndx = knivesToSkip;
        for (int i = 0; i < MarketFragment.itemsPerPage && knifIndx < MarketFragment.pageKnifeIds.size(); i++, knifIndx++) {
            if (items.size() >= MarketFragment.itemsPerPage || knifIndx >= MarketFragment.pageKnifeIds.size()) break;
            // knife ids are stored offset by 10000
            int id = (Integer) MarketFragment.pageKnifeIds.get(knifIndx) - 10000;
            items.add(new ItemSlot(((GunItem) GameData.getInstance().gunItems.get(id)).priceForWear(((GunItem) GameData.getInstance().gunItems.get(id)).wear), ((GunItem) GameData.getInstance().gunItems.get(id)).imageRes, knifIndx, ((GunItem) GameData.getInstance().gunItems.get(id)).id, ((GunItem) GameData.getInstance().gunItems.get(id)).name));
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the slot's image resource rather than its position, so two slots with the same
        // image share an id.
        return items.get(position).imageRes;
    }

    @Override
    public final View getView(int position, View convertViewLocal, ViewGroup parent) {
    	this.convertView = convertViewLocal;
        final ItemSlot item = items.get(position);
        ImageView pictureWpn;
        View marketcelyrelativ;
        
        // A new cell caches each child view as a tag keyed by its own id, so a recycled cell is
        // bound without findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.market_item, parent, false);
            convertView.setTag(R.id.pictureWpn, convertView.findViewById(R.id.pictureWpn));
            convertView.setTag(R.id.picturePruh, convertView.findViewById(R.id.picturePruh));
            convertView.setTag(R.id.gunTextView, convertView.findViewById(R.id.gunTextView));
            convertView.setTag(R.id.gunPrizeTextView, convertView.findViewById(R.id.gunPrizeTextView));
            convertView.setTag(R.id.marketcelyrelativ, convertView.findViewById(R.id.marketcelyrelativ));
            convertView.setTag(R.id.gunPrizeTextViewTax, convertView.findViewById(R.id.gunPrizeTextViewTax));
        }
        
        pictureWpn = (ImageView) convertView.getTag(R.id.pictureWpn);
        nameView = (TextView) convertView.getTag(R.id.gunTextView);
        priceView = (TextView) convertView.getTag(R.id.gunPrizeTextView);
        rarityBar = (TextView) convertView.getTag(R.id.picturePruh);
        marketcelyrelativ = (View) convertView.getTag(R.id.marketcelyrelativ);
        taxView = (TextView) convertView.getTag(R.id.gunPrizeTextViewTax);
        
        // The no-fee upgrade takes precedence over the 25 percent one. Without either, the fee is
        // half the price: a price of 10.00 shows a fee of 5.00, or 2.50 with the 25 percent
        // upgrade.
        if (UpgradeTree.getInstance().isUnlocked(context, TechTree.Upgrades.MARKETNOFEE)) {
			taxView.setVisibility(View.GONE);
   		}else if (UpgradeTree.getInstance().isUnlocked(context, TechTree.Upgrades.MARKET25PRCNT)) {
   			// Locale.CANADA fixes a dot as the decimal separator whatever the device locale is.
   			taxView.setText(resources.getString(R.string.market_fee) + "$" + String.format(Locale.CANADA, "%.2f", item.price / 4.0));
   		}else {
   			taxView.setText(resources.getString(R.string.market_fee) + "$" + String.format(Locale.CANADA, "%.2f", item.price / 2.0));
   		}
        
        pictureWpn.setBackground(placeholderDrawable);
        final int imageResource = item.imageRes;
        final String itemName = item.name;
        
        // Two-pass decode: the first pass reads only the image dimensions, which
        // calculateInSampleSize uses to pick a downsampling factor for an iconSize square before
        // the real decode. inScaled is off, so no density scaling is applied to the result.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeResource(resources, imageResource, options);
        
        options.inSampleSize = BitmapLoader.calculateInSampleSize(options, iconSize, iconSize);
        options.inJustDecodeBounds = false;
        
        pictureWpn.setImageBitmap(BitmapFactory.decodeResource(resources, imageResource , options));
        // A name containing " | " is split over two lines with the part before it in bold, so
        // "Rifle | Finish" becomes "Rifle" over "Finish"; a name without the separator is bolded
        // whole.
        String[] parts = itemName.split(" \\| ");
        String formattedName = parts.length > 1 ? parts[0] + "\n" + parts[1] : itemName;
        
        SpannableStringBuilder wordToSpan = new SpannableStringBuilder(formattedName);
        wordToSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, parts[0].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	nameView.setText(wordToSpan);
    	
    	// The same builder is cleared and reused for the price, so the name's bold span is gone
    	// before the dollar sign is coloured.
    	wordToSpan.clear();
    	SpannableStringBuilder dollarText = wordToSpan.append("$");
    	// The shown price adds the same fee as the fee line: 10.00 becomes 15.00, 12.50 with the
    	// 25 percent upgrade, and stays 10.00 with no fee.
    	dollarText.append(String.format(Locale.CANADA, "%.2f", UpgradeTree.getInstance().isUnlocked(context, TechTree.Upgrades.MARKETNOFEE) ? AppUtils.roundToCents(item.price) : UpgradeTree.getInstance().isUnlocked(context, TechTree.Upgrades.MARKET25PRCNT) ? AppUtils.roundToCents(item.price / 4.0 + item.price) :AppUtils.roundToCents(item.price / 2.0 + item.price)));
        wordToSpan.setSpan(new ForegroundColorSpan(context.getColor(R.color.green)), 0, 1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        
        priceView.setText(wordToSpan);

        int rarity = item.rank;
        View rarityview = rarityBar;

        // A rank matching none of these leaves the bar with whatever background the recycled cell
        // already had.
        if (rarity == GameData.rankGray) {
            rarityview.setBackgroundColor(context.getColor(R.color.weapon_gray_gradient_start));
        } else {
            if (rarity == GameData.rankLightBlue) {
                rarityview.setBackgroundColor(context.getColor(R.color.weapon_lightblue_gradient_start));
            } else {
                if (rarity == GameData.rankBlue) {
                    rarityview.setBackgroundColor(context.getColor(R.color.weapon_blue_gradient_start));
                } else {
                    if (rarity == GameData.rankPurple) {
                        rarityview.setBackgroundColor(context.getColor(R.color.weapon_purple_gradient_start));
                    } else {
                        if (rarity == GameData.rankPink) {
                            rarityview.setBackgroundColor(context.getColor(R.color.weapon_pink_gradient_start));
                        } else {
                            if (rarity == GameData.rankRed) {
                                rarityview.setBackgroundColor(context.getColor(R.color.weapon_red_gradient_start));
                            } else {
                                if (rarity == GameData.rankYellow) {
                                    rarityview.setBackgroundColor(context.getColor(R.color.weapon_yellow_gradient_start));
                                }
                            }
                        }
                    }
                }
            }
        }

        final View finalMarketrel = marketcelyrelativ;
        // Each bind attaches a fresh touch listener carrying this adapter, the cell's container
        // and the slot now shown in it.
        marketcelyrelativ.setOnTouchListener(new ItemTouchListener(this, finalMarketrel, item));

        return convertView;
    }
}
