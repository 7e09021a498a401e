/*
 * Handles a long press on an inventory grid cell. Selection mode stays on only if the adapter
 * already counts at least one selected item, and then the selection views are refreshed. Returning
 * false leaves the press unconsumed, so the item's click can still fire.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

// ── 롱클릭 리스너 (선택 모드 진입 트리거) ──────────────────────────
public final class InventoryLongClickListener implements AdapterView.OnItemLongClickListener {
		   public final InventoryFragment screen;
		   public InventoryLongClickListener(InventoryFragment owner) {
		       screen = owner;
		   }
		   @Override public boolean onItemLongClick(AdapterView parent, View caller, int pos, long id) {
		       InventoryFragment.selection_mode = true;
		       if (screen.adapter.countSelected() <= 0) {
		           InventoryFragment.selection_mode = false;
		       }
		       screen.updateSelectionViews();
		       return false;
		   }
		}
