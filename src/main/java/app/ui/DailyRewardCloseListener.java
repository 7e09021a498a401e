/*
 * Closes a menu overlay: it hides and clears the activity's overlays, then may ask for the
 * notification permission.
 */
package app.ui;

import android.Manifest;
import android.view.View;
import android.widget.RelativeLayout;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;

/**
 * Closes a menu overlay. It clears the pending-sell flag, hides tabOverlay, removes the view and
 * stops the running animations.
 */
public final class DailyRewardCloseListener implements View.OnClickListener {

    public final MenuFragment owner;
    /**
     * The overlay that is removed from layoutM on close.
     */
    public final RelativeLayout view;
    public final boolean grantNotificationPermission;

    public DailyRewardCloseListener(MenuFragment owner, RelativeLayout view, boolean grantNotificationPermission) {
        this.owner = owner;
        this.view = view;
        this.grantNotificationPermission = grantNotificationPermission;
    }

    /**
     * Every step goes through owner.context cast to FragmentActivity, so the fragment must be
     * attached to that activity.
     */
    @Override
    public void onClick(View v) {
        ((FragmentActivity) owner.context).playSoundPress();
        ((FragmentActivity) owner.context).sellPending = false;
        ((FragmentActivity) owner.context).tabOverlay.setVisibility(View.INVISIBLE);
        ((FragmentActivity) owner.context).layoutM.removeView(view);
        ((FragmentActivity) owner.context).tabOverlay.clearAnimation();
        ((FragmentActivity) owner.context).layoutM.clearAnimation();

        // The notification permission is requested only when the flag was set at construction, and
        // only after the overlay is gone.
        if (grantNotificationPermission) {
            // The user's answer to the request arrives through the fragment's resultLauncher.
            owner.resultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }
}
