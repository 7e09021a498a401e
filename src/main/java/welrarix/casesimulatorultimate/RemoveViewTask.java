/*
 * Detaches the banner saved in an AnimationEndListener from its parent when run on the UI thread
 * through the parent's post.
 */
package welrarix.casesimulatorultimate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class RemoveViewTask implements Runnable {
    private final AnimationEndListener animationEndListener;

    public RemoveViewTask(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    @Override
    public void run() {
        View view = animationEndListener.view;
        // Same type order as Achievement's addView; any other parent is cast to FrameLayout.
        if(view instanceof LinearLayout)
            ((LinearLayout) view).removeView(animationEndListener.layout);
        else if (view instanceof RelativeLayout)
            ((RelativeLayout) view).removeView(animationEndListener.layout);
        else
            ((FrameLayout) view).removeView(animationEndListener.layout);
    }
}
