package welrarix.casesimulatorultimate.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {
    public boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
    a GridView with a layout width of match_parent will start to scroll if it
    contains too many children. This function overrides the height of the view to
    be large enough to accept all of this GridView's children
     *
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MEASURED_SIZE_MASK with AT_MOST offers the largest height a spec can carry, so every row
        // is measured. Writing that height into the layout params stops scrolling and requires
        // layout params to be set.
        if (expanded) {
            // HACK! TAKE THAT ANDROID!
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Requests no new layout; the flag takes effect at the next measure pass.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
