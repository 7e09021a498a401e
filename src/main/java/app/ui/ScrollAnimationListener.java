/*
 * Per-frame animator callback that posts a tick sound as a spinning strip crosses item boundaries,
 * for three screens selected by mode: 0 case opening, 1 paid opening, anything else roulette. Each
 * branch compares the animated value with a threshold held on the owning activity and advances
 * that threshold by step after a crossing. Ticks go through SoundManager's handler and are skipped
 * when sound is off or its runnable or handler is null.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.os.Handler;


import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.PaidOpeningActivity;
import welrarix.casesimulatorultimate.RouletteActivity;
import welrarix.casesimulatorultimate.SoundManager;

public final class ScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final SwipeDismissActivity owner;
    /**
     * Shifts the comparison: added to the animated value in modes 0 and 1, and to the roulette
     * threshold otherwise.
     */
    public final int offset;
    /**
     * Distance between ticks, in the same units as the animated value.
     */
    public final int step;

    public ScrollAnimationListener(SwipeDismissActivity owner, int offset, int step, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.offset = offset;
        this.step = step;
    }

    // Plays the tick sound each time the strip passes another item.
    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        switch (mode) {
            case 0: {
                int value = (Integer) anim.getAnimatedValue();
                CaseOpeningActivity activity = (CaseOpeningActivity) owner;
                // At most one tick per frame: the threshold moves by one step, so a frame skipping
                // several steps fires again on later frames; e.g. step 100, threshold 100, value
                // 250 ticks and sets 200, and a next value of 260 ticks again.
                if ((value + offset) >= activity.nextTickPosition) {
                    if (!activity.paused) {
                        SoundManager soundManager = SoundManager.getInstance();
                        if (FragmentActivity.soundEnabled) {
                            Runnable tick = (Runnable) soundManager.tickRunnable;
                            if (tick != null) {
                                Handler handler = (Handler) soundManager.handler;
                                if (handler != null) {
                                    handler.post(tick);
                                }
                            }
                        }
                    }
                    // The threshold advances even while paused, so crossings during a pause are
                    // dropped rather than replayed later.
                    activity.nextTickPosition += step;
                }
                return;
            }
            case 1: {
                int value = (Integer) anim.getAnimatedValue();
                PaidOpeningActivity activity = (PaidOpeningActivity) owner;
                if ((value + offset) >= activity.nextTickPosition) {
                    if (!activity.isPaused) {
                        SoundManager soundManager = SoundManager.getInstance();
                        if (FragmentActivity.soundEnabled) {
                            Runnable tick = (Runnable) soundManager.tickRunnable;
                            if (tick != null) {
                                Handler handler = (Handler) soundManager.handler;
                                if (handler != null) {
                                    handler.post(tick);
                                }
                            }
                        }
                    }
                    activity.nextTickPosition += step;
                }
                return;
            }
            default: {
                int value2 = (Integer) anim.getAnimatedValue();
                RouletteActivity activity2 = (RouletteActivity) owner;
                // Strict greater-than here, and no pause check.
                if (value2 > activity2.cellHeight + offset) {
                    SoundManager soundManager = SoundManager.getInstance();
                    if (FragmentActivity.soundEnabled) {
                        Runnable tick = (Runnable) soundManager.tickRunnable;
                        if (tick != null) {
                            Handler handler = (Handler) soundManager.handler;
                            if (handler != null) {
                                handler.post(tick);
                            }
                        }
                    }
                    // The cell counter is raised and the threshold rebuilt as counter times step;
                    // e.g. counter 2 and step 50 give a new threshold of 150.
                    activity2.cellHeight = (++activity2.cellWidth) * step;
                }
                return;
            }
        }
    }
}
