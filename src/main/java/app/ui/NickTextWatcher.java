/*
 * Watches a code or nickname `EditText` and re-validates after every edit. It enables the submit
 * button with the selector background only for text of 1–20 ASCII letters, digits or underscores;
 * otherwise the button is disabled with the disabled drawable. Mode 0 mirrors the text into
 * `lastBundleText`, and any other mode into `lastPurchaseText`, the fields `CodeSubmitListener`
 * also reads and writes. Unlike the submit path, mode 0 does not check `groupCodes`, so an
 * already-used code can enable the button and then be rejected on submit.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.R;

/*
 * Validates the code or nickname input and enables the button only for valid text
 */

public final class NickTextWatcher implements TextWatcher {

    public final int mode;
    public final MenuFragment activity;
    public final EditText input;
    public final Button button;

    public NickTextWatcher(MenuFragment activity, EditText input, Button button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.input = input;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Neither mode uses this hook or `onTextChanged`; all work happens once the edit is
        // complete.
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                // The text is read from `input` rather than `s`, so the watcher relies on being
                // attached to that same field.
                activity.lastBundleText = input.getText().toString();
                // `matches` requires the whole string to fit the pattern. For example, "Abc_9"
                // enables the button, while an empty string, "a b" or "é1" disable it. Length is
                // checked first, so over-long input is rejected before the regex runs.
                if (activity.lastBundleText.length() > 0 && activity.lastBundleText.length() <= 20 && activity.lastBundleText.matches("[a-zA-Z0-9_]+")) {
                    button.setEnabled(true);
                    button.setBackground(activity.getDrawableById(R.drawable.button_green_selector));
                } else {
                    button.setEnabled(false);
                    button.setBackground(activity.getDrawableById(R.drawable.button_green_disabled));
                }
                break;
            default:
                activity.lastPurchaseText = input.getText().toString();
                // The same 1–20 character rule as mode 0 applies here.
                if (activity.lastPurchaseText.length() > 0 && activity.lastPurchaseText.length() <= 20 && activity.lastPurchaseText.matches("[a-zA-Z0-9_]+")) {
                    button.setEnabled(true);
                    button.setBackground(activity.getDrawableById(R.drawable.button_green_selector));
                } else {
                    button.setEnabled(false);
                    button.setBackground(activity.getDrawableById(R.drawable.button_green_disabled));
                }
                break;
        }
    }
}
