/*
 * When the timer fires, sets the static RouletteActivity.rouletteActive to true on the timer's
 * thread, without touching any views.
 */
package app.ui;

import java.util.TimerTask;

import welrarix.casesimulatorultimate.RouletteActivity;

// ── 타이머 만료 시 룰렛 플래그 설정 ─────────────────────────
public final class RouletteResetTask extends TimerTask {
		   public RouletteResetTask() {}
		   @Override public void run() {
		       RouletteActivity.rouletteActive = true;
		   }
		}
