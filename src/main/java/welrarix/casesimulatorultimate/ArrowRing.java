/*
 * Rotates this layout like a spinner. spinTo(i) replaces any running rotation with one that turns
 * four full circles plus i degrees about the view's centre, slows down over 4.5 seconds and then
 * holds the final angle.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import app.ui.ArrowRingListener;

import app.ui.ArrowAnimationListener;

public class ArrowRing extends LinearLayout {
    public RotateAnimation opran;

    public ArrowRing(Context context) {
        super(context);
        clearAnimation();
    }

    public ArrowRing(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        clearAnimation();
    }

    public ArrowRing(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        clearAnimation();
    }

    public final void spinTo(int i) {
        clearAnimation();
        // Pivot type 1 is relative to the view itself, so both pivots sit at half its width and
        // height. For example, i = 90 ends at 1530 degrees, which displays as 90.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, ((float) i) + 1440.0f, 1, 0.5f, 1, 0.5f);
        this.opran = rotateAnimation;
        rotateAnimation.setInterpolator(new DecelerateInterpolator(1.3f));
        this.opran.setFillEnabled(true);
        this.opran.setFillAfter(true);
        this.opran.setDuration(4500);
        this.opran.setAnimationListener(new ArrowAnimationListener(this, 2));
        startAnimation(this.opran);
    }

    public void setOnEventListener(ArrowRingListener eventListener) {
    }
}
