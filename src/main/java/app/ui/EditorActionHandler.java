package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * Done on the keyboard of a bet field (kind 1 mines, 2 roulette): the keyboard goes and the field
 * loses focus, so the screen returns to full screen.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final FragmentActivity activity;
    public final int kind;

    public EditorActionHandler(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        activity.hideKeyboard();
        view.clearFocus();
        return true;
    }
}
