/*
 * Handles the close button on the opened-item panel of the case screen, in two modes picked by
 * actionId. Mode 0 only tears the panel down and rebuilds the roulette with a click sound. Any
 * other value first credits the won item's rounded price to the player's balance, removes the
 * first inventory entry and saves the inventory, then runs the same teardown. The host task's
 * target must be a CaseOpeningActivity, whose fields and views this listener changes directly.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.OpeningResultTask;

public final class CaseOpeningClickListener implements View.OnClickListener {
    /**
     * Holds the activity in its target field; the field is cast on every click, so a target of
     * another type throws ClassCastException.
     */
    public final OpeningResultTask hostRef;
    public final android.widget.LinearLayout layout;
    /**
     * Selects the branch: 0 means reset only, and every other value means credit the price and
     * then reset.
     */
    public final int actionId;

    public CaseOpeningClickListener(OpeningResultTask host, android.widget.LinearLayout layout, int actionId) {
        this.actionId = actionId;
        this.hostRef = host;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        CaseOpeningActivity activity;
        switch (actionId) {
            default: {
                // Any actionId other than 0 lands here, so this is the crediting path.
                activity = (CaseOpeningActivity) hostRef.target;

                // progressRatio is reused as a scratch balance: it starts as the rounded current
                // money and ends as the new balance passed to setUserMoney.
                activity.progressRatio = activity.getMoneyRounded();
                // customGunOpened chooses which won object is priced: winningItem through
                // priceAtWearFlagged, or wonCustomGun through priceFor.
                if (activity.customGunOpened == false) {
                    // The price is rounded before it is added. For example, a balance of 10.00 and
                    // a price rounding to 2.35 gives 12.35, which is stored back in progressRatio
                    // and set as the money.
                    activity.setUserMoney(activity.progressRatio = AppUtils.roundToCents(
                            activity.winningItem.priceAtWearFlagged(
                                    activity.winningItem.wear,
                                    activity.isStatTrakRoll(activity.winnerStatTrakRoll) ? 1 : 0
                            )
                    ) + activity.progressRatio);
                    // The price is computed a second time with the same arguments, so the shown
                    // change equals the amount just credited.
                    activity.showMoneyChange(
                            AppUtils.roundToCents(
                                    activity.winningItem.priceAtWearFlagged(
                                            activity.winningItem.wear,
                                            activity.isStatTrakRoll(activity.winnerStatTrakRoll) ? 1 : 0
                                    )
                            ),
                            true
                    );
                } else {
                    // the StatTrak price is not used for these cases
                    activity.setUserMoney(activity.progressRatio =
                            AppUtils.roundToCents(
                                    activity.wonCustomGun.priceFor(
                                            activity.wonCustomGun.wear,
                                            activity.isStatTrakRoll(activity.winnerStatTrakRoll)
                                                    && activity.caseIndex != 18
                                                    && activity.caseIndex != 21
                                                    && activity.caseIndex != 3
                                                    && activity.caseIndex != 2
                                                    && activity.caseIndex != 35
                                                    && activity.caseIndex != 29
                                                    && activity.caseIndex != 30
                                                    && activity.caseIndex != 6
                                                    ? 1 : 0
                                    )
                            ) + activity.progressRatio);
                    // Worked case for the list above: caseIndex 3 after a StatTrak roll is priced
                    // with flag 0, while an index not in the list follows isStatTrakRoll as in the
                    // first branch.
                    activity.showMoneyChange(
                            AppUtils.roundToCents(
                                    activity.wonCustomGun.priceFor(
                                            activity.wonCustomGun.wear,
                                            activity.isStatTrakRoll(activity.winnerStatTrakRoll)
                                                    && activity.caseIndex != 18
                                                    && activity.caseIndex != 21
                                                    && activity.caseIndex != 3
                                                    && activity.caseIndex != 2
                                                    && activity.caseIndex != 35
                                                    && activity.caseIndex != 29
                                                    && activity.caseIndex != 30
                                                    && activity.caseIndex != 6
                                                    ? 1 : 0
                                    )
                            ),
                            true
                    );
                }
                // Called only after the new balance has been set by one of the two branches.
                activity.updateMoneyText2();
                // Entry 0 is removed before saveInventoryStrings, so the saved inventory no longer
                // contains it.
                InventoryFragment.removeItem(0);
                activity.saveInventoryStrings();
                // The strip is emptied and the scroll is reset to 0 before setupRoulette, so the
                // next spin starts from an empty strip at the left edge.
                activity.weaponStrip.removeAllViews();
                activity.weaponStrip.requestLayout();
                activity.rouletteScroll.requestLayout();
                activity.caseRelative.setVisibility(View.VISIBLE);
                // Detaches the panel passed to this listener before its container is hidden with
                // GONE.
                activity.openedGunLayout.removeView(layout);
                activity.scrollViewRelative.setVisibility(View.INVISIBLE);
                activity.openButton.setVisibility(View.VISIBLE);
                activity.rouletteScroll.setScrollX(0);
                activity.caseContentsScroll.setVisibility(View.VISIBLE);
                activity.openedGunLayout.setVisibility(View.GONE);
                // setupRoulette followed by animateGridItems(40) restores the pre-opening screen;
                // this path plays no press sound, unlike mode 0.
                activity.setupRoulette();
                activity.animateGridItems(40);
                break;
            }

            case 0: {
                activity = (CaseOpeningActivity) hostRef.target;

                // Same teardown as the crediting path, without touching money or inventory.
                activity.weaponStrip.removeAllViews();
                activity.weaponStrip.requestLayout();
                activity.rouletteScroll.requestLayout();
                activity.caseRelative.setVisibility(View.VISIBLE);
                activity.openedGunLayout.removeView(layout);
                activity.scrollViewRelative.setVisibility(View.INVISIBLE);
                activity.openButton.setVisibility(View.VISIBLE);
                activity.rouletteScroll.setScrollX(0);
                activity.caseContentsScroll.setVisibility(View.VISIBLE);
                activity.openedGunLayout.setVisibility(View.GONE);
                activity.setupRoulette();
                // Only this reset-only mode plays the press sound.
                FragmentActivity.playSoundPress();
                activity.animateGridItems(40);
            }
        }
    }
}
