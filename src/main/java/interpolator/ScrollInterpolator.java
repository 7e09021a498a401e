/*
 * Maps animation progress to an ease-out curve, and the curve's power grows with kind.
 */
package interpolator;

import android.animation.TimeInterpolator;

/**
 * Slows a strip scroll down toward its stop: an ease-out of the power kind + 2, so the roulette
 * (kind 1) runs a cubic ease-out, fast at the start and creeping over the last slots.
 */
public final class ScrollInterpolator implements TimeInterpolator {
    public final int kind;

    public ScrollInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float input) {
        // Input 0 gives 0 and input 1 gives 1. With kind 1 and input 0.5, the result is 1 - 0.5^3
        // = 0.875.
        return (float) (1.0 - Math.pow(1.0 - input, kind + 2));
    }
}
