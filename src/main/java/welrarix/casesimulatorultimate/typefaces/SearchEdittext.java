package welrarix.casesimulatorultimate.typefaces;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import welrarix.casesimulatorultimate.FragmentActivity;

/*
EditText with custom typeface that hides the system bars when back is released before the IME handles it
 */

public class SearchEdittext extends AppCompatEditText {

    public SearchEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(FragmentActivity.defaultTypeface);
    }

    public SearchEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(FragmentActivity.defaultTypeface);
    }

    public SearchEdittext(Context context) {
        super(context);
        this.setTypeface(FragmentActivity.defaultTypeface);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // On back key release hide the system bars and let the IME handle the event too
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hideSystemUi();
            // Returning false leaves the event unconsumed, so the IME still receives back and
            // closes the keyboard.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Public so other code can hide the bars again. The flags replace this view's whole system UI
     * visibility rather than adding to it, so any other flags set on it are cleared.
     */
    public void hideSystemUi() {
        try {
            // The LAYOUT flags lay content out as if the bars were hidden, so the layout does not
            // jump when sticky bars reappear after a swipe.
            setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // Hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // Make system bars appear temporarily

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
