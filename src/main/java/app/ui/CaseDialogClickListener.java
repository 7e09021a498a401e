/*
 * Answers a button of a dialog shown by CaseOpeningActivity, with the action picked by the mode
 * fixed at construction. Mode 0 only closes the dialog. Any other mode clears the activity's
 * rolling flag and the shared leaveConfirmed flag, then calls showAdThenExit.
 */
package app.ui;

import android.content.DialogInterface;

import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.FragmentActivity;

// ══════════════════════════════════════════════════════════════
// 케이스 열기 다이얼로그 클릭 핸들러
// ══════════════════════════════════════════════════════════════
//     모드 0 — 다이얼로그를 닫고 closeDialog 호출
//     그 외 — rolling/leaveConfirmed 해제 후 광고 표시 후 종료
public final class CaseDialogClickListener implements DialogInterface.OnClickListener {
	       public final CaseOpeningActivity activity;
	       public final int mode;
	       public CaseDialogClickListener(CaseOpeningActivity act, int idx) {
	           mode = idx;
	           activity = act;
	       }
	       /**
	        * The pressed-button index in which is ignored, so each dialog button needs its own
	        * instance with its own mode.
	        */
	       @Override public void onClick(DialogInterface dialog, int which) {
	           switch (mode) {
	               case 0:
	                   dialog.dismiss();
	                   activity.closeDialog();
	                   break;
	               default:
	                   activity.rolling = false;
	                   FragmentActivity.leaveConfirmed = false;
	                   activity.showAdThenExit();
	                   break;
	           }
	       }
	   }
