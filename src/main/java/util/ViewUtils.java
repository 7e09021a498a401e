/*
 * Static wrapper that passes a colour to Drawable.setTint; the drawable must not be null.
 */
package util;

import android.graphics.drawable.Drawable;

/**
 * Small helpers for views and their drawables.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Tints the drawable (a view's background) in the colour. */
    public static void setTint(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
