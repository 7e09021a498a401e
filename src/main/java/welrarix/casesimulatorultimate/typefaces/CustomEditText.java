/*
 * An editable text field that sets FragmentActivity.defaultTypeface in each constructor, the same
 * static CustomFont uses, so inputs and labels match.
 */
package welrarix.casesimulatorultimate.typefaces;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

import welrarix.casesimulatorultimate.FragmentActivity;

/*
Custom EditText with custom typeface
 */

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        // Read at inflation, so defaultTypeface must be set before the layout inflates; later
        // changes reach only new fields.
        super(context, attrs);
        this.setTypeface(FragmentActivity.defaultTypeface);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(FragmentActivity.defaultTypeface);
    }

    public CustomEditText(Context context) {
        super(context);
        this.setTypeface(FragmentActivity.defaultTypeface);
    }
}
