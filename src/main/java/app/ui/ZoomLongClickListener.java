/*
 * Long-click handler that steps a sell multiplier on the activity by 10 and reprices a sell
 * button. Modes 0 and 2 raise the multiplier to at most 100, while mode 1 and any other mode lower
 * it to at least 1. Modes 0 and 1 price a Skin from GameData's skins, while mode 2 and any other
 * mode price a GunItem from gunItems. Each branch then derives sellMinimum from the multiplier and
 * the base price, updates the label and button text, and lets the activity update the button
 * state.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import java.util.Locale;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * Encapsulates onLongClick event handlers for various {@link View} elements.
 */
public final class ZoomLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final FragmentActivity activity;
    public final TextView label;
    public final Button button;
    public final int index;

    public ZoomLongClickListener(FragmentActivity activity, TextView label, int index, Button button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.label = label;
        this.index = index;
        this.button = button;
    }

    @Override
    public final boolean onLongClick(View v) {
        int mode;
        int index;
        TextView label;
        FragmentActivity activity;
        Button button;
        mode = this.mode;
        index = this.index;
        label = this.label;
        activity = this.activity;
        button = this.button;
        switch (mode) {
            case 2:
                FragmentActivity.playSoundAlert();
                // Values below 91 go up by 10, so 81 becomes 91; 91 and above are set to 100,
                // since 91 + 10 would pass it.
                if (activity.multiplier < 91) {
                    activity.multiplier = activity.multiplier + 10;
                } else {
                    activity.multiplier = 100;
                }

                label.setText(activity.multiplier + "x");

                // Base price for the activity's current wear index and StatTrak choice, taken from
                // the gun item at index.
                double value = ((GunItem) GameData.getInstance().gunItems.get(index))
                        .priceFor(activity.wearIndex, activity.statTrakChosen);

                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, value);
                StringBuilder builder = new StringBuilder().append(activity.wearPrefix).append("$");
                // Locale.CANADA gives a period as the decimal separator and two decimals, so 12.5
                // shows as "12.50" after wearPrefix and "$".
                button.setText(builder.append(String.format(Locale.CANADA, "%.2f", new Object[]{activity.sellMinimum})));
                activity.updateSellButtonState(button);
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;

            // The switch matches by value, so modes 0 and 1 still reach their cases below; only
            // values other than 0, 1 and 2 land here.
            default:
                FragmentActivity.playSoundAlert();
                // Values above 10 go down by 10, so 25 becomes 15 and 11 becomes 1; 10 or less is
                // set to 1.
                if (activity.multiplier > 10) {
                    activity.multiplier = activity.multiplier - 10;
                } else {
                    activity.multiplier = 1;
                }

                label.setText(activity.multiplier + "x");

                value = ((GunItem) GameData.getInstance().gunItems.get(index))
                        .priceFor(activity.wearIndex, activity.statTrakChosen);

                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, value);
                builder = new StringBuilder().append(activity.wearPrefix).append("$");
                button.setText(builder.append(String.format(Locale.CANADA, "%.2f", new Object[]{activity.sellMinimum})));
                activity.updateSellButtonState(button);
                return true;

            case 0:
                FragmentActivity.playSoundAlert();
                if (activity.multiplier < 91) {
                    activity.multiplier = activity.multiplier + 10;
                } else {
                    activity.multiplier = 100;
                }

                label.setText(activity.multiplier + "x");

                // Skin prices come from priceAtWearFlagged with the same wear index and StatTrak
                // choice used for gun items.
                value = ((Skin) GameData.getInstance().skins.get(index))
                        .priceAtWearFlagged(activity.wearIndex, activity.statTrakChosen);

                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, value);
                builder = new StringBuilder().append(activity.wearPrefix).append("$");
                button.setText(builder.append(String.format(Locale.CANADA, "%.2f", new Object[]{activity.sellMinimum})));
                activity.updateSellButtonState(button);
                return true;

            case 1:
                FragmentActivity.playSoundAlert();
                if (activity.multiplier > 10) {
                    activity.multiplier = activity.multiplier - 10;
                } else {
                    activity.multiplier = 1;
                }
                label.setText(activity.multiplier + "x");

                // Uses the same skin pricing as mode 0, applied after the multiplier is lowered.
                value = ((Skin) GameData.getInstance().skins.get(index))
                        .priceAtWearFlagged(activity.wearIndex, activity.statTrakChosen);

                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, value);
                builder = new StringBuilder().append(activity.wearPrefix).append("$");
                button.setText(builder.append(String.format(Locale.CANADA, "%.2f", new Object[]{activity.sellMinimum})));
                activity.updateSellButtonState(button);
                return true;

        }
    }
}
