/*
 * When an animation ends, posts a TaskRunner of kind 10, carrying this listener, to the view's
 * message queue, so it runs after this callback returns. A NullPointerException from posting is
 * printed and swallowed, and start and repeat events are ignored.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.ui.tasks.TaskRunner;

public final class ViewAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final LinearLayout container;

    public ViewAnimationListener(View view, LinearLayout container) {
        this.view = view;
        this.container = container;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            view.post(new TaskRunner(this, 10));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
