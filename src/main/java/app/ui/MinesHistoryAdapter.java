/*
 * Shows a mines game history as one row per character of a char array, colouring each row's text
 * view by the character code. The array is stored as given, not copied, so the caller's later
 * writes appear in rows bound afterwards, while the row count stays the array's length.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import welrarix.casesimulatorultimate.MinesActivity;
import welrarix.casesimulatorultimate.R;

public final class MinesHistoryAdapter extends BaseAdapter {
    public final int redColor;
    public final int grayColor;
    public final int greenColor;
    public final char[] history;
    public final LayoutInflater inflater;

    public MinesHistoryAdapter(MinesActivity minesActivity, char[] cArr) {
        this.inflater = LayoutInflater.from(minesActivity);
        this.history = cArr;
        this.grayColor = minesActivity.getColor(R.color.mines_history_gray);
        this.redColor = minesActivity.getColor(R.color.mines_history_red);
        this.greenColor = minesActivity.getColor(R.color.mines_history_green);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.history.length;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int index) {
        // Boxes the code character, so callers get a Character rather than a String.
        return Character.valueOf(this.history[index]);
    }

    @Override // android.widget.Adapter
    public final long getItemId(final int index) {
        // Position doubles as the id, so ids follow row order and are not tied to the content.
        return index;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        View view2 = view;
        if (view2 == null) {
            view2 = this.inflater.inflate(R.layout.mine_history_item, viewGroup, false);
        }
        TextView mines_history_tv = (TextView) view2.findViewById(R.id.mines_history_tv);
        char c = this.history[i];
        // '0' is gray, '1' green and '2' red; any other code leaves the background as the layout
        // or a recycled row set it.
        if (c == '0') {
            textView = mines_history_tv;
            mines_history_tv.setBackgroundColor(this.grayColor);
        } else if (c == '1') {
            textView = mines_history_tv;
            mines_history_tv.setBackgroundColor(this.greenColor);
        } else {
            textView = mines_history_tv;
            if (c == '2') {
                textView.setBackgroundColor(this.redColor);
            }
        }
        return view2;
    }
}
