/*
 * A `CountDownTimer` ticking every 16 ms fills the opening progress bar of `CaseOpeningActivity`
 * (mode 0) or `PaidOpeningActivity` (any other mode). The activity arrives as a
 * `SwipeDismissActivity` and is cast according to `mode`. Each tick sets progress to the bar's max
 * minus the milliseconds left. For example, with max 3000 and 1200 ms left the bar shows 1800,
 * which lines up with elapsed time when max equals the total duration in ms. On finish the bar is
 * forced to max and the activity's `countDownTimer` is cancelled.
 */
package app.ui;

import android.os.CountDownTimer;

import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.PaidOpeningActivity;

/*
 * Case opening progress countdown
 */

public final class OpeningTimer extends CountDownTimer {

    public final int mode;
    public final SwipeDismissActivity activity;
    /**
     * Ticks skip the update whenever the bar already shows this value, which is fixed at
     * construction.
     */
    public final int lastProgress;

    public OpeningTimer(SwipeDismissActivity activity, long totalTimeMs, int lastProgress, int mode) {
        // A 16 ms interval gives roughly 60 ticks per second.
        super(totalTimeMs, 16);
        this.mode = mode;
        this.activity = activity;
        this.lastProgress = lastProgress;
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0:
                CaseOpeningActivity caseOpening = (CaseOpeningActivity) activity;
                if (caseOpening.progressBar != null) {
                    // Forcing max covers the last partial interval that the ticks never reach.
                    caseOpening.progressBar.setProgress(caseOpening.progressBar.getMax());
                }
                // This cancels whatever timer the activity keeps in `countDownTimer`, after a null
                // check.
                if (caseOpening.countDownTimer != null) {
                    caseOpening.countDownTimer.cancel();
                }
                break;
            default:
                PaidOpeningActivity paidOpening = (PaidOpeningActivity) activity;
                if (paidOpening.progressBar != null) {
                    paidOpening.progressBar.setProgress(paidOpening.progressBar.getMax());
                }
                if (paidOpening.countDownTimer != null) {
                    paidOpening.countDownTimer.cancel();
                }
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                CaseOpeningActivity caseOpening = (CaseOpeningActivity) activity;
                if (caseOpening.progressBar != null && caseOpening.progressBar.getProgress() != lastProgress) {
                    // The value is cast to `int`; if `millisUntilFinished` exceeds max, the result
                    // is negative.
                    caseOpening.progressBar.setProgress((int) (caseOpening.progressBar.getMax() - millisUntilFinished));
                }
                break;
            default:
                PaidOpeningActivity paidOpening = (PaidOpeningActivity) activity;
                if (paidOpening.progressBar != null && paidOpening.progressBar.getProgress() != lastProgress) {
                    paidOpening.progressBar.setProgress((int) (paidOpening.progressBar.getMax() - millisUntilFinished));
                }
                break;
        }
    }
}
