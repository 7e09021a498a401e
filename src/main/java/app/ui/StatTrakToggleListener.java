/*
 * Switches an item's sell panel between its plain variant and its StatTrak or souvenir variant.
 * Modes 0 and 1 price from GameData skins via priceAtWearFlagged, while 2 and any other mode price
 * from gunItems via priceFor. Modes 0 and 2 choose plain; 1 and the rest choose StatTrak. Each
 * mode moves the highlight background, sets activity.statTrakChosen, rebuilds the name, recomputes
 * sellMinimum through calculateMarketPrice and refreshes the price button.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

public final class StatTrakToggleListener implements View.OnClickListener {
    public final int mode;
    public final FragmentActivity activity;
    public final TextView normalPanel;
    public final TextView statTrakPanel;
    public final Drawable panelBackground;
    public final ImageView badgeView;
    public final TextView nameLabel;
    public final String[] names;
    public final int index;
    public final Button priceButton;

    public StatTrakToggleListener(FragmentActivity fragmentActivity, TextView textView, TextView textView2, Drawable drawable, ImageView imageView, TextView textView3, String[] strArr, int i, Button button, int mode) {
        this.mode = mode;
        this.activity = fragmentActivity;
        this.normalPanel = textView;
        this.statTrakPanel = textView2;
        this.panelBackground = drawable;
        this.badgeView = imageView;
        this.nameLabel = textView3;
        this.names = strArr;
        this.index = i;
        this.priceButton = button;
    }

    /**
     * Sets the same fields as the other constructor. Only the position of the Drawable and the
     * second TextView in the parameter list differs.
     */
    public StatTrakToggleListener(FragmentActivity fragmentActivity, TextView textView, Drawable drawable, TextView textView2, ImageView imageView, TextView textView3, String[] strArr, int i, Button button, int mode) {
        this.mode = mode;
        this.activity = fragmentActivity;
        this.normalPanel = textView;
        this.panelBackground = drawable;
        this.statTrakPanel = textView2;
        this.badgeView = imageView;
        this.nameLabel = textView3;
        this.names = strArr;
        this.index = i;
        this.priceButton = button;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 1:
                // StatTrak (or souvenir) button pressed
                FragmentActivity.playSoundAlert();
                // The other panel is cleared to colour 0 (transparent) and the shared background
                // is moved to the chosen panel, marking the selected variant.
                this.normalPanel.setBackgroundColor(0);
                this.statTrakPanel.setBackground(this.panelBackground);
                // Souvenir items keep the badge hidden and get the localized souvenir prefix
                // instead of "StatTrak ".
                if (!activity.souvenir) {
                    this.badgeView.setVisibility(View.VISIBLE);
                }
                activity.statTrakChosen = 1;
                if (activity.souvenir) {
                    this.nameLabel.setText(activity.getString(R.string.inventory_souvenir) + this.names[0]);
                } else {
                    this.nameLabel.setText("StatTrak " + this.names[0]);
                }
                // statTrakChosen is set before this call because it is passed as the flag that
                // selects the price variant.
                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, GameData.getInstance().skins.get(this.index).priceAtWearFlagged(activity.wearIndex, activity.statTrakChosen));
                // The label reads wearPrefix, then '$', then two decimals. Locale.CANADA uses a
                // dot separator, so 12.5 shows as $12.50.
                this.priceButton.setText(activity.wearPrefix + '$' + String.format(Locale.CANADA, "%.2f", activity.sellMinimum));
                activity.updateSellButtonState(this.priceButton);
                // If StatTrak name can't fit
                if (this.nameLabel.length() >= 20) {
                    this.nameLabel.setTextSize(0, activity.resources.getDimensionPixelSize(R.dimen.bigger_textsize));
                    return;
                }
                return;
            case 2:
                // Non-StatTrak button pressed
                FragmentActivity.playSoundAlert();
                this.normalPanel.setBackground(this.panelBackground);
                this.statTrakPanel.setBackgroundColor(0);
                // The plain variant always hides the badge, whether or not the item is a souvenir.
                this.badgeView.setVisibility(View.INVISIBLE);
                activity.statTrakChosen = 0;
                this.nameLabel.setText(this.names[0]);
                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, GameData.getInstance().gunItems.get(this.index).priceFor(activity.wearIndex, activity.statTrakChosen));
                this.priceButton.setText(activity.wearPrefix + '$' + String.format(Locale.CANADA, "%.2f", activity.sellMinimum));
                activity.updateSellButtonState(this.priceButton);
                return;
            default:
                // StatTrak button pressed
                FragmentActivity.playSoundAlert();
                this.normalPanel.setBackgroundColor(0);
                this.statTrakPanel.setBackground(this.panelBackground);
                this.badgeView.setVisibility(View.VISIBLE);
                activity.statTrakChosen = 1;
                // Unlike mode 1, this mode has no souvenir branch: it always shows the badge and
                // uses the "StatTrak " prefix.
                this.nameLabel.setText("StatTrak " + this.names[0]);
                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, GameData.getInstance().gunItems.get(this.index).priceFor(activity.wearIndex, activity.statTrakChosen));
                this.priceButton.setText(activity.wearPrefix + '$' + String.format(Locale.CANADA, "%.2f", activity.sellMinimum));
                activity.updateSellButtonState(this.priceButton);
                if (this.nameLabel.length() >= 20) {
                    this.nameLabel.setTextSize(0, activity.resources.getDimensionPixelSize(R.dimen.bigger_textsize));
                    return;
                }
                return;
            case 0:
                // Non-StatTrak button pressed
                FragmentActivity.playSoundAlert();
                this.normalPanel.setBackground(this.panelBackground);
                this.statTrakPanel.setBackgroundColor(0);
                this.badgeView.setVisibility(View.INVISIBLE);
                activity.statTrakChosen = 0;
                this.nameLabel.setText(this.names[0]);
                // Mirrors mode 2 but prices from the skins list at index.
                activity.sellMinimum = activity.calculateMarketPrice(activity.multiplier, GameData.getInstance().skins.get(this.index).priceAtWearFlagged(activity.wearIndex, activity.statTrakChosen));
                this.priceButton.setText(activity.wearPrefix + '$' + String.format(Locale.CANADA, "%.2f", activity.sellMinimum));
                activity.updateSellButtonState(this.priceButton);
                return;
        }
    }
}
