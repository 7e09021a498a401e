/*
 * Stand-in for the Android Support Library (android.support.v4.view.ViewCompat), which can't be
 * had here: com.android.support:support-v4, which GraphView calls, is served by no registry these
 * machines reach (androidx replaced it).
 */
package android.support.v4.view;

import android.view.View;

/**
 * The one call GraphView makes: a redraw on the next animation frame.
 */
public final class ViewCompat {

    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
