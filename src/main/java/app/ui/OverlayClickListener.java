/*
 * Handles a click on a dialog-style overlay, with the integer mode fixed at construction choosing
 * one of sixteen behaviours. Most modes dismiss the overlay by clearing the activity's sellPending
 * flag, hiding one of three overlay layouts (loading, sell or contract), removing the clicked
 * overlay from its container and clearing the animations on both. Among modes 0 to 9, only the
 * even ones play the press sound; every other mode plays it too. Modes 10 and 13 instead open a
 * store page and schedule a delayed task, leaving the overlay attached. Modes 11, 12, 14 and the
 * default also record the user's answer to a prompt before dismissing.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import welrarix.casesimulatorultimate.FragmentActivity;
import app.ui.tasks.TaskRunner;

public final class OverlayClickListener implements View.OnClickListener {

    /**
     * Selects the branch taken in onClick; any value outside 0 to 14 falls to the default branch.
     */
    public final int mode;
    public final FragmentActivity activity;
    /** The overlay removed from its parent on click. */
    public final RelativeLayout overlay;

    public OverlayClickListener(FragmentActivity activity, RelativeLayout overlay, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            // Modes 0 and 1 differ only in the press sound, and both close the loading overlay
            // held in loadingContainer.
            case 0: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                a.sellPending = false;
                a.loadingLayout.setVisibility(View.INVISIBLE);
                a.loadingContainer.removeView(overlay);
                a.loadingLayout.clearAnimation();
                a.loadingContainer.clearAnimation();
                break;
            }
            case 1: {
                FragmentActivity a = this.activity;
                a.sellPending = false;
                a.loadingLayout.setVisibility(View.INVISIBLE);
                a.loadingContainer.removeView(overlay);
                a.loadingLayout.clearAnimation();
                a.loadingContainer.clearAnimation();
                break;
            }
            // Modes 2 to 5 close the sell overlay inside inventoryOverlay. Modes 2 and 4 are
            // identical, as are 3 and 5, so the even modes sound and the odd ones are silent.
            case 2: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                a.sellPending = false;
                a.sellOverlay.setVisibility(View.INVISIBLE);
                a.inventoryOverlay.removeView(overlay);
                a.sellOverlay.clearAnimation();
                a.inventoryOverlay.clearAnimation();
                // sellGunImage may be null when no item image is showing. Setting it to null after
                // clearing its animation drops the activity's reference to that view.
                if (a.sellGunImage != null) {
                    a.sellGunImage.clearAnimation();
                    a.sellGunImage = null;
                }
                break;
            }
            case 3: {
                FragmentActivity a = this.activity;
                a.sellPending = false;
                a.sellOverlay.setVisibility(View.INVISIBLE);
                a.inventoryOverlay.removeView(overlay);
                a.sellOverlay.clearAnimation();
                a.inventoryOverlay.clearAnimation();
                if (a.sellGunImage != null) {
                    a.sellGunImage.clearAnimation();
                    a.sellGunImage = null;
                }
                break;
            }
            case 4: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                a.sellPending = false;
                a.sellOverlay.setVisibility(View.INVISIBLE);
                a.inventoryOverlay.removeView(overlay);
                a.sellOverlay.clearAnimation();
                a.inventoryOverlay.clearAnimation();
                if (a.sellGunImage != null) {
                    a.sellGunImage.clearAnimation();
                    a.sellGunImage = null;
                }
                break;
            }
            case 5: {
                FragmentActivity a = this.activity;
                a.sellPending = false;
                a.sellOverlay.setVisibility(View.INVISIBLE);
                a.inventoryOverlay.removeView(overlay);
                a.sellOverlay.clearAnimation();
                a.inventoryOverlay.clearAnimation();
                if (a.sellGunImage != null) {
                    a.sellGunImage.clearAnimation();
                    a.sellGunImage = null;
                }
                break;
            }
            // Modes 6 to 9 close the contract overlay inside layoutL, with the same sound pattern
            // and item-image cleanup as the sell modes.
            case 6: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                a.sellPending = false;
                a.contractOverlay.setVisibility(View.INVISIBLE);
                a.layoutL.removeView(overlay);
                a.contractOverlay.clearAnimation();
                a.layoutL.clearAnimation();
                if (a.sellGunImage != null) {
                    a.sellGunImage.clearAnimation();
                    a.sellGunImage = null;
                }
                break;
            }
            case 7: {
                FragmentActivity a = this.activity;
                a.sellPending = false;
                a.contractOverlay.setVisibility(View.INVISIBLE);
                a.layoutL.removeView(overlay);
                a.contractOverlay.clearAnimation();
                a.layoutL.clearAnimation();
                if (a.sellGunImage != null) {
                    a.sellGunImage.clearAnimation();
                    a.sellGunImage = null;
                }
                break;
            }
            case 8: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                a.sellPending = false;
                a.contractOverlay.setVisibility(View.INVISIBLE);
                a.layoutL.removeView(overlay);
                a.contractOverlay.clearAnimation();
                a.layoutL.clearAnimation();
                if (a.sellGunImage != null) {
                    a.sellGunImage.clearAnimation();
                    a.sellGunImage = null;
                }
                break;
            }
            case 9: {
                FragmentActivity a = this.activity;
                a.sellPending = false;
                a.contractOverlay.setVisibility(View.INVISIBLE);
                a.layoutL.removeView(overlay);
                a.contractOverlay.clearAnimation();
                a.layoutL.clearAnimation();
                if (a.sellGunImage != null) {
                    a.sellGunImage.clearAnimation();
                    a.sellGunImage = null;
                }
                break;
            }
            // Mode 10 opens this app's store listing. sellPending is left unchanged and the
            // overlay stays attached.
            case 10: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                Intent it = new Intent("android.intent.action.VIEW");
                Uri data = Uri.parse("market://details?id=" + FragmentActivity.packageName);
                it.setData(data);
                try {
                    a.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    a.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + FragmentActivity.packageName)));
                }
                // storeRedirectPending stops repeated clicks from stacking tasks. Only a click
                // made while the flag is false schedules the delayed TaskRunner (code 25); later
                // clicks still open the store but add no task while the flag stays true.
                if (!a.storeRedirectPending) {
                    a.storeRedirectPending = true;
                    // A Handler built without a Looper binds to the calling thread's looper, so
                    // the task runs on the thread handling this click after 5000 ms.
                    new Handler().postDelayed(new TaskRunner(this, 25), 5000L);
                }
                break;
            }
            case 11: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                // Mode 11 stores the current wall-clock time as firstStartMillis and persists it
                // through saveFirstStartMillis before dismissing. promptAnswered records that the
                // prompt was dealt with.
                a.firstStartMillis = System.currentTimeMillis();
                a.saveFirstStartMillis();
                a.promptAnswered = true;
                a.sellPending = false;
                a.loadingLayout.setVisibility(View.INVISIBLE);
                a.loadingContainer.removeView(overlay);
                a.loadingLayout.clearAnimation();
                a.loadingContainer.clearAnimation();
                break;
            }
            case 12: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                // Mode 12 persists this fixed constant in place of the current time and otherwise
                // follows mode 11.
                a.firstStartMillis = 922337203685477580L;
                a.saveFirstStartMillis();
                a.promptAnswered = true;
                a.sellPending = false;
                a.loadingLayout.setVisibility(View.INVISIBLE);
                a.loadingContainer.removeView(overlay);
                a.loadingLayout.clearAnimation();
                a.loadingContainer.clearAnimation();
                break;
            }
            case 13: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                Intent it = new Intent("android.intent.action.VIEW");
                // Mode 13 mirrors mode 10 but targets a fixed package id rather than this app's
                // own, and its delayed task uses code 26. Both modes share the
                // storeRedirectPending flag, so a redirect pending from either one blocks
                // scheduling by the other.
                it.setData(Uri.parse("market://details?id=welrarix.ballbump3d"));
                try {
                    a.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    a.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/details?id=welrarix.ballbump3d")));
                }
                if (!a.storeRedirectPending) {
                    a.storeRedirectPending = true;
                    new Handler().postDelayed(new TaskRunner(this, 26), 5000L);
                }
                break;
            }
            case 14: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                // Mode 14 records the promo game as not seen, while the default branch records it
                // as seen. Both then close the loading overlay as mode 0 does.
                a.setPromoGameSeen(false);
                a.promptAnswered = true;
                a.sellPending = false;
                a.loadingLayout.setVisibility(View.INVISIBLE);
                a.loadingContainer.removeView(overlay);
                a.loadingLayout.clearAnimation();
                a.loadingContainer.clearAnimation();
                break;
            }
            // Any mode not matched above lands here, including negative values and values over 14.
            default: {
                FragmentActivity a = this.activity;
                a.playSoundPress();
                a.setPromoGameSeen(true);
                a.promptAnswered = true;
                a.sellPending = false;
                a.loadingLayout.setVisibility(View.INVISIBLE);
                a.loadingContainer.removeView(overlay);
                a.loadingLayout.clearAnimation();
                a.loadingContainer.clearAnimation();
                break;
            }
        }
    }
}
