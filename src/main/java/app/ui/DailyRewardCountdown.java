/*
 * Drives a countdown that reschedules itself: each run computes the milliseconds left in the
 * 24-hour window after the activity's lastRewardMillis and writes them as hours, minutes and
 * seconds, then posts itself again one second later; once nothing is left it turns the button into
 * the collect button and refreshes the menu indicators instead of reposting.
 */
package app.ui;

import android.widget.Button;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.R;

/**
 * Shows the time left until the next daily reward on the gift dialog's button, once a second on
 * the menu's uiHandler. When the reward is ready the button becomes the enabled collect button.
 */
public final class DailyRewardCountdown implements Runnable {
    public final MenuClickListener popup;
    public final Button button;

    public DailyRewardCountdown(MenuClickListener popup, Button button) {
        this.popup = popup;
        this.button = button;
    }

    @Override
    public void run() {
        MenuFragment menu = popup.screen;
        FragmentActivity activity = (FragmentActivity) menu.context;
        // 86400000 ms is 24 hours, so a reward taken at time t is ready again from t + 86400000,
        // when remaining drops to zero or below.
        long remaining = activity.lastRewardMillis + 86400000L - System.currentTimeMillis();
        if (remaining > 0) {
            // For example, 3,723,000 ms left shows as 01:02:03.
            button.setText(String.format(Locale.CANADA, "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(remaining),
                    TimeUnit.MILLISECONDS.toMinutes(remaining) % 60, TimeUnit.MILLISECONDS.toSeconds(remaining) % 60));
            // A null uiHandler ends the loop and leaves the last text shown.
            if (menu.uiHandler != null) {
                menu.uiHandler.postDelayed(this, 1000L);
            }
            return;
        }
        // This branch runs once per countdown because it returns without posting again.
        button.setText(menu.context.getString(R.string.daily_free_collect));
        button.setEnabled(true);
        button.setBackground(menu.getDrawableById(R.drawable.button_green_selector));
        button.setTextColor(menu.context.getColor(R.color.white));
        activity.updateMenuIndicators();
    }
}
