/*
 * Stand-in for Google Play services' ImageManager (com.google.android.gms.common.images), which
 * can't be had here: play-services-base is served from Google's own Maven repository only.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads player images into views; here an image Uri is handed to the view as it is.
 */
public final class ImageManager {
    private static ImageManager instance;

    private ImageManager() {
    }

    public static ImageManager create(Context context) {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    public void loadImage(ImageView imageView, Uri uri) {
        // The SDK downloads and caches the image; here the view just gets the Uri.
        imageView.setImageURI(uri);
    }
}
