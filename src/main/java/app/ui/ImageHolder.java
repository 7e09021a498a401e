/*
 * Holds one `ImageView` reference for reuse.
 */
package app.ui;

import android.widget.ImageView;

public final class ImageHolder {

    public final ImageView image;

    public ImageHolder(ImageView image) {
        this.image = image;
    }
}
