/*
 * A plain text view that applies FragmentActivity.defaultTypeface from every constructor, sharing
 * that font with CustomEditText.
 */
package welrarix.casesimulatorultimate.typefaces;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import welrarix.casesimulatorultimate.FragmentActivity;

/*
Custom TextView with custom typeface
 */

public class CustomFont extends AppCompatTextView {

    public CustomFont(Context context, AttributeSet attrs) {
        // This typeface is set after super, so it wins over any typeface the layout attributes
        // set.
        super(context, attrs);
        this.setTypeface(FragmentActivity.defaultTypeface);
    }

    public CustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(FragmentActivity.defaultTypeface);
    }

    public CustomFont(Context context) {
        super(context);
        this.setTypeface(FragmentActivity.defaultTypeface);
    }

}
