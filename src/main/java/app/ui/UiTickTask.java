/*
 * A `TimerTask` that runs on the `Timer` thread only to hop onto the activity's UI thread. There
 * it runs a `TaskRunner` built with selector 27 and this task, which carries `index` and `count`.
 */
package app.ui;

import java.util.TimerTask;

import welrarix.casesimulatorultimate.FragmentActivity;
import app.ui.tasks.TaskRunner;

public final class UiTickTask extends TimerTask {

    public final FragmentActivity activity;
    public final int index;
    public final int count;

    public UiTickTask(FragmentActivity activity, int index, int count) {
        this.activity = activity;
        this.index = index;
        this.count = count;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new TaskRunner(this, 27));
    }
}
