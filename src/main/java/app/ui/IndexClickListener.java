/*
 * Binds one fixed index to a clickable view, so a click calls GamesFragment.selectMusic with that
 * index; the clicked view itself is not used.
 */
package app.ui;

import android.view.View;

// ── 인덱스 항목 클릭 핸들러 ──
public final class IndexClickListener implements View.OnClickListener {
		   public final GamesFragment owner;
		   public final int index;
		   public IndexClickListener(GamesFragment screen, int targetIndex) {
		       owner = screen;
		       index = targetIndex;
		   }
		   @Override public void onClick(View caller) {
		       owner.selectMusic(index);
		   }
		}
