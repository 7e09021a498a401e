package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.OpeningResultTask;
import welrarix.casesimulatorultimate.PaidOpeningActivity;

/**
 * Closes the opening result panel. Kind 0 just closes it, and any other kind first sells the
 * dropped item.
 */
public final class OpeningCloseListener implements View.OnClickListener {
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
            act.openControls.setVisibility(View.VISIBLE);
            act.resultContainer.removeView(panel);
            act.dimOverlay.setVisibility(View.INVISIBLE);
            act.caseInfoLayout.setVisibility(View.VISIBLE);
            // The reel scroll goes back to the start, then the reel is reset and refilled with 40
            // entries for the next opening.
            act.reelScroll.setScrollX(0);
            act.actionLayout.setVisibility(View.VISIBLE);
            act.resultContainer.setVisibility(View.GONE);
            act.resetReel();
            FragmentActivity.playSoundPress();
            act.fillReel(40);
        } else {
            // Sell the dropped item: add its price to the balance and drop it from the inventory
            PaidOpeningActivity act = (PaidOpeningActivity) holder.target;
            // The balance is first synced to its rounded value, and then the drop price, rounded
            // to cents, is added. For example, 10.00 plus 3.456 becomes 13.46.
            act.money = act.getMoneyRounded();
            if (!act.isGunDrop) {
                act.setMoney((act.money = AppUtils.roundToCents(act.droppedSkin.priceAtWear(act.droppedSkin.wear)) + act.money));
                // The sale is recorded with the same rounded amount that was added to the balance.
                act.recordSale(AppUtils.roundToCents(act.droppedSkin.priceAtWear(act.droppedSkin.wear)), true);
            } else {
                act.setMoney((act.money = AppUtils.roundToCents(act.droppedGun.priceForWear(act.droppedGun.wear)) + act.money));
                act.recordSale(AppUtils.roundToCents(act.droppedGun.priceForWear(act.droppedGun.wear)), true);
            }
            act.updateMoneyText();
            // The entry at inventory index 0 is removed before saving, so the saved state holds
            // both the new balance and the removal.
            InventoryFragment.removeItem(0);
            act.save();
            act.reelContainer.removeAllViews();
            act.reelContainer.requestLayout();
            act.reelScroll.requestLayout();
            act.openControls.setVisibility(View.VISIBLE);
            act.resultContainer.removeView(panel);
            act.dimOverlay.setVisibility(View.INVISIBLE);
            act.caseInfoLayout.setVisibility(View.VISIBLE);
            act.reelScroll.setScrollX(0);
            act.actionLayout.setVisibility(View.VISIBLE);
            act.resultContainer.setVisibility(View.GONE);
            act.resetReel();
            act.fillReel(40);
        }
    }
}
