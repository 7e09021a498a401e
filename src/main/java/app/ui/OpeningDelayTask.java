/*
 * A timer callback that hands the opening result back to the activity's main thread, because
 * TimerTask.run executes on the Timer's own background thread. Mode 0 expects a
 * CaseOpeningActivity as target and posts OpeningResultTask with mode 0. Any other mode expects a
 * PaidOpeningActivity and posts mode 1, so a target of the wrong type throws ClassCastException.
 */
package app.ui;

import java.util.TimerTask;

import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.OpeningResultTask;
import welrarix.casesimulatorultimate.PaidOpeningActivity;

// ── 타이머 만료 시 UI 스레드에서 결과 작업 실행 ──
public final class OpeningDelayTask extends TimerTask {
		   public final SwipeDismissActivity target;
		   public final int mode;
		   public OpeningDelayTask(SwipeDismissActivity activity, int idx) {
		       super();
		       mode = idx;
		       target = activity;
		   }
		   @Override public void run() {
		       switch (mode) {
		           case 0: {
		               CaseOpeningActivity boundCtx = (CaseOpeningActivity) target;
		               boundCtx.runOnUiThread(new OpeningResultTask(boundCtx, 0));
		               break;
		           }
		           default: {
		               PaidOpeningActivity paidBoundCtx = (PaidOpeningActivity) target;
		               paidBoundCtx.runOnUiThread(new OpeningResultTask(paidBoundCtx, 1));
		               break;
		           }
		       }
		   }
		}
