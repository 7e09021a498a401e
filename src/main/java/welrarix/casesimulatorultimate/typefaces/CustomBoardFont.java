/*
 * A text view that replaces its typeface with FragmentActivity.boardTypeface in each constructor,
 * reading that shared static once when the view is built.
 */
package welrarix.casesimulatorultimate.typefaces;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import welrarix.casesimulatorultimate.FragmentActivity;

/*
Custom TextView with custom typeface
 */

public class CustomBoardFont extends AppCompatTextView {

    /**
     * Layout inflation uses this constructor, so boardTypeface must be assigned before the layout
     * is inflated.
     */
    public CustomBoardFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(FragmentActivity.boardTypeface);
    }

    public CustomBoardFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(FragmentActivity.boardTypeface);
    }

    public CustomBoardFont(Context context) {
        super(context);
        this.setTypeface(FragmentActivity.boardTypeface);
    }
}
