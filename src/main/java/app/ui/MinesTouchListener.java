/*
 * Handles the touch stream of one mines cell. The adapter creates one per bind, with the cell's
 * position and its label and border views. Each event first checks the adapter's online flag and
 * the cell's current state. Only a hidden cell in an online round reacts: down paints the pressed
 * colors, up restores the hidden colors and reports the cell to the activity, and cancel only
 * restores the colors.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welrarix.casesimulatorultimate.MinesGridAdapter.State;

/**
 * Touches on one cell of the mines board. While the round runs (the adapter is online) a hidden
 * cell shows pressed on the way down and is revealed when the finger lifts
 * (MinesActivity.onFieldClicked). Every gesture on a cell is consumed.
 */
public final class MinesTouchListener implements View.OnTouchListener {
    public final MinesCellAdapter adapter;
    public final int position;
    public final TextView textView;
    public final ImageView borderView;

    public MinesTouchListener(MinesCellAdapter adapter, int position, TextView textView, ImageView borderView) {
        this.adapter = adapter;
        this.position = position;
        this.textView = textView;
        this.borderView = borderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The state is read at touch time, so a cell revealed since the last redraw no longer
        // reacts.
        State state = adapter.states[position];
        if (adapter.online && (state == State.HIDDEN || state == State.HIDDEN_BOMB)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Nothing but colors changes on down, so a gesture that ends in a cancel
                    // leaves the cell hidden and unrevealed.
                    textView.setBackgroundColor(adapter.pressedColor);
                    borderView.setBackgroundColor(adapter.borderPressedColor);
                    break;
                case MotionEvent.ACTION_UP:
                    textView.setBackgroundColor(adapter.fillColor);
                    borderView.setBackgroundColor(adapter.borderColor);
                    // The colors go back to the hidden look before onFieldClicked runs, so the
                    // press highlight never outlives the lift.
                    adapter.activity.onFieldClicked(position);
                    // performClick keeps the view's click and accessibility handling in step with
                    // the touch this listener consumes. It runs after the board callback.
                    v.performClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    textView.setBackgroundColor(adapter.fillColor);
                    borderView.setBackgroundColor(adapter.borderColor);
                    break;
                default:
                    break;
            }
        }
        // Returning true for every event, including the ignored ones, keeps this view receiving
        // the rest of each gesture after its down event.
        return true;
    }
}
