/*
 * Undoes stakes in steps: each long press takes one bet step off the red, green or black stake
 * held in RouletteActivity, floors it at zero, and refreshes the bet texts and the spin button.
 */
package app.ui;

import android.view.View;

import welrarix.casesimulatorultimate.RouletteActivity;

// Long-press on a roulette bet subtracts the current bet amount from it, not going below zero.
public final class RouletteLongClickListener implements View.OnLongClickListener {
    // 0 = red bet, 1 = green bet, anything else = black bet.
    public final int mode;
    public final RouletteActivity activity;

    public RouletteLongClickListener(RouletteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // A red stake of 15.0 with a bet amount of 10.0 becomes 5.0; a second long press gives
        // -5.0, which the clamp sets to 0.0.
        switch (mode) {
            case 0:
                // Stakes are frozen while a spin runs, but the long press is still consumed.
                if (!activity.spinInProgress) {
                    activity.redBetAmount -= activity.getBetAmount();
                    if (activity.redBetAmount < 0.0d) {
                        activity.redBetAmount = 0.0d;
                    }
                    activity.updateBetTexts();
                    activity.updateSpinButtonState();
                }
                // Returning true consumes the long press, so the view's normal click does not also
                // fire.
                return true;
            case 1:
                if (!activity.spinInProgress) {
                    activity.greenBetAmount -= activity.getBetAmount();
                    if (activity.greenBetAmount < 0.0d) {
                        activity.greenBetAmount = 0.0d;
                    }
                    activity.updateBetTexts();
                    activity.updateSpinButtonState();
                }
                return true;
            default:
                if (!activity.spinInProgress) {
                    activity.blackBetAmount -= activity.getBetAmount();
                    if (activity.blackBetAmount < 0.0d) {
                        activity.blackBetAmount = 0.0d;
                    }
                    activity.updateBetTexts();
                    activity.updateSpinButtonState();
                }
                return true;
        }
    }
}
