/*
 * Switches the activity to a tab on click: mode 0 selects tab 3 and every other mode selects tab
 * 5.
 */
package app.ui;

import android.view.View;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * Encapsulates onClick event handlers for various {@link View} elements.
 */
public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 reaches the default branch, even though that branch is written first.
     */
    public final int mode;
    public final FragmentActivity activity;

    public FragmentClickListener(FragmentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            default:
                activity.selectTab(5);
                break;
            case 0:
                int id = FragmentActivity.screenWidth;
                activity.selectTab(3);
                break;
        }
    }
}
