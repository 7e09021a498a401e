/*
 * Stand-in for jPCT-AE (com.threed.jpct.Camera), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct;

/**
 * The camera: a position and a viewing direction (y points down, as in jPCT). moveCamera moves it
 * in (1), out (2), down (3), up (4), left (5) or right (6) by the distance given.
 */
public class Camera {
    public static final int CAMERA_MOVEOUT = 2;

    private SimpleVector position = new SimpleVector();
    /**
     * Only a position and a direction are kept here; the real camera holds a rotation matrix and a
     * field of view.
     */
    private SimpleVector direction = new SimpleVector(0, 0, 1);

    Camera() {
    }

    public void setPosition(SimpleVector position) {
        this.position = SimpleVector.create(position.x, position.y, position.z);
    }

    public void lookAt(SimpleVector target) {
        SimpleVector towards = new SimpleVector(target.x - position.x, target.y - position.y, target.z - position.z);
        if (towards.x != 0 || towards.y != 0 || towards.z != 0) {
            direction = towards.normalized();
        }
    }

    public SimpleVector getDirection() {
        return SimpleVector.create(direction.x, direction.y, direction.z);
    }

    public void moveCamera(int mode, float distance) {
        SimpleVector side = direction.cross(new SimpleVector(0, -1, 0)).normalized();
        SimpleVector up = side.cross(direction).normalized();
        switch (mode) {
            case 1:
                position = position.plus(direction, distance);
                break;
            case 2:
                position = position.plus(direction, -distance);
                break;
            case 3:
                position = position.plus(up, -distance);
                break;
            case 4:
                position = position.plus(up, distance);
                break;
            case 5:
                position = position.plus(side, distance);
                break;
            case 6:
                position = position.plus(side, -distance);
                break;
            default:
                break;
        }
    }
}
