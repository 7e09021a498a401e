/*
 * Animator listener chosen per opening screen by mode. Every callback returns without changing any
 * state. The end callback only reads a static field of CaseOpeningActivity or PaidOpeningActivity,
 * depending on mode.
 */
package app.ui;

import android.animation.Animator;

import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.PaidOpeningActivity;

/**
 * Animation listener for the opening screens. Mode 0 pairs with CaseOpeningActivity; any other
 * mode pairs with PaidOpeningActivity.
 */
public final class OpeningSpinListener implements Animator.AnimatorListener {

    /**
     * Any value other than 0 takes the PaidOpeningActivity branch, negatives included.
     */
    public final int mode;

    public OpeningSpinListener(int mode) {
        this.mode = mode;
    }

    /**
     * Start, cancel and repeat are ignored. Only the end of the animation is handled.
     */
    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Only reads the opening activity's static state
        switch (mode) {
            // The switch uses arrow labels, so there is no fall-through between the two branches.
            case 0 -> {
                int state = CaseOpeningActivity.DEFAULT_MODE;
            }
            default -> {
                int[][] grid = PaidOpeningActivity.caseItemIds;
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    private void stop(Animator animator) {
    }

    private void pause(Animator animator) {
    }

    private void fade(Animator animator) {
    }

    private void resume(Animator animator) {
    }

    private void flash(Animator animator) {
    }

    private void reset(Animator animator) {
    }
}
