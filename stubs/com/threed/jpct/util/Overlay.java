/*
 * Stand-in for jPCT-AE (com.threed.jpct.util.Overlay), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * A textured 2D layer over the scene, at a depth.
 */
public class Overlay {
    private final String textureName;
    private float depth;

    /**
     * World and buffer are ignored; jPCT-AE adds a screen-covering object.
     */
    public Overlay(World world, FrameBuffer buffer, String textureName) {
        this.textureName = textureName;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }
}
