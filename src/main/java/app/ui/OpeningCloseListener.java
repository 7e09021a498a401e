/*
 * Closes the case-opening result panel on a PaidOpeningActivity and resets the reel so another
 * case can be opened. Kind 0 only resets. Any other kind first sells the won item: it adds the
 * item's rounded price to the balance, removes inventory entry 0 and saves the inventory, then
 * resets the same way.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.OpeningResultTask;
import welrarix.casesimulatorultimate.PaidOpeningActivity;

public final class OpeningCloseListener implements View.OnClickListener {
    /**
     * 0 closes without selling; any other value sells first.
     */
    public final int kind;
    public final OpeningResultTask holder;
    public final LinearLayout panel;

    public OpeningCloseListener(OpeningResultTask holder, LinearLayout panel, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 0) {
            PaidOpeningActivity act = (PaidOpeningActivity) holder.target;
            act.reelContainer.removeAllViews();
            act.reelContainer.requestLayout();
            act.reelScroll.requestLayout();
            act.caseRelativeView.setVisibility(View.VISIBLE);
            act.resultContainer.removeView(panel);
            act.scrollViewRelativeView.setVisibility(View.INVISIBLE);
            act.openButton.setVisibility(View.VISIBLE);
            act.reelScroll.setScrollX(0);
            act.caseContentsScrollView.setVisibility(View.VISIBLE);
            act.resultContainer.setVisibility(View.GONE);
            // The reel is refilled before the grid animation starts, and its scroll was set back
            // to 0 above, so the new reel starts at its left edge.
            act.populateRoulette();
            FragmentActivity.playSoundPress();
            act.animateGridItems(40);
        } else {
            // Sell the dropped item: add its price to the balance and drop it from the inventory
            PaidOpeningActivity act = (PaidOpeningActivity) holder.target;
            // progressRatio first holds the current rounded balance, then the new total. Example:
            // a balance of 10.00 and an item price of 2.50 give setUserMoney(12.50) and a shown
            // change of 2.50.
            act.progressRatio = act.getMoneyRounded();
            // customGunOpened picks which won item is priced, wonCustomGun or wonSkin, each at its
            // own wear.
            if (!act.customGunOpened) {
                act.setUserMoney((act.progressRatio = AppUtils.roundToCents(act.wonSkin.priceAtWear(act.wonSkin.wear)) + act.progressRatio));
                act.showMoneyChange(AppUtils.roundToCents(act.wonSkin.priceAtWear(act.wonSkin.wear)), true);
            } else {
                act.setUserMoney((act.progressRatio = AppUtils.roundToCents(act.wonCustomGun.priceForWear(act.wonCustomGun.wear)) + act.progressRatio));
                act.showMoneyChange(AppUtils.roundToCents(act.wonCustomGun.priceForWear(act.wonCustomGun.wear)), true);
            }
            act.updateMoneyText();
            // The inventory entry at position 0 is removed before saveInventoryStrings persists
            // the inventory.
            InventoryFragment.removeItem(0);
            act.saveInventoryStrings();
            act.reelContainer.removeAllViews();
            act.reelContainer.requestLayout();
            act.reelScroll.requestLayout();
            act.caseRelativeView.setVisibility(View.VISIBLE);
            act.resultContainer.removeView(panel);
            act.scrollViewRelativeView.setVisibility(View.INVISIBLE);
            act.openButton.setVisibility(View.VISIBLE);
            act.reelScroll.setScrollX(0);
            act.caseContentsScrollView.setVisibility(View.VISIBLE);
            act.resultContainer.setVisibility(View.GONE);
            act.populateRoulette();
            act.animateGridItems(40);
        }
    }
}
