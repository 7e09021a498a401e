/*
 * Handles every control of the inventory screen, one instance per button, with the mode fixed at
 * construction. Paging, sorting, selection and selling all act on static state in
 * InventoryFragment (currentPage, sortMode, selection_mode, showQuality) and on the fragment's
 * adapter. Most branches end with the same refresh order: selectPage, then buildPageButtons, then
 * showWithFade. Selling also credits the money on the host FragmentActivity and saves the
 * inventory.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import welrarix.casesimulatorultimate.FragmentActivity;

// ── Click listener for inventory controls ────────────────────
//     Mode 0=prev page, 1=jump to page, 2/3/4=sort mode 0/1/2,
//     5=toggle select, 6=select all,
//     7=cancel selection, 8=sell selected, 9=toggle quality, other=next page
public final class CaseInventoryClickListener implements View.OnClickListener {
		   public final InventoryFragment screen;
		   public final int mode;
		   public CaseInventoryClickListener(InventoryFragment owner, int variant) {
		       mode = variant;
		       screen = owner;
		   }
		   @Override public void onClick(View caller) {
		       switch (mode) {
		           case 0: {
		               // Going back is ignored on page index 0. Otherwise the previous page loads,
		               // the page buttons are rebuilt around it and the scroll view returns to the
		               // top.
		               if (InventoryFragment.currentPage > 0) {
		                   int target = InventoryFragment.currentPage - 1;
		                   screen.selectPage(target);
		                   screen.buildPageButtons();
		                   screen.showWithFade();
		                   screen.scroller.fullScroll(View.FOCUS_UP);
		               }
		               break;
		           }
		           case 1: {
		               // The caller must be a TextView whose text is a 1-based page number; for
		               // example, the label "3" selects page index 2.
		               TextView pageBtn = (TextView) caller;
		               String label = pageBtn.getText().toString();
		               // Tapping the button of the page already shown does nothing, so the page is
		               // not reloaded and the fade does not replay.
		               if (!label.equals(String.valueOf(InventoryFragment.currentPage + 1))) {
		                   int idx = Integer.valueOf(label) - 1;
		                   screen.selectPage(idx);
		                   screen.buildPageButtons();
		                   screen.showWithFade();
		               }
		               break;
		           }
		           case 2: {
		               // Each sort button acts only when the sort order actually changes. It then
		               // highlights the active button with updateSortColors and returns to page 0
		               // before rebuilding the page buttons.
		               if (InventoryFragment.sortMode != 0) {
		                   InventoryFragment.sortMode = 0;
		                   screen.updateSortColors();
		                   screen.selectPage(0);
		                   screen.buildPageButtons();
		                   screen.showWithFade();
		               }
		               break;
		           }
		           case 3: {
		               if (InventoryFragment.sortMode != 1) {
		                   InventoryFragment.sortMode = 1;
		                   screen.updateSortColors();
		                   screen.selectPage(0);
		                   screen.buildPageButtons();
		                   screen.showWithFade();
		               }
		               break;
		           }
		           case 4: {
		               if (InventoryFragment.sortMode != 2) {
		                   InventoryFragment.sortMode = 2;
		                   screen.updateSortColors();
		                   screen.selectPage(0);
		                   screen.buildPageButtons();
		                   screen.showWithFade();
		               }
		               break;
		           }
		           case 5: {
		               // Leaving selection mode clears the selected items first, so turning the
		               // mode on again starts with nothing selected.
		               if (InventoryFragment.selection_mode) {
		                   screen.adapter.clearSelection();
		               }
		               InventoryFragment.selection_mode = !InventoryFragment.selection_mode;
		               screen.updateSelectionViews();
		               FragmentActivity.playSoundPress();
		               break;
		           }
		           case 6: {
		               FragmentActivity.playSoundPress();
		               InventoryGridAdapter gridAdapter = screen.adapter;
		               // Marks every entry in the adapter's items list as selected; selection_mode
		               // itself is left unchanged.
		               for (int i = 0; i < gridAdapter.items.size(); i++) {
		                   gridAdapter.items.get(i).selected = true;
		               }
		               screen.updateSelectionViews();
		               break;
		           }
		           case 7: {
		               InventoryFragment.selection_mode = false;
		               FragmentActivity.playSoundPress();
		               screen.adapter.clearSelection();
		               screen.updateSelectionViews();
		               break;
		           }
		           case 8: {
		               // Selling always leaves selection mode. If calculateSellValue returns 0.0,
		               // removal and money changes are skipped, but the selection is still cleared
		               // and the page refreshed below.
		               InventoryFragment.selection_mode = false;
		               FragmentActivity.playSoundPress();
		               double totalSell = screen.calculateSellValue();
		               if (totalSell != 0.0) {
		                   int itemCount = screen.adapter.items.size();
		                   ArrayList<Integer> removeIdx = new ArrayList<>();
		                   for (int i = 0; i < itemCount; i++) {
		                       FavoriteItem fav = screen.adapter.items.get(i);
		                       if (fav.selected) {
		                           // fav.index is a position in the current sort view. Mode 0 uses
		                           // it directly, while modes 1 and 2 map it through grouped or
		                           // sorted to the index that removeItem takes.
		                           int adapterIdx = fav.index;
		                           if (InventoryFragment.sortMode == 0) {
		                               removeIdx.add(adapterIdx);
		                           } else if (InventoryFragment.sortMode == 1) {
		                               removeIdx.add(screen.adapter.grouped.get(adapterIdx));
		                           } else if (InventoryFragment.sortMode == 2) {
		                               removeIdx.add(screen.adapter.sorted.get(adapterIdx));
		                           }
		                       }
		                   }
		                   // Indices are sorted and then removed from the largest down, which
		                   // keeps the remaining ones valid when a removal shifts later entries
		                   // down. For example, removing 2 and then 5 in ascending order would
		                   // delete the item that was at 6.
		                   Collections.sort(removeIdx);
		                   for (int i = removeIdx.size() - 1; i >= 0; i--) {
		                       InventoryFragment.removeItem(removeIdx.get(i));
		                   }
		                   ((FragmentActivity) screen.mContext).setUserMoney(
		                       FragmentActivity.userMoney + totalSell);
		                   ((FragmentActivity) screen.mContext).updateMoneyText();
		                   ((FragmentActivity) screen.mContext).showMoneyChange(AppUtils.roundToCents(totalSell), true);
		                   ((FragmentActivity) screen.mContext).saveInventoryStrings();
		               }
		               // Selling may have shortened the inventory, so validatePage runs before
		               // currentPage is reloaded and the page buttons are rebuilt.
		               screen.adapter.clearSelection();
		               screen.updateSelectionViews();
		               screen.validatePage();
		               screen.selectPage(InventoryFragment.currentPage);
		               screen.buildPageButtons();
		               break;
		           }
		           case 9: {
		               // The new quality setting is stored under INV_QUALITY_DISPLAY in the
		               // default shared preferences; apply writes it asynchronously. The grid's
		               // views are then invalidated so every visible cell redraws.
		               InventoryFragment.showQuality = !InventoryFragment.showQuality;
		               FragmentActivity.playSoundPress();
		               boolean savedPref = InventoryFragment.showQuality;
						   SharedPreferences.Editor editor =
						       PreferenceManager.getDefaultSharedPreferences(screen.mContext).edit();
						   editor.putBoolean("INV_QUALITY_DISPLAY", savedPref);
						   editor.apply();
		               screen.updateIconAlphas();
		               screen.gridView.invalidateViews();
		               break;
		           }
		           default: {
		               // Any other mode means next page, and it stops at the last one; for
		               // example, with pages 4 the button does nothing once currentPage is 3.
		               if (InventoryFragment.currentPage + 1 < screen.pages) {
		                   int target = InventoryFragment.currentPage + 1;
		                   screen.selectPage(target);
		                   screen.buildPageButtons();
		                   screen.showWithFade();
		                   screen.scroller.fullScroll(View.FOCUS_UP);
		               }
		               break;
		           }
		       }
		   }
		}
