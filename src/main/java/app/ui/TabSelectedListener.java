/*
 * Handles tab selection for one of two hosts, chosen by the index given at construction. With 0
 * the host is the main FragmentActivity: the selected tab's icon is tinted, the activity switches
 * tab and back handling is enabled. Otherwise the host is a ViewPager, which moves to the tapped
 * tab. The host is typed as KeyEvent.Callback because Activity and View both implement it.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import welrarix.casesimulatorultimate.FragmentActivity;
import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
   // Selects whether the host is the activity or a ViewPager
   public final int index;
   public final KeyEvent.Callback host;

   public TabSelectedListener(KeyEvent.Callback host, int index) {
      this.index = index;
      this.host = host;
   }

   @Override
   public final void onTabSelected(TabLayout.Tab tab) {
      FragmentActivity fragmentActivity;
      switch(this.index) {
      case 0:
         fragmentActivity = (FragmentActivity)this.host;
         if(tab != null) {
            Drawable tabIcon = tab.getIcon();
            if(tabIcon != null) {
               // SRC_IN keeps the icon's shape and alpha but paints it entirely in
               // selectedTabTint. onTabUnselected clears the filter again.
               tabIcon.setColorFilter(fragmentActivity.selectedTabTint, PorterDuff.Mode.SRC_IN);
            }
         }
         
         fragmentActivity.selectTab(tab.getPosition());
         
         // The back-press callback is enabled on every selection, so back is intercepted after any
         // tab change.
         fragmentActivity.backPressedCallback.setEnabled(true);
         break;
      default:
         ((ViewPager)this.host).setCurrentItem(tab.getPosition());
      }

   }

   @Override
   public final void onTabUnselected(TabLayout.Tab tab) {
      switch(this.index) {
      case 0:
         Drawable tabIcon;
         if(tab != null) {
            tabIcon = tab.getIcon();
            if(tabIcon != null) {
               tabIcon.clearColorFilter();
            }
         }
         break;
      default:
         break;
      }

   }

   @Override
   public final void onTabReselected(TabLayout.Tab tab) {
   }
}
