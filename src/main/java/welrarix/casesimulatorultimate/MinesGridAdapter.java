/*
 * Binds a mine-field grid: each position's State in states picks the backgrounds of its inflated
 * cell, and labels[i] gives its text, using colours resolved once in the constructor. While
 * interactive is true, pressing a hidden cell tints it. Lifting the finger restores the colours
 * and passes the index to the hosting MinesActivity's onFieldClicked. The context must be that
 * activity, which also supplies the mine drawable.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class MinesGridAdapter extends BaseAdapter {

    /**
     * HIDDEN_BOMB is drawn exactly like HIDDEN, so a bomb stays invisible until its state changes
     * to REVEALED_BOMB or CLICKED_BOMB.
     */
    public enum State {
        HIDDEN,
        REVEALED,
        HIDDEN_BOMB,
        REVEALED_BOMB,
        CLICKED_BOMB,
        OFFLINE;

        public static State[] all() {
            return new State[]{HIDDEN, REVEALED, HIDDEN_BOMB, REVEALED_BOMB, CLICKED_BOMB, OFFLINE};
        }
    }

    public State[] states;
    public String[] labels;
    public boolean interactive;
    public final LayoutInflater inflater;
    public Context context;
    public int pressedColor;
    public int fillColor;
    public int borderColor;
    public int borderPressedColor;
    public int redBorderColor;
    public int greenBorderColor;
    public int offlineFillColor;
    public int revealedFillColor;

    public MinesGridAdapter(Context context, State[] states, String[] labels, boolean interactive) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // context must already be set above, because resolveColor reads that field.
        this.pressedColor = resolveColor(R.color.mines_field_pressed);
        this.fillColor = resolveColor(R.color.mines_field_fill);
        this.borderColor = resolveColor(R.color.mines_field_border);
        this.borderPressedColor = resolveColor(R.color.mines_field_border_pressed);
        this.redBorderColor = resolveColor(R.color.mines_red_border);
        this.greenBorderColor = resolveColor(R.color.mines_green_border);
        this.offlineFillColor = resolveColor(R.color.mines_field_fill_offline);
        this.revealedFillColor = resolveColor(R.color.mines_field_fill_revealed);

        this.states = states;
        this.labels = labels;
        this.interactive = interactive;
    }

    public int resolveColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public void setInteractive(boolean s) {
        this.interactive = s;
    }

    /**
     * Like setLabels, this doesn't call notifyDataSetChanged, so cells keep their old look until
     * the grid rebinds them.
     */
    public void setStates(State[] s) {
        this.states = s;
    }

    public void setLabels(String[] l) {
        this.labels = l;
    }

    /**
     * The cell count comes from states alone, so labels must have at least as many entries or
     * getView throws on labels[i].
     */
    @Override
    public int getCount() {
        return states.length;
    }

    @Override
    public Object getItem(int i) {
        return states[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated only when no recycled one is passed in; a recycled cell keeps its
        // earlier backgrounds except where the branch below sets new ones.
        if (view == null) {
            view = inflater.inflate(R.layout.mine_item, viewGroup, false);
        }

        final ImageView imageView = view.findViewById(R.id.mine_inflater_imageview);
        final TextView textView = view.findViewById(R.id.mine_inflater_textview);
        final TextView textViewUnder = view.findViewById(R.id.mine_inflater_tv_under_imgtv);
        textView.setGravity(Gravity.CENTER);

        State state = states[i];

        if (state == State.OFFLINE) {
            textViewUnder.setBackgroundColor(offlineFillColor);
            textView.setBackgroundColor(offlineFillColor);
            imageView.setBackgroundColor(borderColor);
        } else if (state == State.HIDDEN || state == State.HIDDEN_BOMB) {
            textViewUnder.setBackgroundColor(fillColor);
            textView.setBackgroundColor(fillColor);
            imageView.setBackgroundColor(borderColor);
        } else if (state == State.REVEALED) {
            textView.setBackgroundColor(revealedFillColor);
            imageView.setBackgroundColor(greenBorderColor);
        } else if (state == State.REVEALED_BOMB) {
            // Bomb cells take the hosting activity's mineDrawable, so the context passed in must
            // be a MinesActivity or this cast fails.
            textView.setBackground(((MinesActivity) context).mineDrawable);
            imageView.setBackgroundColor(borderColor);
        } else if (state == State.CLICKED_BOMB) {
            textViewUnder.setBackgroundColor(revealedFillColor);
            textView.setBackground(((MinesActivity) context).mineDrawable);
            imageView.setBackgroundColor(redBorderColor);
        }
        textView.setText(labels[i]);
        final View finalView = view;
        // Each bind sets a fresh listener, so a recycled view always reports its current position
        // i. states[i] is read at touch time, so it sees an array swapped in by setStates.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Revealed cells, bombs already shown and OFFLINE cells get no press feedback, and
                // no cell does while interactive is false.
                if (interactive && (states[i] == State.HIDDEN || states[i] == State.HIDDEN_BOMB)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            textView.setBackgroundColor(pressedColor);
                            imageView.setBackgroundColor(borderPressedColor);
                            break;
                        case MotionEvent.ACTION_UP:
                            textView.setBackgroundColor(fillColor);
                            imageView.setBackgroundColor(borderColor);
                            if (states[i] == State.HIDDEN || states[i] == State.HIDDEN_BOMB) {
                                ((MinesActivity) context).onFieldClicked(i);
                            }
                            // The listener consumes the touch, so performClick is called by hand
                            // to keep the view's click handling and accessibility events.
                            finalView.performClick();
                            break;
                        // A cancelled gesture restores the normal colours without reporting a
                        // click.
                        case MotionEvent.ACTION_CANCEL:
                            textView.setBackgroundColor(fillColor);
                            imageView.setBackgroundColor(borderColor);
                            break;
                    }
                }
                // Every event is consumed, even when nothing is done, so the cell keeps receiving
                // the rest of the gesture.
                return true;
            }
        });
        return view;
    }
}
