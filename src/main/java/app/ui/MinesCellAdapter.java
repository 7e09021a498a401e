/*
 * Binds the mines board to a grid. Each cell's colors come from its State in states, and its text
 * comes from labels at the same index. Every bound cell gets a MinesTouchListener that reads this
 * adapter's public arrays, colors and online flag at the moment of each touch. states, labels and
 * online are plain mutable fields. Touches see a change to them at once, but colors change only
 * when a cell is bound again through getView, the only place colors are chosen from state.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import welrarix.casesimulatorultimate.MinesActivity;
import welrarix.casesimulatorultimate.MinesGridAdapter.State;
import welrarix.casesimulatorultimate.R;

/**
 * Grid adapter with one cell per entry of states. labels is read at the same position, so it must
 * be at least as long as states.
 */
public final class MinesCellAdapter extends BaseAdapter {

    public final MinesActivity activity;
    /**
     * Read both by getView and by every MinesTouchListener. Replacing the array affects touch
     * handling immediately but affects the drawn colors only after the cells are bound again.
     */
    public State[] states;
    public String[] labels;
    /**
     * pressedColor and borderPressedColor are never used in getView. Only MinesTouchListener
     * applies them, while a finger is down on a hidden cell.
     */
    public final int pressedColor;
    public final LayoutInflater inflater;
    public final int fillColor;
    public final int borderColor;
    public final int borderPressedColor;
    public final int redBorderColor;
    public final int greenBorderColor;
    /**
     * When false, touches on cells are still consumed by the listener but neither repaint nor
     * reveal anything.
     */
    public boolean online;
    public final int offlineFillColor;
    public final int revealedGreenColor;
    public final int revealedRedColor;

    /**
     * Colors are resolved once here, so getView does no resource lookups per cell.
     */
    public MinesCellAdapter(MinesActivity activity, State[] states, String[] labels, boolean online) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.pressedColor = activity.getColor(R.color.mines_field_pressed);
        this.fillColor = activity.getColor(R.color.mines_field_fill);
        this.borderColor = activity.getColor(R.color.mines_field_border);
        this.borderPressedColor = activity.getColor(R.color.mines_field_border_pressed);
        this.redBorderColor = activity.getColor(R.color.mines_red_border);
        this.greenBorderColor = activity.getColor(R.color.mines_green_border);
        this.offlineFillColor = activity.getColor(R.color.mines_field_fill_offline);
        this.revealedGreenColor = activity.getColor(R.color.mines_field_fill_revealed_green);
        this.revealedRedColor = activity.getColor(R.color.mines_field_fill_revealed_red);
        this.states = states;
        this.labels = labels;
        this.online = online;
    }

    @Override
    public int getCount() { return states.length; }

    @Override
    public Object getItem(int position) { return states[position]; }

    /**
     * The position doubles as the id, so ids stay stable only as long as the board keeps the same
     * number of cells.
     */
    @Override
    public long getItemId(int position) { return (long) position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A view is inflated only when none is recycled. A recycled cell keeps its previous
        // position's colors until a branch below overwrites them.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.mine_item, parent, false);
        } else {
            view = convertView;
        }
        ImageView iv = view.findViewById(R.id.mine_inflater_imageview);
        TextView tv = view.findViewById(R.id.mine_inflater_textview);
        TextView tvBg = view.findViewById(R.id.mine_inflater_tv_under_imgtv);
        // Center the label
        tv.setGravity(android.view.Gravity.CENTER);
        State state = this.states[position];
        // The branches are exclusive and cover five states. A state matching none of them only
        // gets its label and touch listener set below.
        if (state == State.OFFLINE) {
            tvBg.setBackgroundColor(this.offlineFillColor);
            tv.setBackgroundColor(this.offlineFillColor);
            iv.setBackgroundColor(this.borderColor);
        } else if (state == State.HIDDEN || state == State.HIDDEN_BOMB) {
            tvBg.setBackgroundColor(this.fillColor);
            tv.setBackgroundColor(this.fillColor);
            iv.setBackgroundColor(this.borderColor);
        } else if (state == State.REVEALED) {
            tv.setBackgroundColor(this.revealedGreenColor);
            iv.setBackgroundColor(this.greenBorderColor);
        } else if (state == State.REVEALED_BOMB) {
            // Bomb cells use the activity's shared mine drawable instead of a fill color.
            tv.setBackground(this.activity.mineDrawable);
            iv.setBackgroundColor(this.borderColor);
        } else if (state == State.CLICKED_BOMB) {
            tvBg.setBackgroundColor(this.revealedRedColor);
            tv.setBackground(this.activity.mineDrawable);
            iv.setBackgroundColor(this.redBorderColor);
        }
        tv.setText(this.labels[position]);
        // A new listener on every bind replaces the old one, so a recycled view reports its
        // current position, label and border view.
        view.setOnTouchListener(new MinesTouchListener(this, position, tv, iv));
        return view;
    }
}
