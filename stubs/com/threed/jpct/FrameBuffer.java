/*
 * Stand-in for jPCT-AE (com.threed.jpct.FrameBuffer), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

/**
 * The surface drawn to: its size only; clearing and displaying draw nothing.
 */
public class FrameBuffer {
    private final int width;
    private final int height;

    public FrameBuffer(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws nothing here, unlike jPCT, which clears the GL surface.
     */
    public void clear() {
    }

    public void display() {
    }

    public void dispose() {
    }
}
