/*
 * Runs the missions reset countdown as a self-reposting task. Each run computes the time left
 * until resetMillis, writes it as hours, minutes and seconds after the reset label, and posts
 * itself again one second later. When the time is up, it hands over to the menu, which redraws the
 * missions and starts a fresh timer, and this instance stops reposting.
 */
package app.ui;

import java.util.concurrent.TimeUnit;

import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.R;

/**
 * Counts down to the daily missions reset on the missions panel, once a second on the menu's
 * missionTimerHandler. At the reset time the missions are drawn again (reading the reset time
 * gives the new missions) and the countdown starts over for the next reset.
 */
public final class MissionResetCountdown implements Runnable {
    public final MenuFragment menu;
    public final long resetMillis;

    public MissionResetCountdown(MenuFragment menu, long resetMillis) {
        this.menu = menu;
        this.resetMillis = resetMillis;
    }

    @Override
    public void run() {
        // Example: 3,725,000 ms left gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
        // shown as 01:02:05. Hours are not wrapped, so 100 hours show as 100.
        long remaining = resetMillis - System.currentTimeMillis();
        if (remaining <= 0) {
            menu.updateMissions();
            menu.startMissionTimer();
            return;
        }
        if (menu.missionsResetText != null) {
            menu.missionsResetText.setText(menu.context.getString(R.string.missions_reset) + String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(remaining), TimeUnit.MILLISECONDS.toMinutes(remaining) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(remaining) % 60));
        }
        // A null handler ends the chain, because nothing reposts this task.
        if (menu.missionTimerHandler != null) {
            menu.missionTimerHandler.postDelayed(this, 1000L);
        }
    }
}
