/*
 * Shows every free case from GameData as a grid cell with a picture and a name. The constructor
 * copies caseNames and caseImages into CaseEntry objects once, each with its case index. getView
 * then binds one entry per cell: it loads the picture with Picasso and sets a press highlight and
 * an ActionClickListener of kind 8, which gets the adapter and the entry.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import welrarix.casesimulatorultimate.R;

/*
 * Grid adapter for available cases
 */

public final class FreeCaseGridAdapter extends BaseAdapter {

    public final ArrayList<CaseEntry> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public final Context context;

    public FreeCaseGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        context.getResources().getDimensionPixelSize(R.dimen.cases_grid_column_width);
        // caseImages has the same length as caseNames, so each index i has both a name and an
        // image.
        for (int i = 0; i < GameData.getInstance().caseNames.length; i++) {
            items.add(new CaseEntry(GameData.getInstance().caseNames[i], GameData.getInstance().caseImages[i], i));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the entry's imageId, which need not be unique across entries.
        return items.get(i).imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ImageView picture;
        TextView name;
        // A new view caches its picture and text views as tags keyed by their own ids, so later
        // binds of a recycled view skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.grid_item, container, false);
            view.setTag(R.id.picture, view.findViewById(R.id.picture));
            view.setTag(R.id.text, view.findViewById(R.id.text));
        }
        picture = (ImageView) view.getTag(R.id.picture);
        name = (TextView) view.getTag(R.id.text);
        CaseEntry item = items.get(position);
        Picasso.get().load(item.imageId).into(picture);
        name.setText(item.name);
        // Both listeners are set again on every bind, so a recycled cell always acts on its
        // current entry.
        picture.setOnTouchListener(new PressHighlightListener(1));
        picture.setOnClickListener(new ActionClickListener(8, this, item));
        return view;
    }
}
