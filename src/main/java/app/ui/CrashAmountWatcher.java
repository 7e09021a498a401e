/*
 * Watches an amount field of CrashActivity and refreshes the bet controls after every edit. Both
 * modes behave the same way. After the text changes, updateBetButtonState runs, and if the
 * auto-stop input holds only "." the action button is set with setActionButtonState(false, true).
 * The before-change and on-change callbacks only route to private helpers, chosen by mode.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import welrarix.casesimulatorultimate.CrashActivity;

// ── 입력창 텍스트 변경 감시자 ──
//     텍스트 변경 시 버튼 상태를 갱신하고, 자동 탈출 입력이 "."이면 액션 버튼 상태 변경
public final class CrashAmountWatcher implements TextWatcher {
		   public final CrashActivity activity;
		   public final int mode;
		   public CrashAmountWatcher(CrashActivity act, int idx) {
		       mode = idx;
		       activity = act;
		   }
		   private void handleChangeFirst(int st, int before, int count, CharSequence charSeq) {}
		   private void handleChangeSecond(int st, int before, int count, CharSequence charSeq) {}
		   /**
		    * This runs after the edit is applied, so the fields already hold the new text. It
		    * always checks autoStopInput, whichever field this watcher is attached to.
		    */
		   @Override public void afterTextChanged(Editable editText) {
		       switch (mode) {
		           case 0:
		               activity.updateBetButtonState();
		               // A lone "." is what the field holds when only the decimal point has been
		               // typed. The action-button call comes after updateBetButtonState, so its
		               // setting is applied last.
		               if (activity.autoStopInput.getText().toString().equals("."))
		                   activity.setActionButtonState(false, true);
		               break;
		           default:
		               activity.updateBetButtonState();
		               if (activity.autoStopInput.getText().toString().equals("."))
		                   activity.setActionButtonState(false, true);
		               break;
		       }
		   }
		   @Override public void beforeTextChanged(CharSequence charSeq, int st, int count, int after) {
		       switch (mode) {
		           case 0:
		               handleChangeFirst(st, count, after, charSeq);
		               break;
		           default:
		               handleChangeSecond(st, count, after, charSeq);
		               break;
		       }
		   }
		   private void handleChangeThird(int st, int before, int count, CharSequence charSeq) {}
		   private void handleChangeFourth(int st, int before, int count, CharSequence charSeq) {}
		   @Override public void onTextChanged(CharSequence charSeq, int st, int before, int count) {
		       switch (mode) {
		           case 0:
		               handleChangeThird(st, before, count, charSeq);
		               break;
		           default:
		               handleChangeFourth(st, before, count, charSeq);
		               break;
		       }
		   }
		}
