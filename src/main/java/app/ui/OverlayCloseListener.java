/*
 * Closes the sell overlay for one skin. It plays the press sound, reopens that skin's view with
 * the stored animation flag, clears sellPending, hides the sell overlay and removes the given
 * overlay view from the inventory overlay. It then clears animations on both overlays. If a sell
 * gun image is set, its animation is stopped and its reference dropped.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import welrarix.casesimulatorultimate.FragmentActivity;

public final class OverlayCloseListener implements android.view.View.OnClickListener {
   public final FragmentActivity activity;
   public final Skin item;
   public final boolean animated;
   public final RelativeLayout overlay;

   public OverlayCloseListener(FragmentActivity activity, Skin item, boolean animated, RelativeLayout overlay) {
      this.activity = activity;
      this.item = item;
      this.animated = animated;
      this.overlay = overlay;
   }

   @Override
   public final void onClick(View close) {
      FragmentActivity fragmentActivity = this.activity;
      FragmentActivity.playSoundPress();
      FragmentActivity.openSkinView(activity, item.name, animated);
      fragmentActivity.sellPending = false;
      fragmentActivity.sellOverlay.setVisibility(View.INVISIBLE);
      fragmentActivity.inventoryOverlay.removeView(overlay);

      fragmentActivity.sellOverlay.clearAnimation();
      fragmentActivity.inventoryOverlay.clearAnimation();
      View view = fragmentActivity.sellGunImage;
      if(view != null) {
         view.clearAnimation();
         fragmentActivity.sellGunImage = null;
      }

   }
}
