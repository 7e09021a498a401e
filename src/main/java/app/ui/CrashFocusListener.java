/*
 * Puts CrashActivity back into immersive mode whenever the watched view loses focus, for example
 * when the user leaves an input field. Gaining focus does nothing, and both modes behave the same.
 */
package app.ui;

import android.view.View;

import welrarix.casesimulatorultimate.CrashActivity;

// ── 입력창 포커스 리스너: 포커스를 잃으면 몰입 모드 재설정 ───────────
public final class CrashFocusListener implements View.OnFocusChangeListener {
	       public final CrashActivity activity;
	       public final int mode;
	       public CrashFocusListener(CrashActivity act, int idx) {
	           mode = idx;
	           activity = act;
	       }
	       @Override public void onFocusChange(View caller, boolean hasFocus) {
	           switch (mode) {
	               case 0:
	                   if (!hasFocus) activity.setImmersiveMode();
	                   break;
	               default:
	                   if (!hasFocus) activity.setImmersiveMode();
	                   break;
	           }
	       }
	   }
