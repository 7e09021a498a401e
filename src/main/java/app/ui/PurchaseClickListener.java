/*
 * Handles the buy button of the package-buy dialog. It reads the chosen count, prices it with
 * GameData's unit price for the package index, and proceeds only if the rounded money covers the
 * total. It then takes the money and collects the skins whose id equals the index. It adds one
 * random pick per package to the inventory, saves, and closes the dialog through an
 * OverlayClickListener.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * The buy button of the package-buy dialog (mode 0): pays the count times the package's unit price
 * when the money covers it, puts one item of the case per package into the inventory (a skin of
 * the case's run at random, Factory New, no StatTrak) and closes the dialog.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final TextView countText;
    public final int index;
    public final RelativeLayout layout;
    public final int mode;

    public PurchaseClickListener(FragmentActivity activity, TextView countText, int index, RelativeLayout layout, int mode) {
        this.activity = activity;
        this.countText = countText;
        this.index = index;
        this.layout = layout;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // countText must hold a plain integer, or Integer.valueOf throws NumberFormatException
        // before any money moves.
        int count = Integer.valueOf(countText.getText().toString());
        // Example: count 3 at a unit price of 2.5 gives 7.5. That total must not exceed
        // getMoneyRounded, or the click does nothing.
        double total = AppUtils.roundToCents(count * GameData.getInstance().unitPrices[index]);
        if (activity.getMoneyRounded() < total) {
            return;
        }
        activity.setUserMoney(FragmentActivity.userMoney - total);
        activity.showMoneyChange(total, false);
        activity.updateMoneyText();
        ArrayList<Integer> run = new ArrayList<>();
        for (int i = 0; i < GameData.getInstance().skins.size(); i++) {
            if (GameData.getInstance().skins.get(i).id == index) {
                run.add(i);
            }
        }
        Random random = new Random();
        // A fresh random index into run is drawn for each package, so the same skin can come more
        // than once.
        for (int n = 0; n < count && !run.isEmpty(); n++) {
            InventoryFragment.addItem(run.get(random.nextInt(run.size())), 4, 0);
        }
        // Money is saved once, after all items are added; the displayed amount was already updated
        // above.
        activity.saveUserMoney();
        activity.onInventoryChanged();
        // The same view is passed on as the click source, so the dialog closes as if its own close
        // control had been tapped.
        new OverlayClickListener(activity, layout, 1).onClick(view);
    }
}
