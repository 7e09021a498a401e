/*
 * Removes an achievement banner from its parent once the slide-out animation ends, by posting a
 * RemoveViewTask that reads the parent and banner held here.
 */
package welrarix.casesimulatorultimate;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class AnimationEndListener implements Animation.AnimationListener {
    public final LinearLayout layout;
    public final View view;
    public final Achievement achievement;

    public AnimationEndListener(Achievement achievement, View parent, LinearLayout layout) {
        super();
        this.achievement = achievement;
        this.view = parent;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {

        // Posting defers the removal to a later turn of the parent's message queue instead of
        // changing the view tree inside the animation callback.
        try {
            view.post(new RemoveViewTask(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
