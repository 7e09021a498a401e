/*
 * A long press toggles a FavoriteItem's selected flag, then asks the adapter to redraw that item's
 * background to match the new state.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

public final class ToggleLongClickListener implements View.OnLongClickListener {
    public final InventoryGridAdapter host;
    public final FavoriteItem item;
    public final ImageView imageView;

    public ToggleLongClickListener(InventoryGridAdapter inventoryGridAdapter, FavoriteItem item, ImageView background) {
        this.host = inventoryGridAdapter;
        this.item = item;
        this.imageView = background;
    }

    @Override
    public final boolean onLongClick(final View v) {
        this.item.selected = !this.item.selected;
        host.updateSelectionBackground(this.item, this.imageView);
        // Returning false leaves the long click unconsumed, so the view's other long-click
        // handling can still run.
        return false;
    }
}
