/*
 * Runs on a Timer thread and passes its work to the activity's UI thread, where view changes must
 * happen. Mode 0 posts TaskRunner step 24 and any other mode posts step 28; both wrap this task.
 */
package app.ui;

import java.util.TimerTask;

import welrarix.casesimulatorultimate.FragmentActivity;
import app.ui.tasks.TaskRunner;

public final class DelayedUiTask extends TimerTask {

    public final FragmentActivity activity;
    public final int mode;

    public DelayedUiTask(FragmentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                TaskRunner delayedUITask = new TaskRunner(this, 24);
                activity.runOnUiThread(delayedUITask);
            }
            default -> {
                TaskRunner delayedUITask = new TaskRunner(this, 28);
                activity.runOnUiThread(delayedUITask);
            }
        }
    }
}
