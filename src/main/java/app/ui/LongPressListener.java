/*
 * Starts the repeating count change of the package-buy dialog when its plus or minus button is
 * held. The long press posts a TaskRunner to the given handler, handing it this listener, whose
 * public fields hold the button, both texts, the package index and the step code.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.tasks.TaskRunner;
import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * Long press on the plus or minus button of the package-buy dialog: while the button stays
 * pressed, TaskRunner step 22 (plus) or 23 (minus) changes the count by 10 every 400 ms. As with
 * BetStepClickListener, only the argument order selects plus (count, index, price) or minus
 * (count, price, index).
 */
public final class LongPressListener implements View.OnLongClickListener {
    public final FragmentActivity activity;
    public final Handler handler;
    public final Button button;
    public final TextView countText;
    public final TextView priceText;
    public final int index;
    public final int step;

    public LongPressListener(FragmentActivity activity, Handler handler, Button button, TextView countText, int index, TextView priceText) {
        this.activity = activity;
        this.handler = handler;
        this.button = button;
        this.countText = countText;
        this.index = index;
        this.priceText = priceText;
        // The two constructors differ only in parameter order. This one takes the index before the
        // price text and sets step 22, the plus step.
        this.step = 22;
    }

    public LongPressListener(FragmentActivity activity, Handler handler, Button button, TextView countText, TextView priceText, int index) {
        this.activity = activity;
        this.handler = handler;
        this.button = button;
        this.countText = countText;
        this.priceText = priceText;
        this.index = index;
        // Price text before index selects step 23, the minus step. Swapping the last two arguments
        // at a call site still compiles, but against the other constructor, so the direction flips
        // without any error.
        this.step = 23;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no ordinary click follows from the same
        // gesture. The repeating itself is left entirely to the posted task.
        handler.post(new TaskRunner(this, step));
        return true;
    }
}
