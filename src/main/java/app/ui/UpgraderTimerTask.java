/*
 * Timer task for UpgraderActivity that runs on the Timer's background thread and passes all its
 * work to the UI thread through runOnUiThread. Mode 0 posts a DispatchRunnable with code 5, and
 * any other mode posts an OpeningResultTask with code 2.
 */
package app.ui;

import java.util.TimerTask;

import welrarix.casesimulatorultimate.OpeningResultTask;
import welrarix.casesimulatorultimate.UpgraderActivity;

/**
 * Encapsulates {@link TimerTask} implementations.
 */
public final class UpgraderTimerTask extends TimerTask {
    public final int mode;
    public final UpgraderActivity activity;

    public UpgraderTimerTask(UpgraderActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.runOnUiThread(new DispatchRunnable(this, 5));
                break;
            default:
                activity.runOnUiThread(new OpeningResultTask(this, 2));
                break;
        }
    }
}
