/*
 * Grows a view's layout height linearly from 0 to targetHeight, which must be set before the
 * animation starts. At interpolated time 0.5 with targetHeight 90, the height is 45.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {
    public final View view;
    public int targetHeight;

    public HeightAnimation(View view) { this.view = view; }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        view.getLayoutParams().height = (int)(0 + targetHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() { return true; }
}
