/*
 * Gives image views press feedback: on press-down, modes 0, 1 and 2 set a color filter on the
 * view's drawable with SRC_ATOP, and on release or cancel they clear it, invalidating the view
 * each time so it redraws. Those modes, and 3 and 4, return false, so the view's own touch
 * handling and click listener still run.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// Modes 0-2 darken an ImageView's drawable while it is pressed; modes 3 and 4 do nothing,
// any other mode consumes the touch.
public final class PressHighlightListener implements View.OnTouchListener {
    /**
     * Chooses the branch in onTouch; modes 0 to 2 behave the same.
     */
    public final int mode;

    public PressHighlightListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action;
        switch (mode) {
            case 0:
                // Action 0 is MotionEvent.ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; move
                // events pass through untouched.
                action = event.getAction();
                if (action == 0) {
                    // The listener must be attached to an ImageView or the cast throws; a null
                    // drawable raises the NullPointerException, which is printed and otherwise
                    // ignored.
                    ImageView icon = (ImageView) v;
                    try {
                        icon.getDrawable().setColorFilter(1996488704, PorterDuff.Mode.SRC_ATOP);
                        icon.invalidate();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                } else if (action == 1 || action == 3) {
                    ImageView icon = (ImageView) v;
                    try {
                        // Clearing on cancel as well as on up keeps the tint from sticking when a
                        // parent takes over the gesture.
                        icon.getDrawable().clearColorFilter();
                        icon.invalidate();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
                // False leaves the event unconsumed, so the view still gets its press and click.
                return false;
            case 1:
                action = event.getAction();
                if (action == 0) {
                    ImageView icon = (ImageView) v;
                    try {
                        icon.getDrawable().setColorFilter(1996488704, PorterDuff.Mode.SRC_ATOP);
                        icon.invalidate();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                } else if (action == 1 || action == 3) {
                    ImageView icon = (ImageView) v;
                    try {
                        icon.getDrawable().clearColorFilter();
                        icon.invalidate();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
                return false;
            case 2:
                action = event.getAction();
                if (action == 0) {
                    ImageView icon = (ImageView) v;
                    try {
                        icon.getDrawable().setColorFilter(1996488704, PorterDuff.Mode.SRC_ATOP);
                        icon.invalidate();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                } else if (action == 1 || action == 3) {
                    ImageView icon = (ImageView) v;
                    try {
                        icon.getDrawable().clearColorFilter();
                        icon.invalidate();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
                return false;
            case 3:
                return false;
            case 4:
                return false;
            default:
                // True consumes the touch, so the view gets no press or click from it.
                return true;
        }
    }
}
