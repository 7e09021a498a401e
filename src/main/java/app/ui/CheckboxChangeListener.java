/*
 * Reacts to checkbox toggles on two screens, with the branch fixed by the mode given at
 * construction. In mode 0, a toggle is dropped while the ContractActivity reports it is updating
 * its checkboxes. Otherwise the matching static filter flag is stored and uncheckOthers is called
 * with the box's index, 0 to 4. The screen then returns to page 0 and is rebuilt in a fixed order:
 * adapter, page count, page list, then selection.
 */
package app.ui;

import android.widget.CompoundButton;

import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.CrashActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

/**
 * Mode 0 drives the five filter checkboxes of ContractActivity. Any other mode plays the press
 * sound and stores the CrashActivity checkbox state in autoPlaceBet.
 */
public final class CheckboxChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch: 0 for the contract filters, any other value for the crash screen's
     * auto-bet box.
     */
    public final int mode;
    public final SwipeDismissActivity owner;
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            default:
                SwipeDismissActivity activity = this.owner;
                FragmentActivity.playSoundPress();
                ((CrashActivity) activity).autoPlaceBet = isChecked;
                return;
            case 0:
                ContractActivity activity2 = (ContractActivity) this.owner;
                // A change arriving while updatingCheckBoxes is true makes no sound and triggers
                // no refresh.
                if (!activity2.updatingCheckBoxes) {
                    FragmentActivity.playSoundPress();
                    int id = buttonView.getId();
                    // An id outside the five boxes stores nothing but still falls through to the
                    // page refresh.
                    if (id == R.id.contract_cb1) {
                        ContractActivity.firstChecked = isChecked;
                        activity2.uncheckOthers(0);
                    } else if (id == R.id.contract_cb2) {
                        ContractActivity.secondChecked = isChecked;
                        activity2.uncheckOthers(1);
                    } else if (id == R.id.contract_cb3) {
                        ContractActivity.thirdChecked = isChecked;
                        activity2.uncheckOthers(2);
                    } else if (id == R.id.contract_cb4) {
                        ContractActivity.fourthChecked = isChecked;
                        activity2.uncheckOthers(3);
                    } else if (id == R.id.contract_cb5) {
                        ContractActivity.fifthChecked = isChecked;
                        activity2.uncheckOthers(4);
                    }
                    // The page index is reset before the rebuild so that selectPage targets page 0
                    // after computePageCount has recalculated the page count.
                    ContractActivity.currentPage = 0;
                    activity2.refreshInventoryAdapter();
                    activity2.computePageCount();
                    activity2.refreshPages();
                    activity2.selectPage(ContractActivity.currentPage);
                    return;
                }
                return;
        }
    }
    public CheckboxChangeListener(SwipeDismissActivity swipeDismissActivity, int i) {
        this.mode = i;
        this.owner = swipeDismissActivity;
    }
}
