/*
 * A text view for case opening that takes FragmentActivity.caseTypeface in every constructor, so
 * all ways of building it share one font.
 */
package welrarix.casesimulatorultimate.typefaces;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import welrarix.casesimulatorultimate.FragmentActivity;

/*
Custom TextView with custom typeface for case opening
 */

public class CustomCaseFont extends AppCompatTextView {
    public CustomCaseFont(Context context, AttributeSet attrs) {
        // Runs after super has applied the layout attributes, so this overrides any typeface they
        // set.
        super(context, attrs);
        this.setTypeface(FragmentActivity.caseTypeface);
    }

    public CustomCaseFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(FragmentActivity.caseTypeface);
    }

    public CustomCaseFont(Context context) {
        super(context);
        this.setTypeface(FragmentActivity.caseTypeface);
    }
}
