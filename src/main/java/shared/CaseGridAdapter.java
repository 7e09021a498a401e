/*
 * Builds one CaseItem for each souvenir package and special case in a single list, souvenirs
 * first, and binds each item to a grid cell. Lock state is worked out from the activity's level
 * index at every bind, so a rank gain shows as soon as updateItem or a rebind runs. Each item
 * remembers its NEW badge view in lockView. getView copies that view's visibility to the badge of
 * whichever cell now shows the item, and bindLock then sets or clears the cell's touch and click
 * listeners.
 */
package shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.GameData;
import app.ui.PressHighlightListener;
import welrarix.casesimulatorultimate.CaseOpenClickListener;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.PaidOpeningActivity;
import welrarix.casesimulatorultimate.R;

/**
 * Grid adapter of the cases tab's package grid: the souvenir packages, opened free through
 * FragmentActivity.openCase, then from specialStart on the special cases, opened for their price
 * in PaidOpeningActivity (casepos = index - specialStart). Special case k unlocks at rank k / 2;
 * one that a new rank unlocks while the tab lives gets a NEW badge until it is opened.
 */
public final class CaseGridAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final ArrayList<CaseItem> items = new ArrayList<>();
    /**
     * Index of the first special case, which equals the number of souvenir packages.
     */
    public final int specialStart;

    public CaseGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        GameData data = GameData.getInstance();
        for (int i = 0; i < data.souvenirNames.length; i++) {
            items.add(new CaseItem(i, data.souvenirNames[i], data.souvenirImages[i]));
        }
        specialStart = items.size();
        // The count of special cases comes from PaidOpeningActivity.caseItemIds. Names, images and
        // prices come from GameData arrays, so those arrays must be at least as long.
        for (int k = 0; k < PaidOpeningActivity.caseItemIds.length; k++) {
            CaseItem item = new CaseItem(specialStart + k, data.caseNames[k], data.caseImages[k]);
            items.add(item);
            // available starts true only for cases still locked when the adapter is built. It
            // marks them as cases whose later unlock still has to be announced.
            item.available = !isUnlocked(item.index);
        }
    }

    public boolean isSpecialItem(int index) {
        return index >= specialStart;
    }

    /** Souvenir packages are always open; special case k needs rank k / 2. */
    public boolean isUnlocked(int index) {
        // The context must be a FragmentActivity, or this cast throws. Integer division pairs the
        // cases: cases 0 and 1 need rank 0, cases 2 and 3 need rank 1, and so on.
        return !isSpecialItem(index) || ((FragmentActivity) context).getLevelIndex() >= (index - specialStart) / 2;
    }

    /**
     * Shows the cell's lock state again; with isNew the unlocked special case gets its NEW badge
     * and is no longer waiting to be announced.
     */
    public void updateItem(int index, boolean isNew) {
        CaseItem item = items.get(index);
        if (isNew) {
            item.available = false;
        }
        // lockView stays null until the item's cell has been bound once. Until then only the flag
        // changes, and getView shows the state on the next bind.
        if (item.lockView != null) {
            if (isNew) {
                item.lockView.setVisibility(View.VISIBLE);
            }
            // bindLock looks up the picture and the lock text under the badge's parent, so that
            // parent must be the view that contains them.
            bindLock(item, (View) item.lockView.getParent());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.case_grid_item, parent, false);
        }
        CaseItem item = items.get(position);
        ImageView picture = view.findViewById(R.id.picture);
        Picasso.get().load(item.imageRes).into(picture);
        TextView name = view.findViewById(R.id.text);
        if (isSpecialItem(position)) {
            // unitPrices is indexed by the special case's own number, position - specialStart.
            // Locale.CANADA keeps a dot separator, so 2.5 shows as "$2.50".
            name.setText(item.name + "\n$" + String.format(Locale.CANADA, "%.2f",
                    GameData.getInstance().unitPrices[position - specialStart]));
        } else {
            name.setText(item.name);
        }
        // The badge keeps its state when the grid binds the cell again.
        View badge = view.findViewById(R.id.case_grid_new);
        // On an item's first bind lockView is null, so its badge starts hidden.
        badge.setVisibility(item.lockView != null ? item.lockView.getVisibility() : View.GONE);
        // The item now tracks this cell's badge, so updateItem reaches the cell that currently
        // shows it.
        item.lockView = badge;
        bindLock(item, view);
        return view;
    }

    /** Covers a locked special case with its rank; an unlocked cell opens on a tap. */
    private void bindLock(CaseItem item, View cell) {
        ImageView picture = cell.findViewById(R.id.picture);
        TextView lock = cell.findViewById(R.id.case_grid_lock);
        if (isUnlocked(item.index)) {
            lock.setVisibility(View.GONE);
            // New highlight and click listeners are set on every bind. They replace whatever the
            // recycled cell carried for the item it showed before.
            picture.setOnTouchListener(new PressHighlightListener(1));
            picture.setOnClickListener(new CaseOpenClickListener(this, item));
        } else {
            // The rank shown is the same k / 2 that isUnlocked tests. For example, special case 5
            // shows rank 2.
            lock.setText(context.getString(R.string.cases_locked_rank, (item.index - specialStart) / 2));
            lock.setVisibility(View.VISIBLE);
            // Clearing both listeners keeps a recycled cell from opening the case it showed
            // before.
            picture.setOnTouchListener(null);
            picture.setOnClickListener(null);
        }
    }
}
