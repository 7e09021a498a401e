/*
 * Stand-in for jPCT-AE (com.threed.jpct.SimpleVector), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct;

/**
 * A 3D vector.
 */
public class SimpleVector {
    public float x;
    public float y;
    public float z;

    public SimpleVector() {
    }

    /**
     * jPCT-AE makes this constructor public; outside this package the stub needs create.
     */
    SimpleVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static SimpleVector create(float x, float y, float z) {
        return new SimpleVector(x, y, z);
    }

    public void set(SimpleVector vector) {
        this.x = vector.x;
        this.y = vector.y;
        this.z = vector.z;
    }

    SimpleVector plus(SimpleVector v, float factor) {
        return new SimpleVector(x + v.x * factor, y + v.y * factor, z + v.z * factor);
    }

    SimpleVector cross(SimpleVector v) {
        return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    SimpleVector normalized() {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        return length == 0 ? new SimpleVector(x, y, z) : new SimpleVector(x / length, y / length, z / length);
    }
}
