/*
 * Holds an ArrowRing and a mode for the spin animation, but none of the three animation callbacks
 * reads either field or does anything.
 */
package app.ui;

import android.view.animation.Animation;

import welrarix.casesimulatorultimate.ArrowRing;

/**
 * Listener of the upgrader arrow's spin (ArrowRing.spinTo, mode 2). The spin keeps its end angle
 * by fill-after and the result is shown by the upgrader's own timer, so no event needs handling.
 */
public final class ArrowAnimationListener implements Animation.AnimationListener {
    public final ArrowRing ring;
    public final int mode;

    public ArrowAnimationListener(ArrowRing ring, int mode) {
        this.ring = ring;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
