/*
 * Answers a button of a MinesActivity dialog, ignoring the index in which. Mode 0 ends the game:
 * it clears gameActive and the shared leaveConfirmed flag, then calls showAdThenExit. Any other
 * mode only dismisses the dialog and calls closeDialog.
 */
package app.ui;

import android.content.DialogInterface;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MinesActivity;

// ══ 다이얼로그 클릭 리스너 ════════════════════════════════════
public final class MinesDialogClickListener implements DialogInterface.OnClickListener {
		   public final int mode;
		   public final MinesActivity activity;
		   public MinesDialogClickListener(MinesActivity act, int idx) {
		       mode = idx;
		       activity = act;
		   }
		   @Override public void onClick(DialogInterface dialog, int which) {
		       switch (mode) {
		           case 0:
		               activity.gameActive = false;
		               FragmentActivity.leaveConfirmed = false;
		               activity.showAdThenExit();
		               break;
		           default:
		               dialog.dismiss();
		               activity.closeDialog();
		               break;
		       }
		   }
		}
