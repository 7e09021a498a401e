/*
 * Answers a button of a RouletteActivity dialog, ignoring the index Android passes. Mode 0 only
 * dismisses the dialog and calls closeDialog. Other modes clear spinInProgress and the shared
 * leaveConfirmed flag before calling showInterstitialOrExit.
 */
package app.ui;

import android.content.DialogInterface;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.RouletteActivity;

// ══════════════════════════════════════════════════════════════
// 룰렛 다이얼로그 클릭 핸들러
// ══════════════════════════════════════════════════════════════
//   모드 0 — 다이얼로그를 닫고 closeDialog 호출
//   그 외 — spinInProgress/leaveConfirmed 해제 후 광고 표시 또는 종료
public final class RouletteDialogClickListener implements DialogInterface.OnClickListener {
		   public final RouletteActivity activity;
		   public final int mode;
		   public RouletteDialogClickListener(RouletteActivity act, int idx) {
		       mode = idx;
		       activity = act;
		   }
		   @Override public void onClick(DialogInterface dialog, int which) {
		       switch (mode) {
		           case 0:
		               dialog.dismiss();
		               activity.closeDialog();
		               break;
		           default:
		               activity.spinInProgress = false;
		               FragmentActivity.leaveConfirmed = false;
		               activity.showInterstitialOrExit();
		               break;
		       }
		   }
		}
