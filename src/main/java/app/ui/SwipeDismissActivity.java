/*
 * Base activity that lets the user drag a registered view downward to dismiss the screen. It
 * overrides dispatchTouchEvent and feeds every event to a VelocityTracker. ACTION_DOWN arms a drag
 * only inside a band near the top. ACTION_MOVE past the touch slop cancels the children's gesture
 * and moves the view with the finger. ACTION_UP or CANCEL either calls the subclass's
 * onSwipeDismissed or snaps the view back. Until setDismissView is called, every event passes
 * straight through.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import welrarix.casesimulatorultimate.FragmentActivity;

public abstract class SwipeDismissActivity extends FragmentActivity {

    public View dismissView;
    /**
     * Raw screen Y of the last ACTION_DOWN.
     */
    public float touchStartY;
    public boolean isDragging = false;
    /**
     * Gap between the view's Y and the finger, so the view keeps its position relative to the
     * touch instead of jumping.
     */
    public float dragOffset;
    public VelocityTracker velocityTracker;
    /**
     * Minimum downward distance in pixels before a move counts as a drag, read from
     * ViewConfiguration.
     */
    public int touchSlop;
    /**
     * Set on ACTION_DOWN; while true, moves pass to the children untouched.
     */
    public boolean touchIgnored = false;

    public abstract void onSwipeDismissed();

    /**
     * This must run before swiping works, since it also reads the touch slop.
     */
    public final void setDismissView(ViewGroup container) {
        this.dismissView = container;
        ViewConfiguration vc = ViewConfiguration.get(this);
        touchSlop = vc.getScaledTouchSlop();
    }

    /** Slides the dismiss view back in place, as when the leave dialog is answered with stay. */
    public final void closeDialog() {
        if (dismissView != null) {
            dismissView.animate()
                    .y(0)
                    .alpha(1.0f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (dismissView == null) return super.dispatchTouchEvent(ev);

        // The tracker is obtained lazily and released at the end of each drag or tap.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getRawY();
                // Raw Y is compared with a third of the view's height; with height 1800 the
                // threshold is 600, so a down at 50 or 700 is ignored and one at 300 arms a drag.
                float threshold = dismissView.getHeight() / 3f;
                // Only touches starting in the upper third (below the top 100px) can start a drag
                if (touchStartY < 100.0f || touchStartY > threshold) {
                    touchIgnored = true;
                } else {
                    touchIgnored = false;
                    // With the view at 0 and the finger at 300 the offset is -300, so a finger at
                    // 450 puts the view at 150.
                    dragOffset = dismissView.getY() - touchStartY;
                }
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchIgnored) return super.dispatchTouchEvent(ev);

                float currentY = ev.getRawY();
                float deltaY = currentY - touchStartY;

                // Only downward motion can start a drag; an upward move never does.
                if (deltaY > touchSlop && !isDragging) {
                    isDragging = true;
                    // A copy sent as ACTION_CANCEL makes child views drop the press or scroll they
                    // started on ACTION_DOWN.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                }

                // While dragging, returning true keeps moves from the children. If the finger goes
                // back above its start, the view stays where it was and the event passes on.
                if (isDragging && deltaY > 0) {
                    dismissView.setY(currentY + dragOffset);

                    float height = dismissView.getHeight();
                    float thresholdDismiss = height * 0.3f;
                    float progress = Math.min(1f, dismissView.getY() / thresholdDismiss);

                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity();

                    // Velocity is in pixels per second. With height 1800, a fling over 3000 px/s
                    // dismisses past 90 px, and a slower release needs over 540 px.
                    if ((dismissView.getY() > dismissView.getHeight() * 0.05 && yVelocity > 3000.0f) ||
                            dismissView.getY() > dismissView.getHeight() * 0.3) {
                        onSwipeDismissed();
                    } else {
                        // Below the thresholds the view slides back to 0 over 200 ms.
                        dismissView.animate()
                                .y(0)
                                .setDuration(200)
                                .start();
                    }

                    isDragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    return true;
                }
                // A tap or ignored touch resets the flag and frees the tracker, then reaches the
                // children as normal.
                touchIgnored = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
