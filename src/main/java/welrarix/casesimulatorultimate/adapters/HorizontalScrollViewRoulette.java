/*
 * Decides by the public flag scrollingEnabled, false after construction, whether this horizontal
 * scroll view reacts to touches. While the flag is false, onInterceptTouchEvent never takes events
 * from child views and onTouchEvent refuses each new gesture. Only touch handling depends on the
 * flag, so scrolling set by code still moves the view.
 */
package welrarix.casesimulatorultimate.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 *This horizontal scroll view only scrolls while scrolling is enabled
 * and ignores the user's touches otherwise.
 */
public class HorizontalScrollViewRoulette extends HorizontalScrollView {

    //Scrolling is disabled by default
    public boolean scrollingEnabled = false;

    public HorizontalScrollViewRoulette(Context context) {
        super(context);
    }

    public HorizontalScrollViewRoulette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewRoulette(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //Implements swiping logic here

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!scrollingEnabled) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    //Implements swiping logic here
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is filtered, because returning false for it (the value of
        // scrollingEnabled here) refuses the gesture, so the later MOVE and UP events are not sent
        // to this view; all other actions go to the parent handler.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (scrollingEnabled) {
                    return super.onTouchEvent(ev);
                }
                else {
                    return scrollingEnabled;
                }
        }

        return super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }
}
