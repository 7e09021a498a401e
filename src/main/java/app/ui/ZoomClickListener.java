package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.internal.ads.mo0;

import java.util.Locale;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * Adjusts the buy quantity and repriced total. Modes 0 and 1 step a Skin up and down, and mode 2
 * and default do the same for a GunItem. index points into skins or gunItems.
 */
public final class ZoomClickListener implements View.OnClickListener {
    public final int mode;
    public final FragmentActivity activity;
    public final TextView label;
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
            // Quantity is capped at 100; a press at 100 still replays the sound and refreshes the
            // label and price.
            case 0: {
                activity.getClass();
                FragmentActivity.playSoundAlert();
                int i = activity.buyQuantity;
                if (i < 100) {
                    activity.buyQuantity = i + 1;
                }
                // The label shows the quantity followed by "x", for example "3x".
                label.setText(activity.buyQuantity + "x");
                // The unit price depends on the selected wear and StatTrak, so a change to either
                // must be followed by a fresh total.
                double p = ((Skin) GameData.getInstance().skins.get(index)).getPrice(activity.selectedWear, activity.selectedStatTrak);
                activity.totalPrice = activity.computeTotal(activity.buyQuantity, p);
                StringBuilder format = new StringBuilder().append(activity.purchaseLabel).append("$");
                // Locale.CANADA keeps the decimal point as a dot in the total.
                mo0.v(Locale.CANADA, "%.2f", new Object[]{activity.totalPrice}, format, button);
                activity.updatePurchaseButton(button);
                break;
            }
            // Quantity never drops below 1: at 1 a press leaves it unchanged.
            case 1: {
                activity.getClass();
                FragmentActivity.playSoundAlert();
                if (activity.buyQuantity > 1) {
                    activity.buyQuantity--;
                }
                label.setText(activity.buyQuantity + "x");
                double p = ((Skin) GameData.getInstance().skins.get(index)).getPrice(activity.selectedWear, activity.selectedStatTrak);
                activity.totalPrice = activity.computeTotal(activity.buyQuantity, p);
                StringBuilder format = new StringBuilder().append(activity.purchaseLabel).append("$");
                mo0.v(Locale.CANADA, "%.2f", new Object[]{activity.totalPrice}, format, button);
                activity.updatePurchaseButton(button);
                break;
            }
            // Same as mode 0, but the price comes from gunItems.
            case 2: {
                activity.getClass();
                FragmentActivity.playSoundAlert();
                int i3 = activity.buyQuantity;
                if (i3 < 100) {
                    activity.buyQuantity = i3 + 1;
                }
                label.setText(activity.buyQuantity + "x");
                double p = ((GunItem) GameData.getInstance().gunItems.get(index)).getPrice(activity.selectedWear, activity.selectedStatTrak);
                activity.totalPrice = activity.computeTotal(activity.buyQuantity, p);
                StringBuilder format = new StringBuilder().append(activity.purchaseLabel).append("$");
                mo0.v(Locale.CANADA, "%.2f", new Object[]{activity.totalPrice}, format, button);
                activity.updatePurchaseButton(button);
                break;
            }
            default: {
                activity.getClass();
                FragmentActivity.playSoundAlert();
                if (activity.buyQuantity > 1) {
                    activity.buyQuantity--;
                }
                label.setText(activity.buyQuantity + "x");
                double p = ((GunItem) GameData.getInstance().gunItems.get(index)).getPrice(activity.selectedWear, activity.selectedStatTrak);
                activity.totalPrice = activity.computeTotal(activity.buyQuantity, p);
                StringBuilder format = new StringBuilder().append(activity.purchaseLabel).append("$");
                mo0.v(Locale.CANADA, "%.2f", new Object[]{activity.totalPrice}, format, button);
                activity.updatePurchaseButton(button);
                break;
            }
        }
    }
}
