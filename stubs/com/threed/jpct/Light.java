/*
 * Stand-in for jPCT-AE (com.threed.jpct.Light), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct;

/**
 * A light, added to its world when made.
 */
public class Light {
    private SimpleVector position = new SimpleVector();
    /**
     * Stored but never used for drawing here, unlike jPCT, where the light affects how the world
     * is lit.
     */
    private final float[] intensity = {255, 255, 255};

    public Light(World world) {
        world.lights.add(this);
    }

    public void setIntensity(float r, float g, float b) {
        intensity[0] = r;
        intensity[1] = g;
        intensity[2] = b;
    }

    public void setPosition(SimpleVector position) {
        this.position = SimpleVector.create(position.x, position.y, position.z);
    }
}
