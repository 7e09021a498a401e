/*
 * Steps a purchase count shown in a TextView down or up by one and rewrites the matching price
 * label. The constructor that is used fixes the direction: mode 0 decrements and mode 1
 * increments. Each click parses the count from the text into the activity's shared
 * selectedQuantity field. The price is that field's count times GameData's unit price at betIndex.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import welrarix.casesimulatorultimate.FragmentActivity;

public final class BetStepClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final TextView countView;
    public final TextView priceView;
    public final int betIndex;
    public final int mode;

    /**
     * Argument order picks the mode: a TextView, an int, then a TextView gives the increment
     * listener (mode 1).
     */
    public BetStepClickListener(FragmentActivity activity, TextView betCountText, int betIndex, TextView betPriceText) {
        this.mode = 1;
        this.activity = activity;
        this.countView = betCountText;
        this.betIndex = betIndex;
        this.priceView = betPriceText;
    }

    /**
     * Two TextViews followed by the int gives the decrement listener (mode 0).
     */
    public BetStepClickListener(FragmentActivity activity, TextView countView, TextView priceView, int betIndex) {
        this.mode = 0;
        this.activity = activity;
        this.countView = countView;
        this.priceView = priceView;
        this.betIndex = betIndex;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.selectedQuantity = Integer.valueOf(countView.getText().toString());
                // The count never drops below 1; on "1" the click does nothing, not even the press
                // sound.
                if (activity.selectedQuantity > 1){
                    FragmentActivity.playSoundPress();
                    countView.setText(String.valueOf(Integer.valueOf(countView.getText().toString()) - 1));
                    // The price for the new count is rounded to cents and shown with two decimals,
                    // e.g. count 3 at unit price 2.5 becomes 2 × 2.5 = "$5.00".
                    priceView.setText("$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents((activity.selectedQuantity - 1) * GameData.getInstance().unitPrices[betIndex])));
                }
                break;

            case 1:
                activity.selectedQuantity = Integer.valueOf(countView.getText().toString());
                // The check uses the total for the new count, e.g. with 10.00 money, unit price
                // 2.50 and count 4, 5 × 2.5 = 12.50 exceeds 10.00, so the count stays at 4.
                if (activity.getMoneyRounded() >= AppUtils.roundToCents((activity.selectedQuantity + 1) * GameData.getInstance().unitPrices[betIndex])){
                    FragmentActivity.playSoundPress();
                    countView.setText(String.valueOf(Integer.valueOf(countView.getText().toString()) + 1));
                    priceView.setText("$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents((activity.selectedQuantity + 1) * GameData.getInstance().unitPrices[betIndex])));
                }
                break;
        }
    }
}
