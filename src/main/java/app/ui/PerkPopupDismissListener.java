/*
 * Hides the main activity's games overlay, empties it, and stops its animation, clearing
 * sellPending first. Both branches run the same steps, so kind does not change what a click does.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * Click listener that closes a popup shown in the games overlay.
 */
public final class PerkPopupDismissListener
        implements View.OnClickListener {

    /**
     * Gives access to the context whose games overlay is closed.
     */
    public final GamesFragment screen;
    /**
     * The popup view that was added to the overlay.
     */
    public final RelativeLayout layout;
    /**
     * Selects the branch; every value currently has the same effect.
     */
    public final int kind;

    public PerkPopupDismissListener(GamesFragment screen, RelativeLayout layout, int action) {
        this.kind = action;
        this.screen = screen;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            // sellPending is cleared so that back presses no longer treat an overlay as open. The
            // popup is removed by reference, and then any other children are removed by
            // removeAllViews.
            case 0:
                ((FragmentActivity)this.screen.context).sellPending = false;
                ((FragmentActivity)this.screen.context).gamesOverlay.setVisibility(View.INVISIBLE);
                ((FragmentActivity)this.screen.context).gamesOverlay.removeView((View)this.layout);
                ((FragmentActivity)this.screen.context).gamesOverlay.removeAllViews();
                ((FragmentActivity)this.screen.context).gamesOverlay.clearAnimation();
                break;

            default:
                ((FragmentActivity)this.screen.context).sellPending = false;
                ((FragmentActivity)this.screen.context).gamesOverlay.setVisibility(View.INVISIBLE);
                ((FragmentActivity)this.screen.context).gamesOverlay.removeView((View)this.layout);
                ((FragmentActivity)this.screen.context).gamesOverlay.removeAllViews();
                ((FragmentActivity)this.screen.context).gamesOverlay.clearAnimation();
                break;
        }
    }
}
