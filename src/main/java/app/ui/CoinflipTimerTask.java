/*
 * Each run either posts the blinking step or first stores the online check on the activity, then
 * posts the indicator update. The check runs on the timer thread, so it never blocks the UI
 * thread. Each mode is meant for its own scheduled Timer.
 */
package app.ui;

import java.util.TimerTask;

import app.ui.tasks.TaskRunner;
import welrarix.casesimulatorultimate.CoinflipActivity;

/**
 * The coinflip screen's two clocks, on Timer threads: mode 0 (every second) blinks the T and CT
 * labels while no side is chosen; mode 1 (every 2.5 s) checks whether a real opponent can be
 * found, that is whether the device is online, and shows it on the online indicator. The views
 * are touched on the UI thread.
 */
public final class CoinflipTimerTask extends TimerTask {
    public final CoinflipActivity activity;
    public final int mode;

    public CoinflipTimerTask(CoinflipActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The blink itself is done by TaskRunner kind 13 on the UI thread.
                activity.runOnUiThread(new TaskRunner(this, 13));
                break;
            default:
                // The result is stored before posting, so TaskRunner kind 16 reads the fresh
                // value.
                activity.ready = activity.isOnline();
                activity.runOnUiThread(new TaskRunner(this, 16));
                break;
        }
    }
}
