package welrarix.casesimulatorultimate.typefaces;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import welrarix.casesimulatorultimate.WelrarixActivity;

/*
Custom TextView with custom typeface
 */

public class CustomFontWelrarix extends AppCompatTextView {

    /**
     * Unlike the other font views, this reads WelrarixActivity.typeface, which must be assigned
     * before this view is inflated. The value is copied at construction.
     */
    public CustomFontWelrarix(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(WelrarixActivity.typeface);
    }

    public CustomFontWelrarix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(WelrarixActivity.typeface);
    }

    public CustomFontWelrarix(Context context) {
        super(context);
        this.setTypeface(WelrarixActivity.typeface);
    }

}
