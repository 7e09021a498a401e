/*
 * Handles the keyboard's Done action on both crash input fields in the same way; mode is stored
 * but not read.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import welrarix.casesimulatorultimate.CrashActivity;

/**
 * Done on the keyboard of the crash bet field (mode 0) or auto-stop field (mode 1): the keyboard
 * goes, the field loses focus and the screen returns to immersive mode.
 */
public final class CrashEditorActionListener implements TextView.OnEditorActionListener {
    public final CrashActivity activity;
    public final int mode;

    public CrashEditorActionListener(CrashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to the default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        activity.hideKeyboard2();
        view.clearFocus();
        activity.setImmersiveMode();
        // Returning true consumes Done, so the keyboard does not also act on it.
        return true;
    }
}
