/*
 * Two helpers for the item grids: one makes a blank ARGB bitmap for an empty slot, the other picks
 * a decode sample size. Both are static and keep no state between calls.
 */
package app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps of the item grids: the empty slot behind an item picture, and the sample size that
 * decodes a picture no larger than it needs to be.
 */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    /** An empty (transparent) slot of the given size in pixels. */
    public static Bitmap createSlotBitmap(Resources resources, int width, int height) {
        // Math.max keeps both sides at least 1 pixel, because Bitmap.createBitmap rejects a zero
        // or negative size. The resources argument is not read.
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    /**
     * The largest power of two that keeps the decoded image at least the requested size in both
     * directions; options hold the image's bounds.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // An image already within the requested size in both directions keeps sample size 1.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Example: a 1000x800 image with a 200x200 request gives halves of 500 and 400. The
            // loop doubles to 2 (400 >= 200) and then to 4 (200 >= 200), and stops at 400/4 = 100.
            // It returns 4, which decodes to 250x200.
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
