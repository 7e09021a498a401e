/*
 * Stand-in for jPCT-AE (com.threed.jpct.Object3D), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

/**
 * A model part: its centre (from the loaded vertices), texture, scale, children, translation and
 * rotation about a pivot. Rotations keep a 3x3 matrix; the transformed centre is the centre
 * rotated about the pivot and then translated.
 */
public class Object3D {
    final SimpleVector center;
    final List<Object3D> children = new ArrayList<>();
    private final SimpleVector translation = new SimpleVector();
    private SimpleVector pivot = new SimpleVector();
    private final float[] rotation = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    private float scale = 1;
    private String textureName;
    private boolean specularLighting;
    private boolean built;

    /**
     * jPCT-AE's Object3D has public constructors; here only this package can create one, from a
     * centre.
     */
    Object3D(SimpleVector center) {
        this.center = center;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSpecularLighting(boolean specularLighting) {
        this.specularLighting = specularLighting;
    }

    public void setTexture(String textureName) {
        this.textureName = textureName;
    }

    /**
     * In jPCT-AE build computes normals and bounds; here it only sets a flag.
     */
    public void build() {
        built = true;
    }

    /**
     * The child is only listed; jPCT-AE would combine its transformation with this parent's.
     */
    public void addChild(Object3D child) {
        children.add(child);
    }

    public void translate(float x, float y, float z) {
        translation.x += x;
        translation.y += y;
        translation.z += z;
    }

    public SimpleVector getTranslation() {
        return SimpleVector.create(translation.x, translation.y, translation.z);
    }

    public void setRotationPivot(SimpleVector pivot) {
        this.pivot = SimpleVector.create(pivot.x, pivot.y, pivot.z);
    }

    public SimpleVector getCenter() {
        return SimpleVector.create(center.x, center.y, center.z);
    }

    /**
     * Scale and parents are ignored here; jPCT-AE's world transformation includes them.
     */
    public SimpleVector getTransformedCenter() {
        float dx = center.x - pivot.x;
        float dy = center.y - pivot.y;
        float dz = center.z - pivot.z;
        return SimpleVector.create(
                pivot.x + rotation[0] * dx + rotation[1] * dy + rotation[2] * dz + translation.x,
                pivot.y + rotation[3] * dx + rotation[4] * dy + rotation[5] * dz + translation.y,
                pivot.z + rotation[6] * dx + rotation[7] * dy + rotation[8] * dz + translation.z);
    }

    public void rotateX(float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        multiply(new float[]{1, 0, 0, 0, c, -s, 0, s, c});
    }

    public void rotateY(float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        multiply(new float[]{c, 0, s, 0, 1, 0, -s, 0, c});
    }

    public void rotateZ(float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        multiply(new float[]{c, -s, 0, s, c, 0, 0, 0, 1});
    }

    private void multiply(float[] m) {
        float[] r = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                r[row * 3 + col] = m[row * 3] * rotation[col] + m[row * 3 + 1] * rotation[3 + col] + m[row * 3 + 2] * rotation[6 + col];
            }
        }
        System.arraycopy(r, 0, rotation, 0, 9);
    }
}
