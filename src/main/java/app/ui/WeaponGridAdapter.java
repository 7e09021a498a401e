/*
 * Turns a list of case item ids into grid rows that show a picture, a two-line name with the
 * weapon part in bold, a drop chance, a 60 to 100 percent value range and a rarity-coloured
 * stripe. The constructor resolves each id against GameData once into GridEntry objects, and
 * getView binds a new or recycled row from those entries. getView also stores the row's views in
 * shared fields and keeps the first value layout seen at each position in columnViews, which is
 * sized from the id array so positions line up. The placeholder bitmap is built once and set on
 * every row's slot image before Picasso loads the item picture.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.graphics.BitmapLoader;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import welrarix.casesimulatorultimate.R;

/**
 * Grid adapter for the contents of a paid case.
 */
public final class WeaponGridAdapter extends BaseAdapter {

    /**
     * One entry per constructor id, in input order, so a grid position indexes this list, the
     * chances array and columnViews alike.
     */
    public final ArrayList<GridEntry> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * When true, a value row is made visible the first time its position is bound; it is never
     * hidden again here.
     */
    public boolean showValues;

    /**
     * The fields below are reassigned on every getView, so they always refer to the views of the
     * row bound last.
     */
    public ImageView slotImage;
    public TextView chanceText;
    /**
     * Length of the bold prefix for the row bound last. It is set in getView just before the span
     * is applied.
     */
    public int nameLength;
    public TextView valueText;
    public TextView rarityStripe;
    /**
     * One slot per grid position, filled with that position's value layout the first time the
     * position is bound.
     */
    public final LinearLayout[] columnViews;
    /**
     * One slot background shared by every row. It is drawn once here, so binding a row never
     * allocates a bitmap for it.
     */
    public final Bitmap placeholderBitmap;

    /**
     * imageIds and chances are read in parallel, so chances must be at least as long as imageIds.
     * An id of 10000 or more indexes gunItems after subtracting 10000 (10003 reads gunItems index
     * 3); any lower id indexes skins directly.
     */
    public WeaponGridAdapter(Context context, int[] imageIds, int[] chances, boolean isPrice) {
        this.inflater = (LayoutInflater.from(context));
        this.context = context;
        Resources res = context.getResources();
        showValues = isPrice;
        // The placeholder is a square of one column width in pixels.
        int i = res.getDimensionPixelSize(R.dimen.caseopening_grid_column_width);
        placeholderBitmap = BitmapLoader.createSlotBitmap(res, i, i);
        // One slot per id, so columnViews always has the same length as the list that getCount
        // reports.
        columnViews = new LinearLayout[imageIds.length];

        for (int k = 0; k < imageIds.length; k++) {
            // ids from 10000 up point into the gun item list, lower ones into the skin list
            if (imageIds[k] >= 10000) {
                // Each of these reads fetches the same gunItems element again. An id that points
                // past the end of the list fails here.
                String name = ((GunItem) GameData.getInstance().gunItems.get(imageIds[k] - 10000)).name;
                int imageId = (((GunItem) GameData.getInstance().gunItems.get(imageIds[k] - 10000)).imageRes);
                // For a gun, the gun's id goes into the rarity slot, so getView picks the stripe
                // colour from that id.
                int rarity = (((GunItem) GameData.getInstance().gunItems.get(imageIds[k] - 10000)).id);
                int chance = (chances[k]);
                // The price at wear index 4 becomes the upper bound of the value range shown in
                // the grid.
                double valueSN = (
                        ((GunItem) GameData.getInstance().gunItems.get(imageIds[k] - 10000)).priceForWear(4));

                items.add(new GridEntry(valueSN, imageId, rarity, chance, name));
            } else {
                String name = ((Skin) GameData.getInstance().skins.get(imageIds[k])).name;
                // For a skin, tier is passed as the image resource and rank as the rarity.
                int imageId = (((Skin) GameData.getInstance().skins.get(imageIds[k])).tier);
                int rarity = (((Skin) GameData.getInstance().skins.get(imageIds[k])).rank);
                int chance = (chances[k]);
                // Uses the same wear index 4 as the gun branch, but through Skin's priceAtWear.
                double valueSN = (((Skin) GameData.getInstance().skins.get(imageIds[k])).priceAtWear(4));
                items.add(new GridEntry(valueSN, imageId, rarity, chance, name));
            }
        }
    }


    @Override
    public int getCount() {
        // One row per id given to the constructor. Nothing in this class adds or removes entries
        // after construction.
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The image id doubles as the item id, so two entries sharing an image report the same id.
        return items.get(position).imageId;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The child views are stored as tags keyed by their own ids, so findViewById runs only
        // once per inflated view and recycled views reuse them.
        if (convertView == null) {
            // Inflating with attachToRoot false lets the grid add the row itself, while the parent
            // still supplies the layout params.
            convertView = inflater.inflate(R.layout.grid_paid_weapon_item, parent, false);
            convertView.setTag(R.id.pictureWpn, convertView.findViewById(R.id.pictureWpn));
            convertView.setTag(R.id.textWpn, convertView.findViewById(R.id.textWpn));
            convertView.setTag(R.id.pictureSlot, convertView.findViewById(R.id.pictureSlot));
            convertView.setTag(R.id.chanceWpn, convertView.findViewById(R.id.chanceWpn));
            convertView.setTag(R.id.valueWpn, convertView.findViewById(R.id.valueWpn));
            convertView.setTag(R.id.valueLayout, convertView.findViewById(R.id.valueLayout));
            convertView.setTag(R.id.picturePruh, convertView.findViewById(R.id.picturePruh));
        }


        // Every row this adapter inflates passed through the branch above, so these tags hold the
        // child views found at inflation.
        ImageView picture = (ImageView) convertView.getTag(R.id.pictureWpn);
        TextView name = (TextView) convertView.getTag(R.id.textWpn);
        slotImage = (ImageView) convertView.getTag(R.id.pictureSlot);
        chanceText = (TextView) convertView.getTag(R.id.chanceWpn);
        valueText = (TextView) convertView.getTag(R.id.valueWpn);
        rarityStripe = (TextView) convertView.getTag(R.id.picturePruh);
        LinearLayout cachedLinearLayout = (LinearLayout) convertView.getTag(
                R.id.valueLayout);
        // The first layout bound at a position is kept there. Later binds of that position, even
        // with a different recycled view, neither replace it nor touch its visibility.
        if (cachedLinearLayout != null && columnViews[position] == null) {
            columnViews[position] = cachedLinearLayout;
            if (showValues)
                cachedLinearLayout.setVisibility(View.VISIBLE);
        }


        GridEntry item = items.get(position);

        chanceText.setText(AppUtils.roundToCents(item.chance) / 100 + "%");

        double price = item.price;
        // The range runs from 60% to 100% of the price. Locale.CANADA keeps a dot decimal
        // separator, e.g. price 10 gives "$6.00 - 10.00".
        String valueStr = "$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(price * .6)) +
                " - " + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(price));
        valueText.setText(
                valueStr
        );

        // Reset on every bind so a recycled row never keeps an earlier slot image.
        slotImage.setImageBitmap(placeholderBitmap);

        // Picasso loads the drawable asynchronously. NO_STORE keeps the decoded image out of
        // Picasso's memory cache, so every bind decodes it again.
        Picasso.get()
                .load(item.imageId)
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_STORE)
                .into(picture);


        String nameText = item.name;

        // The regex escapes the pipe, so "AK-47 | Redline" splits into the weapon and the skin
        // part. A name without " | " stays as one element.
        String[] nametextarray = nameText.split(" \\| ");

        // Only a name that has a skin part is considered for shortening.
        if (nametextarray.length > 1) {
            String name2 = nameText.split(" \\| ")[1];
            // A skin part of 18 or more characters is cut to 15 plus "..", 17 in all; a
            // 20-character part becomes 15 + 2.
            if (name2.length() >= 18) {
                nametextarray[1] = nametextarray[1].substring(0, 15);
                nametextarray[1] = nametextarray[1] + "..";
            }
        }

        // A two-part name becomes "weapon\nskin". A name with no separator is shown unchanged.
        StringBuilder text = new StringBuilder();
        if (nametextarray.length > 1) {
            text.append(nametextarray[0]);
            text.append("\n");
            text.append(nametextarray[1]);
            name.setText(text.toString());
        } else name.setText(nameText);

        // The Spannable copies the text just set on the TextView, so the span lies over exactly
        // what is displayed.
        Spannable WeaponName = new SpannableStringBuilder(name.getText());

        StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);

        // The bold span length is the weapon part, which is exactly the first line of the two-line
        // text.
        if (nametextarray.length > 0)
            nameLength = nametextarray[0].length();
        else nameLength = nameText.length();

        // nameLength falls back to the whole name only when split returned no elements. That
        // happens for a name made of nothing but separators, such as " | ", which split turns into
        // an empty array.
        WeaponName.setSpan(bold, 0, nameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // bold the weapon part of the name
        name.setText(WeaponName);

        // rarity tiers 1 to 7, from consumer grade up to extraordinary
        int rarity = item.rarity;
        // A rarity outside 1 to 7 sets no colour on the stripe. Gun entries carry the gun's id as
        // rarity, so their colour follows that id.
        TextView container = rarityStripe;
        if (rarity == 1)
            container.setBackgroundColor(context.getColor(R.color.weapon_gray_gradient_start));
        else if (rarity == 2)
            container.setBackgroundColor(context.getColor(R.color.weapon_lightblue_gradient_start));
        else if (rarity == 3)
            container.setBackgroundColor(context.getColor(R.color.weapon_blue_gradient_start));
        else if (rarity == 4)
            container.setBackgroundColor(context.getColor(R.color.weapon_purple_gradient_start));
        else if (rarity == 5)
            container.setBackgroundColor(context.getColor(R.color.weapon_pink_gradient_start));
        else if (rarity == 6)
            container.setBackgroundColor(context.getColor(R.color.weapon_red_gradient_start));
        else if (rarity == 7)
            container.setBackgroundColor(context.getColor(R.color.weapon_yellow_gradient_start));
        return convertView;
    }
}
