/*
 * Handles clicks for two kinds of views, chosen by the mode passed at construction. Mode 0 closes
 * an item frame shown over a ContractActivity and rebuilds that activity's paged inventory. Any
 * other mode opens the skin view for a GunItem and tears down the activity's sell overlay. The
 * activity, target and group are held as plain references and cast per mode, so the caller must
 * pass objects of the types the chosen mode expects.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

/**
 * Encapsulates onClick event handlers for various {@link View} elements.
 */
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the contract case, and every other value takes the
     * default branch.
     */
    public final int mode;
    public final FragmentActivity activity;
    /**
     * Cast to LinearLayout in mode 0 and to GunItem in every other mode.
     */
    public final Object target;
    /**
     * Cast to LinearLayout in mode 0 and to RelativeLayout, which is removed from
     * inventoryOverlay, in every other mode.
     */
    public final ViewGroup group;

    public ActivityClickListener(FragmentActivity activity, Object target, ViewGroup group, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // The cast throws ClassCastException if mode 0 is used with any FragmentActivity
                // that is not a ContractActivity.
                ContractActivity a = (ContractActivity) activity;

                FragmentActivity.playSoundPress();
                ((LinearLayout) target).removeAllViews();
                ((LinearLayout) target).setVisibility(View.GONE);
                a.overFullLayout.setVisibility(View.GONE);
                a.bottomHolder.setVisibility(View.VISIBLE);
                ((LinearLayout) group).setVisibility(View.VISIBLE);
                a.swipeRoot.setBackground(a.getDrawableById(R.drawable.swipe_handle_background));
                a.showInventoryGrid();

                // The page count is recomputed before the pages are refreshed and the stored
                // current page is selected, so the page buttons are built against the new count.
                a.computePageCount();
                a.refreshPages();
                a.selectPage(ContractActivity.currentPage);
                a.buildPageButtons();
                a.fadeInInventory();
                a.animateSlotsIn(false);
                a.setClearButtonEnabled(true);
                break;
            default:
                FragmentActivity.playSoundPress();
                FragmentActivity.openSkinView(activity, ((GunItem) target).name, false);

                // Clears the pending-sell flag together with hiding the overlay and removing the
                // group view, so the sell state is fully reset after the skin view opens.
                activity.sellPending = false;
                activity.sellOverlay.setVisibility(View.INVISIBLE);
                activity.inventoryOverlay.removeView((RelativeLayout) group);
                activity.sellOverlay.clearAnimation();
                activity.inventoryOverlay.clearAnimation();
                // The null check covers the case where no gun image was set; nulling it drops the
                // reference once its animation is cleared.
                if (activity.sellGunImage != null) {
                    activity.sellGunImage.clearAnimation();
                    activity.sellGunImage = null;
                }
                break;
        }
    }
}
