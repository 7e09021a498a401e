/*
 * Closes an overlay shown over the menu by restoring the host FragmentActivity's shared overlay
 * state. Every actionId clears sellPending, hides tabOverlay, removes the given overlay layout and
 * then everything else from layoutM, and clears layoutM's animation. Values 0 to 3 also clear
 * tabOverlay's animation and call applyImmersiveUi. Values 4, 6 and 8 play the press sound before
 * the shared steps, while 5, 7 and any other value do only the shared steps. The fragment's
 * context must be a FragmentActivity, since every branch casts it.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;

public final class OverlayDismissListener implements View.OnClickListener {
    /**
     * Holds the MenuFragment, not the activity; every branch reaches the FragmentActivity through
     * its context field.
     */
    public final MenuFragment activityRef;
    /**
     * The overlay view this listener was built for; it is removed from layoutM on click.
     */
    public final RelativeLayout overlayLayout;
    /**
     * Picks which extra steps run: the immersive UI restore for 0 to 3 and the press sound for 4,
     * 6 and 8.
     */
    public final int actionId;

    public OverlayDismissListener(MenuFragment fragment, RelativeLayout overlayLayout, int actionId) {
        this.actionId = actionId;
        this.activityRef = fragment;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View view) {
        MenuFragment fragment;
        switch (actionId) {
            case 0: {
                // sellPending is reset in every branch, so no branch leaves the pending-sell flag
                // set. removeView drops the overlay by reference, and removeAllViews then clears
                // any other children, so layoutM ends empty whether or not the overlay was still
                // attached.
                fragment = activityRef;

                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).tabOverlay.clearAnimation();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
                // Runs after the views are removed and both animations cleared, so the immersive
                // state is applied to the restored screen; only cases 0 to 3 do this.
                fragment.applyImmersiveUi();
                break;
            }
            // Cases 1, 2 and 3 repeat case 0 step for step.
            case 1: {
                fragment = activityRef;

                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).tabOverlay.clearAnimation();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
                fragment.applyImmersiveUi();
                break;
            }
            case 2: {
                fragment = activityRef;

                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).tabOverlay.clearAnimation();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
                fragment.applyImmersiveUi();
                break;
            }
            case 3: {
                fragment = activityRef;

                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).tabOverlay.clearAnimation();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
                fragment.applyImmersiveUi();
                break;
            }
            // Plays the press sound before any state change; unlike 0 to 3, it does not clear
            // tabOverlay's animation and skips applyImmersiveUi.
            case 4: {
                fragment = activityRef;

                (((FragmentActivity) fragment.context)).playSoundPress();
                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
                break;
            }
            // Same as case 4 without the sound.
            case 5: {
                fragment = activityRef;

                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
                break;
            }
            // Case 6 and case 8 match case 4; case 7 and the default match case 5.
            case 6: {
                fragment = activityRef;

                (((FragmentActivity) fragment.context)).playSoundPress();
                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
                break;
            }
            case 7: {
                fragment = activityRef;

                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
                break;
            }
            case 8: {
                fragment = activityRef;

                (((FragmentActivity) fragment.context)).playSoundPress();
                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
                break;
            }
            // Any actionId below 0 or above 8 ends here and gets the shared steps only.
            default: {
                fragment = activityRef;

                ((FragmentActivity) fragment.context).sellPending = false;
                (((FragmentActivity) fragment.context)).tabOverlay.setVisibility(View.INVISIBLE);
                (((FragmentActivity) fragment.context)).layoutM.removeView(overlayLayout);
                (((FragmentActivity) fragment.context)).layoutM.removeAllViews();
                (((FragmentActivity) fragment.context)).layoutM.clearAnimation();
            }
        }
    }
}
