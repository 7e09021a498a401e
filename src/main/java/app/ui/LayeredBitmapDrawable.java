/*
 * Stacks two bitmaps in one drawable: the constructor takes a base and an optional overlay from an
 * array, and draw paints the base and then the overlay with a SRC_ATOP paint inside a saved layer.
 * Alpha and color filter requests are ignored.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

// Draws a base bitmap with an optional overlay bitmap composited on top of it (SRC_ATOP).
public final class LayeredBitmapDrawable extends Drawable {
    public final Bitmap base;
    public Bitmap overlay;
    public final Paint paint = new Paint();

    /**
     * The array needs at least one element, or indexing it throws; a one-element array leaves
     * overlay null, so draw paints the base alone.
     */
    public LayeredBitmapDrawable(Bitmap[] bitmaps) {
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        this.base = bitmaps[0];
        if (bitmaps.length > 1) {
            this.overlay = bitmaps[1];
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // The separate layer makes SRC_ATOP clip the overlay to the base's opaque pixels rather
        // than to whatever the canvas already holds.
        canvas.saveLayer(null, null, 31);
        canvas.drawBitmap(this.base, 0.0f, 0.0f, null);
        Bitmap stacked = this.overlay;
        if (stacked != null) {
            canvas.drawBitmap(stacked, 0.0f, 0.0f, this.paint);
        }
        canvas.restore();
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
