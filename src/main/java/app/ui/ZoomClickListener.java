/*
 * Steps the sell multiplier held on a FragmentActivity and refreshes the sell price shown. Modes 0
 * and 2 raise it, while 1 and any other value lower it. Modes 0 and 1 price a Skin and the rest a
 * GunItem, both at the activity's wearIndex and statTrakChosen. Each tap recomputes sellMinimum
 * with calculateMarketPrice, writes the multiplier to the label and the price to the button, then
 * lets updateSellButtonState adjust the button.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import java.util.Locale;

import welrarix.casesimulatorultimate.FragmentActivity;

public final class ZoomClickListener implements View.OnClickListener {
    /**
     * Selects both the direction and the item list, as laid out in the cases below.
     */
    public final int mode;
    public final FragmentActivity activity;
    public final TextView label;
    /**
     * Position in GameData's skins list for modes 0 and 1, and in gunItems otherwise.
     */
    public final int index;
    public final Button button;

    public ZoomClickListener(FragmentActivity activity, TextView label, int index, Button button, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.label = label;
        this.index = index;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                FragmentActivity.playSoundAlert();
                int i = activity.multiplier;
                // The multiplier is capped at 100: at 100 a tap leaves it unchanged but still
                // refreshes the label and price.
                if (i < 100) {
                    activity.multiplier = i + 1;
                }
                label.setText(activity.multiplier + "x");
                double p = ((Skin) GameData.getInstance().skins.get(index)).priceAtWearFlagged(activity.wearIndex, activity.statTrakChosen);
                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, p);
                StringBuilder format = new StringBuilder().append(activity.wearPrefix).append("$");
                // The text is wearPrefix, then $ and two decimals in Locale.CANADA, so a
                // sellMinimum of 12.5 shows as $12.50 after the prefix.
                button.setText(format.append(String.format(Locale.CANADA, "%.2f", new Object[]{activity.sellMinimum})));
                activity.updateSellButtonState(button);
                break;
            }
            case 1: {
                FragmentActivity.playSoundAlert();
                // The multiplier never drops below 1: at 1 a tap leaves it unchanged and only
                // refreshes the display.
                if (activity.multiplier > 1) {
                    activity.multiplier--;
                }
                label.setText(activity.multiplier + "x");
                double p = ((Skin) GameData.getInstance().skins.get(index)).priceAtWearFlagged(activity.wearIndex, activity.statTrakChosen);
                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, p);
                StringBuilder format = new StringBuilder().append(activity.wearPrefix).append("$");
                button.setText(format.append(String.format(Locale.CANADA, "%.2f", new Object[]{activity.sellMinimum})));
                activity.updateSellButtonState(button);
                break;
            }
            case 2: {
                FragmentActivity.playSoundAlert();
                int i3 = activity.multiplier;
                if (i3 < 100) {
                    activity.multiplier = i3 + 1;
                }
                label.setText(activity.multiplier + "x");
                // Same as mode 0 but priced from the GunItem list.
                double p = ((GunItem) GameData.getInstance().gunItems.get(index)).priceFor(activity.wearIndex, activity.statTrakChosen);
                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, p);
                StringBuilder format = new StringBuilder().append(activity.wearPrefix).append("$");
                button.setText(format.append(String.format(Locale.CANADA, "%.2f", new Object[]{activity.sellMinimum})));
                activity.updateSellButtonState(button);
                break;
            }
            default: {
                FragmentActivity.playSoundAlert();
                if (activity.multiplier > 1) {
                    activity.multiplier--;
                }
                label.setText(activity.multiplier + "x");
                double p = ((GunItem) GameData.getInstance().gunItems.get(index)).priceFor(activity.wearIndex, activity.statTrakChosen);
                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, p);
                StringBuilder format = new StringBuilder().append(activity.wearPrefix).append("$");
                button.setText(format.append(String.format(Locale.CANADA, "%.2f", new Object[]{activity.sellMinimum})));
                activity.updateSellButtonState(button);
                break;
            }
        }
    }
}
