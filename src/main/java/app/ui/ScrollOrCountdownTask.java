/*
 * A Runnable for MenuFragment. Mode 0 scrolls the menu so the shop button sits 50 px below the
 * top. Other modes run the limited-offer countdown, reposting themselves every second on
 * limitedOfferHandler until the expiry time passes; then they hide the offer and drop the handler.
 */
package app.ui;

import android.view.View;

import java.util.concurrent.TimeUnit;

import welrarix.casesimulatorultimate.MenuFragment;

public final class ScrollOrCountdownTask implements Runnable {
    public final int mode;
    public final MenuFragment activity;

    public ScrollOrCountdownTask(MenuFragment fragment, int mode) {
        this.mode = mode;
        this.activity = fragment;
    }

    @Override
    public final void run() {
        // Scroll the menu down
        if (this.mode == 0) {
            activity.menuScrollView.scrollTo(0, activity.shopButton.getTop() - 50);
            return;
        }
        // Holds the milliseconds remaining until limitedExpiresTime. This is zero or negative once
        // the offer has expired.
        activity.lastRewardOpenedMillis = activity.limitedExpiresTime - System.currentTimeMillis();
        if (activity.lastRewardOpenedMillis > 0) {
            // HH:MM:SS is formed by subtracting whole hours from total minutes and whole minutes
            // from total seconds. E.g. 3,725,000 ms shows 01:02:05. Hours are not wrapped at 24.
            activity.limitedOfferTimer.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(activity.lastRewardOpenedMillis), TimeUnit.MILLISECONDS.toMinutes(activity.lastRewardOpenedMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(activity.lastRewardOpenedMillis)), TimeUnit.MILLISECONDS.toSeconds(activity.lastRewardOpenedMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(activity.lastRewardOpenedMillis))));
            activity.limitedOfferHandler.postDelayed(this, 1000L);
        } else {
            activity.limitedOfferButton.setVisibility(View.GONE);
            activity.limitedOfferFrame.setVisibility(View.GONE);
            // Pending posts are removed and the handler is nulled so the countdown stops. The menu
            // is then laid out again because two of its views became GONE.
            activity.limitedOfferHandler.removeCallbacksAndMessages(null);
            activity.limitedOfferHandler = null;
            activity.menuLinear.requestLayout();
            activity.menuLinear.invalidate();
        }
    }
}
