/*
 * Stand-in for jPCT-AE (com.threed.jpct.Texture), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A texture made from a bitmap or a drawable, with its settings.
 */
public class Texture {
    private boolean compression = true;
    private boolean filtering;

    /**
     * The image is ignored; jPCT-AE keeps its pixels.
     */
    public Texture(Bitmap image) {
    }

    public Texture(Drawable image) {
    }

    public void setTextureCompression(boolean enabled) {
        this.compression = enabled;
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }
}
