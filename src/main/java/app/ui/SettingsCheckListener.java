/*
 * Reacts to the market's seven category filter checkboxes, and the index given at construction
 * chooses which category a change applies to. Each change marks the filters as changed, plays the
 * press sound, saves the checked state to a static MarketFragment flag, resets the page to 0 and
 * reapplies the filters. When a box has just been checked and every other filter box is unchecked,
 * the list is also scrolled to the top.
 */
package app.ui;

import android.widget.CompoundButton;

import welrarix.casesimulatorultimate.FragmentActivity;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
   // Selects which market filter checkbox this listener handles
   public final int index;
   public final MarketFragment settings;

   public SettingsCheckListener(MarketFragment settings, int index) {
      this.index = index;
      this.settings = settings;
   }

   @Override
   public final void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
      MarketFragment marketFragment;
      
      switch(index) {
         // Index 0 is the skins filter, tied to filterCheckBox1. Its sole-filter test covers boxes
         // 2 to 7 only, because this box's own state arrives as isChecked.
         case 0:
            // This flag is cleared on every change, unchecking included.
            FragmentActivity.filtersUnchanged = false;
            marketFragment = settings;
            ((FragmentActivity)marketFragment.context).getClass();
            FragmentActivity.playSoundPress();
   
            // The flag is a static field, so the choice is shared by every MarketFragment instance
            // and outlives this one.
            MarketFragment.savedFilterSkins = isChecked;
            
            // The page is zeroed before applyFilters, so any read of currentPage during filtering
            // sees the first page.
            MarketFragment.currentPage = 0;
            
            marketFragment.applyFilters();
            // Checking skins while boxes 2 to 7 are all off scrolls to the top. Checking it while
            // stickers (box 3) is on only refilters. Unchecking never scrolls.
            if(isChecked && !marketFragment.filterCheckBox2.isChecked() && !marketFragment.filterCheckBox3.isChecked() && !marketFragment.filterCheckBox4.isChecked() && !marketFragment.filterCheckBox5.isChecked() && !marketFragment.filterCheckBox6.isChecked() && !marketFragment.filterCheckBox7.isChecked()) {
               marketFragment.scrollToTop();
            }
   
            return;
         // Index 1 is the cases filter, tied to filterCheckBox2, so box 2 is left out of its
         // sole-filter test.
         case 1:
            FragmentActivity.filtersUnchanged = false;
            marketFragment = settings;
            ((FragmentActivity)marketFragment.context).getClass();
            FragmentActivity.playSoundPress();
            MarketFragment.savedFilterCases = isChecked;
            MarketFragment.currentPage = 0;
            marketFragment.applyFilters();
            if(isChecked && !marketFragment.filterCheckBox1.isChecked() && !marketFragment.filterCheckBox3.isChecked() && !marketFragment.filterCheckBox4.isChecked() && !marketFragment.filterCheckBox5.isChecked() && !marketFragment.filterCheckBox6.isChecked() && !marketFragment.filterCheckBox7.isChecked()) {
               marketFragment.scrollToTop();
            }
            return;
         // Index 2 is the stickers filter, tied to filterCheckBox3, which is left out of its
         // sole-filter test.
         case 2:
            FragmentActivity.filtersUnchanged = false;
            marketFragment = settings;
            ((FragmentActivity)marketFragment.context).getClass();
            FragmentActivity.playSoundPress();
            MarketFragment.savedFilterStickers = isChecked;
            MarketFragment.currentPage = 0;
            marketFragment.applyFilters();
            if(isChecked && !marketFragment.filterCheckBox1.isChecked() && !marketFragment.filterCheckBox2.isChecked() && !marketFragment.filterCheckBox4.isChecked() && !marketFragment.filterCheckBox5.isChecked() && !marketFragment.filterCheckBox6.isChecked() && !marketFragment.filterCheckBox7.isChecked()) {
               marketFragment.scrollToTop();
            }
            return;
         // Index 3 is the gloves filter, tied to filterCheckBox4, which is left out of its
         // sole-filter test.
         case 3:
            FragmentActivity.filtersUnchanged = false;
            marketFragment = settings;
            ((FragmentActivity)marketFragment.context).getClass();
            FragmentActivity.playSoundPress();
            MarketFragment.savedFilterGloves = isChecked;
            MarketFragment.currentPage = 0;
            marketFragment.applyFilters();
            if(isChecked && !marketFragment.filterCheckBox1.isChecked() && !marketFragment.filterCheckBox2.isChecked() && !marketFragment.filterCheckBox3.isChecked() && !marketFragment.filterCheckBox5.isChecked() && !marketFragment.filterCheckBox6.isChecked() && !marketFragment.filterCheckBox7.isChecked()) {
               marketFragment.scrollToTop();
            }
            return;
         // Index 4 is the knives filter, tied to filterCheckBox5, which is left out of its
         // sole-filter test.
         case 4:
            FragmentActivity.filtersUnchanged = false;
            marketFragment = settings;
            ((FragmentActivity)marketFragment.context).getClass();
            FragmentActivity.playSoundPress();
            MarketFragment.savedFilterKnives = isChecked;
            MarketFragment.currentPage = 0;
            marketFragment.applyFilters();
            if(isChecked && !marketFragment.filterCheckBox1.isChecked() && !marketFragment.filterCheckBox2.isChecked() && !marketFragment.filterCheckBox3.isChecked() && !marketFragment.filterCheckBox4.isChecked() && !marketFragment.filterCheckBox6.isChecked() && !marketFragment.filterCheckBox7.isChecked()) {
               marketFragment.scrollToTop();
            }
            return;
         // Index 5 is the agents filter, tied to filterCheckBox6, which is left out of its
         // sole-filter test.
         case 5:
            FragmentActivity.filtersUnchanged = false;
            marketFragment = settings;
            ((FragmentActivity)marketFragment.context).getClass();
            FragmentActivity.playSoundPress();
            MarketFragment.savedFilterAgents = isChecked;
            MarketFragment.currentPage = 0;
            marketFragment.applyFilters();
            if(isChecked && !marketFragment.filterCheckBox1.isChecked() && !marketFragment.filterCheckBox2.isChecked() && !marketFragment.filterCheckBox3.isChecked() && !marketFragment.filterCheckBox4.isChecked() && !marketFragment.filterCheckBox5.isChecked() && !marketFragment.filterCheckBox7.isChecked()) {
               marketFragment.scrollToTop();
            }
            return;
         // Any other index is the music kits filter, tied to filterCheckBox7. It ends by leaving
         // the switch instead of returning, with the same effect.
         default:
            FragmentActivity.filtersUnchanged = false;
            marketFragment = settings;
            ((FragmentActivity)marketFragment.context).getClass();
            FragmentActivity.playSoundPress();
            MarketFragment.savedFilterMusicKits = isChecked;
            MarketFragment.currentPage = 0;
            marketFragment.applyFilters();
            if(isChecked && !marketFragment.filterCheckBox1.isChecked() && !marketFragment.filterCheckBox2.isChecked() && !marketFragment.filterCheckBox3.isChecked() && !marketFragment.filterCheckBox4.isChecked() && !marketFragment.filterCheckBox5.isChecked() && !marketFragment.filterCheckBox6.isChecked()) {
               marketFragment.scrollToTop();
            }
      }
   }
}
