/*
 * Dispatches the crash screen's taps by mode, reading and writing the round state that
 * CrashActivity holds. roundRunning and betActive together select what the action button does.
 * placeBet sets both to true, cash-out clears only betActive, and the posted ticks end the round.
 * Bets close when the round starts, because placeBet disables the input fields that the presets
 * check.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.tasks.TaskRunner;
import welrarix.casesimulatorultimate.CrashActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

/**
 * Buttons of the crash screen. Mode 0 is back: the leave dialog while a bet is live, otherwise
 * the ad and exit. Mode 1 is a bet preset: half and double change the amount typed, the others
 * put their own label in the field. Mode 2 is the action button: with no round running it places
 * the bet and starts a round; while the bet is live it cashes out at the multiplier shown; after
 * a cash-out it skips the rest of the round to its crash.
 */
public final class CrashClickListener implements View.OnClickListener {
    public final CrashActivity activity;
    public final int mode;

    public CrashClickListener(CrashActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // After a cash-out the round may still be running, but nothing is at stake, so
                // back leaves without asking.
                if (activity.roundRunning && activity.betActive) {
                    activity.showLeaveDialog();
                } else {
                    activity.showAdThenExit();
                }
                break;
            case 1:
                // The amount can only change between rounds, while the field is enabled.
                if (activity.betInput.isEnabled()) {
                    // Half and double act only on a valid amount: 25.5 halves to 12.75.
                    if (activity.isBetInputValid()) {
                        if (v.getId() == R.id.crash_polovina) {
                            activity.betInput.setText(String.valueOf(AppUtils.roundToCents(activity.getBetAmount() / 2.0)));
                        } else if (v.getId() == R.id.crash_nasobek2) {
                            // Doubling that would reach 10,000,000 sets 9999999 instead and
                            // returns before the press sound.
                            if (activity.getBetAmount() * 2.0 >= 1.0E7) {
                                activity.betInput.setText("9999999");
                                return;
                            }
                            activity.betInput.setText(String.valueOf(AppUtils.roundToCents(activity.getBetAmount() * 2.0)));
                        }
                    }
                    // The other presets parse their button label as the amount, and throw
                    // NumberFormatException if the label is not a number.
                    if (v.getId() != R.id.crash_polovina && v.getId() != R.id.crash_nasobek2) {
                        activity.betInput.setText(String.valueOf(AppUtils.roundToCents(Double.valueOf(((Button) v).getText().toString()))));
                    }
                }
                FragmentActivity.playSoundPress();
                break;
            default:
                // A disabled action button ignores taps.
                if (!activity.actionButton.isEnabled()) {
                    return;
                }
                if (!activity.roundRunning) {
                    placeBet();
                } else if (activity.betActive) {
                    // Cash out at the multiplier shown; the bet is no longer live.
                    activity.resolveCashOut(0);
                    activity.betActive = false;
                } else {
                    // Skip: the curve jumps to the crash point, and the next tick ends the round.
                    FragmentActivity.playSoundPress();
                    activity.setActionButtonState(false, false);
                    // Inverting the curve 1 + (t / 12)^2.4 gives the crash time. A crash point of
                    // 2.00 gives 12 and 3.00 gives about 16.02.
                    activity.elapsedTime = 12 * Math.pow(activity.crashPoint - 1, 1 / 2.4);
                }
                break;
        }
    }

    /**
     * Takes the bet from the balance, draws the round's crash point and starts the 35 ms ticks
     * (TaskRunner kind 21) that raise the multiplier until it reaches the crash point. The first
     * bet of the screen also loads the interstitial and the banner.
     */
    private void placeBet() {
        activity.hideKeyboard2();
        activity.betInput.clearFocus();
        activity.autoStopInput.clearFocus();
        FragmentActivity.playSoundWithVolume(0.6f);
        // bannerShown is set here, so the ads load only on the first bet with XP enabled.
        if (activity.isGetXpEnabled() && !activity.bannerShown) {
            activity.bannerShown = true;
            InterstitialAd.load(activity, activity.getString(R.string.admob_real_crash_interstitilal_ad_unit_id),
                    activity.adRequest, new InterstitialLoadCallback(activity, 3));
            activity.bannerAd.loadAd(activity.adRequest);
        }
        // The amount is stored before the balance changes, so payouts use the stake as placed.
        activity.betAmount = activity.getBetAmount();
        activity.setUserMoney(FragmentActivity.userMoney - activity.betAmount);
        activity.showMoneyChange(activity.betAmount, false);
        activity.updateBalanceText();
        // Auto-stop and crash point are fixed before the round starts, so later edits cannot
        // change this round.
        activity.autoStopMultiplier = getAutoStop();
        activity.crashPoint = drawCrashPoint(activity.random.nextDouble());
        activity.roundRunning = true;
        activity.betActive = true;
        FragmentActivity.gameRunning = true;
        FragmentActivity.crashGameActive = true;
        activity.betInput.setEnabled(false);
        activity.autoStopInput.setEnabled(false);
        activity.multiplierText.setTextColor(activity.getColor(R.color.white));
        activity.actionButton.setText(activity.getString(R.string.crash_cashout));
        activity.setActionButtonState(true, false);
        activity.showCashOutValue(activity.betAmount);
        FragmentActivity.startLoopingSound();
        // The runnable is kept on the activity so the ticks can be found and stopped later.
        activity.pollRunnable = new TaskRunner(this, 21);
        activity.uiHandler.post(activity.pollRunnable);
    }

    /** The auto-stop multiplier typed; without one above 1.00x the bet waits for a cash-out. */
    private double getAutoStop() {
        String text = activity.autoStopInput.getText().toString();
        // An empty field or a lone "." means no auto-stop.
        if (text.isEmpty() || text.equals(".")) {
            return Double.MAX_VALUE;
        }
        double autoStop = AppUtils.roundToCents(Double.valueOf(text));
        // "1.00" or less also means none, because such a stop would pay back no more than the
        // stake.
        return autoStop > 1 ? autoStop : Double.MAX_VALUE;
    }

    /**
     * The multiplier a round crashes at, from a uniform draw in [0, 1): 0.99 / (1 - draw), at
     * least 1.00x, in cents. It reaches m or more with chance 0.99 / m, so a cash-out at any
     * multiplier returns 99% of the stake on average.
     */
    public static double drawCrashPoint(double draw) {
        // A draw of 0.5 gives 1.98. Every draw below 0.01 gives 0.99 or less, which is raised to
        // 1.00, so about 1% of rounds crash at once.
        return Math.max(1.0, AppUtils.roundToCents(0.99 / (1.0 - draw)));
    }
}
