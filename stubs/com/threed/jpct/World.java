/*
 * Stand-in for jPCT-AE (com.threed.jpct.World), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The scene: its objects, lights, ambient light and camera. Rendering and drawing draw nothing.
 */
public class World {
    final List<Object3D> objects = new ArrayList<>();
    final List<Light> lights = new ArrayList<>();
    private final Camera camera = new Camera();
    private final int[] ambientLight = new int[3];

    public World() {
    }

    public void setAmbientLight(int r, int g, int b) {
        ambientLight[0] = r;
        ambientLight[1] = g;
        ambientLight[2] = b;
    }

    public void addObjects(Object3D[] objects) {
        Collections.addAll(this.objects, objects);
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * jPCT-AE transforms and lights the objects for the buffer here; this stub ignores it.
     */
    public void renderScene(FrameBuffer buffer) {
    }

    public void draw(FrameBuffer buffer) {
    }
}
