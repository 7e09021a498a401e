/*
 * Lists a contiguous range of GameData.skins in a grid: position p maps to skin start + p, and
 * both ends are included. Each bind shows a shared placeholder slot bitmap under the skin picture
 * that Picasso loads. It also shows the name split onto two lines and a stripe coloured by rank.
 * The layout's chance label is hidden.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.graphics.BitmapLoader;
import welrarix.casesimulatorultimate.R;

/**
 * Grid adapter for the contents of a free case or souvenir package: the skins from start to end
 * (inclusive) of GameData.skins, each with its picture, name and rarity stripe.
 */
public final class FreeWeaponGridAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final int start;
    public final int end;
    public final Bitmap placeholderBitmap;

    public FreeWeaponGridAdapter(Context context, int start, int end) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.start = start;
        this.end = end;
        // The slot bitmap is square, sized to the grid column width, and made once for all cells.
        int size = context.getResources().getDimensionPixelSize(R.dimen.caseopening_grid_column_width);
        placeholderBitmap = BitmapLoader.createSlotBitmap(context.getResources(), size, size);
    }

    @Override
    public int getCount() {
        // For example, start 10 and end 14 give 5 cells, and end = start - 1 gives an empty grid.
        return end - start + 1;
    }

    @Override
    public Object getItem(int position) {
        return GameData.getInstance().skins.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        return start + position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.grid_paid_weapon_item, parent, false);
            // The label is hidden only when the view is inflated, and a recycled view keeps it
            // hidden.
            view.findViewById(R.id.chanceWpn).setVisibility(View.GONE);
        }
        Skin skin = GameData.getInstance().skins.get(start + position);
        ((ImageView) view.findViewById(R.id.pictureSlot)).setImageBitmap(placeholderBitmap);
        Picasso.get().load(skin.tier).into((ImageView) view.findViewById(R.id.pictureWpn));
        // "Weapon | Finish" shows on two lines.
        ((TextView) view.findViewById(R.id.textWpn)).setText(skin.name.replace(" | ", "\n"));
        int[] colors = {R.color.weapon_gray_gradient_start, R.color.weapon_lightblue_gradient_start,
                R.color.weapon_blue_gradient_start, R.color.weapon_purple_gradient_start,
                R.color.weapon_pink_gradient_start, R.color.weapon_red_gradient_start,
                R.color.weapon_yellow_gradient_start};
        // Rank r picks colors[r - 1], so rank 4 gives the purple colour; a rank outside 1..7
        // leaves the stripe as it was.
        if (skin.rank >= 1 && skin.rank <= colors.length) {
            view.findViewById(R.id.picturePruh).setBackgroundColor(context.getColor(colors[skin.rank - 1]));
        }
        return view;
    }
}
