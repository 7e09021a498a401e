/*
 * Gives pressed feedback to a grid item by tinting an overlay image and lightening its background
 * while a finger is down, then restores both on release or cancel. Restoring the background is
 * left to the owning InventoryGridAdapter, which chooses the colour from the holder's state.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import welrarix.casesimulatorultimate.R;

public final class ColorFilterTouchListener implements View.OnTouchListener {

    public final ImageView overlay;
    public final ImageView background;
    public final InventoryGridAdapter owner;
    public final FavoriteItem holder;

    public ColorFilterTouchListener(InventoryGridAdapter owner, ImageView overlay, ImageView background,
    FavoriteItem holder) {
        this.owner = owner;
        this.overlay = overlay;
        this.background = background;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // SRC_ATOP tints only the overlay's opaque pixels, leaving transparent areas
                // untouched.
                overlay.setColorFilter(owner.context.getColor(R.color.white_opacity16), PorterDuff.Mode.SRC_ATOP);
                background.setBackgroundColor(owner.context.getColor(R.color.white_opacity70));
                background.invalidate();
                overlay.invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overlay.clearColorFilter();
                // The background colour is not reset directly here; the adapter re-applies
                // whatever colour matches this holder.
                owner.updateSelectionBackground(holder, background);
                overlay.invalidate();
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
