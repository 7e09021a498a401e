package welrarix.casesimulatorultimate.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipableViewPager extends ViewPager {

    /**
     * Only the touch methods check this flag; page changes made in code are unaffected.
     */
    public boolean pagingEnabled = true;//Paging is enabled by default

    public NonSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //Ignore swiping while paging is disabled
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!pagingEnabled) {//When paging enabled is false
            return false;
        }
        // Any IllegalArgumentException from ViewPager's touch handling is swallowed, and the event
        // counts as not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e){
            return false;
        }

    }

    //Implements swiping logic here
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        //Returns false when super.onTouchEvent throws IllegalArgumentException
        if (!pagingEnabled) {//When paging enabled is false
            return false;
        }

        try {
            // As above, an exception here means the event is reported as not consumed.
            return super.onTouchEvent(ev);
        }
        catch(IllegalArgumentException e){
            return false;
        }
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
