/*
 * A button whose three constructors each apply FragmentActivity.buttonTypeface, read once at
 * construction, so later reassignment of that static does not restyle existing buttons.
 */
package welrarix.casesimulatorultimate.typefaces;

import android.content.Context;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;

import welrarix.casesimulatorultimate.FragmentActivity;

public class CustomButtonFont extends AppCompatButton {
    public CustomButtonFont(Context context) {
        super(context);
        this.setTypeface(FragmentActivity.buttonTypeface);
    }

    public CustomButtonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any typeface the XML attributes applied.
        this.setTypeface(FragmentActivity.buttonTypeface);
    }

    public CustomButtonFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(FragmentActivity.buttonTypeface);
    }
}
