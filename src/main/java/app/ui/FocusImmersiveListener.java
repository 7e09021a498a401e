/*
 * Reapplies one fixed set of system UI visibility flags to a host window's decor view whenever the
 * view it listens to loses focus. One class serves three kinds of host, and the type code fixed at
 * construction decides how target is cast on each callback. Type and target must therefore be
 * passed as a matching pair.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import welrarix.casesimulatorultimate.MinesActivity;
import welrarix.casesimulatorultimate.RouletteActivity;

/**
 * When focus is lost, puts the target's window back into sticky immersive mode. type picks the
 * target: 0 is a Fragment, 1 is MinesActivity, and anything else is RouletteActivity.
 */
public final class FocusImmersiveListener implements View.OnFocusChangeListener {
    /**
     * Held as Object and cast on each call; a target whose class does not match type throws
     * ClassCastException, which the handlers below do not catch.
     */
    public final Object target;
    public final int type;

    public FocusImmersiveListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.type) {
            case 0:
                // Gaining focus leaves the window untouched in every branch.
                if (!hasFocus) {
                    try {
                        ((Fragment) this.target).requireActivity().getWindow().getDecorView().setSystemUiVisibility(5894);
                        return;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 1:
                if (!hasFocus) {
                    try {
                        ((MinesActivity) this.target).getWindow().getDecorView().setSystemUiVisibility(5894);
                        return;
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                if (!hasFocus) {
                    try {
                        ((RouletteActivity) this.target).getWindow().getDecorView().setSystemUiVisibility(5894);
                        return;
                    } catch (NullPointerException e3) {
                        e3.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }
}
