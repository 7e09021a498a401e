/*
 * Settles a roulette spin when the wheel animation ends, acting on the RouletteActivity it was
 * given. It reads the number in the wheel row's child at index cellSpacing, maps it to green, red
 * or black, and puts it at the front of the saved history. If the player bet on that colour, it
 * credits money and XP, updates win statistics and checks achievements. Every settled spin then
 * saves statistics, rebuilds the wheel row and clears all bets. Start, repeat and cancel do
 * nothing, so a cancelled animation is settled only through the end callback that Animator sends
 * after a cancel.
 */
package welrarix.casesimulatorultimate;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.achievement.AchievementHelper;
import app.ui.AppUtils;
import app.ui.MultiHolder;

public final class RouletteAnimatorListener implements Animator.AnimatorListener {

    public final RouletteActivity activity;

    public RouletteAnimatorListener(RouletteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Empty - no motions on cancel
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // With the static rouletteActive flag false, the spin is left unsettled: no history,
        // payout or reset.
        if (!RouletteActivity.rouletteActive) {
            return;
        }
        activity.spinInProgress = false;
        activity.spinResultView = activity.wheelRow.getChildAt(activity.cellSpacing);
        // The landing cell's label text is parsed as the slot number; a label that is not an
        // integer would throw NumberFormatException here.
        activity.lastSpinSlot = Integer.parseInt(((TextView) activity.spinResultView.findViewById(R.id.mTextViewRuleta)).getText().toString());
        // 0 = green, odd = red (1), even = black (2)
        if (activity.lastSpinSlot == 0) {
            activity.winningSlot = 0;
        } else if (activity.lastSpinSlot % 2 != 0) {
            activity.winningSlot = 1;
        } else {
            activity.winningSlot = 2;
        }
        // The oldest results sit at the end of the list and are dropped from there, while the
        // newest go in at index 0.
        if (activity.history.size() > activity.historyCapacity) {
            activity.history.remove(activity.history.size() - 1);
        }
        activity.history.add(0, activity.lastSpinSlot);
        activity.lastSpinResult = "";
        // At most historyCapacity results are written, newest first, each followed by a comma:
        // history 7, 0, 12 becomes "7,0,12,", which is saved under roulette_history.
        for (int i = 0; i < activity.historyCapacity; i++) {
            if (i < activity.history.size()) {
                activity.lastSpinResult += ((Integer) activity.history.get(i)).toString() + ",";
            }
        }
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        prefEditor.putString("roulette_history", activity.lastSpinResult);
        prefEditor.apply();
        activity.updateLastResults(true);
        MultiHolder.getInstance().incrementCounter(10);
        // A spin counts as won only when the bet on the landing colour is above zero; bets on the
        // other two colours pay nothing.
        if ((activity.winningSlot == 0 && activity.greenBetAmount > 0.0d) || (activity.winningSlot == 2 && activity.blackBetAmount > 0.0d) || (activity.winningSlot == 1 && activity.redBetAmount > 0.0d)) {
            FragmentActivity.rouletteWins++;
            MultiHolder.getInstance().incrementCounter(11);
            int totalXpGain = 0;
            double totalMoneyGain = 0.0d;
            FragmentActivity.rouletteWinPending = false;
            if (activity.winningSlot == 0 && activity.greenBetAmount > 0.0d) {
                // Green multiplies by 14 and red or black by 2, for both the XP from baseBet and
                // the money from the bet on that colour; since winningSlot holds one value, only
                // one of these three blocks runs.
                totalXpGain = (int) Math.round(((double) RouletteActivity.baseBet) * AppUtils.roundToCents(14.0d));
                activity.addBonusWinnings(totalXpGain);
                totalMoneyGain = 0.0d + (AppUtils.roundToCents(activity.greenBetAmount) * 14.0d);
            }
            if (activity.winningSlot == 1 && activity.redBetAmount > 0.0d) {
                totalXpGain = (int) Math.round(((double) RouletteActivity.baseBet) * AppUtils.roundToCents(2.0d));
                activity.addBonusWinnings(totalXpGain);
                totalMoneyGain += AppUtils.roundToCents(activity.redBetAmount) * 2.0d;
            }
            if (activity.winningSlot == 2 && activity.blackBetAmount > 0.0d) {
                totalXpGain = (int) Math.round(((double) RouletteActivity.baseBet) * AppUtils.roundToCents(2.0d));
                activity.addBonusWinnings(totalXpGain);
                totalMoneyGain += AppUtils.roundToCents(activity.blackBetAmount) * 2.0d;
            }
            // Keeps the largest single-spin money win across spins.
            if (FragmentActivity.rouletteHighestMoneyWin < AppUtils.roundToCents(totalMoneyGain)) {
                FragmentActivity.rouletteHighestMoneyWin = AppUtils.roundToCents(totalMoneyGain);
            }
            if (activity.winningSlot == 0 && activity.greenBetAmount > 0.0d) {
                FragmentActivity.rouletteGreenHits++;
            }
            // Each achievement is raised only when its condition is met and it is not yet
            // unlocked, so a later win does not raise it again.
            if (AchievementHelper.isConditionMet(Achievement.AchievementType.HITAGREENONROULETTE) && !AchievementHelper.isUnlocked(Achievement.AchievementType.HITAGREENONROULETTE)) {
                new AchievementHelper(activity.getApplicationContext(), activity.wholeRouletteLayout, Achievement.AchievementType.HITAGREENONROULETTE);
            }
            if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINROULETTE100X) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINROULETTE100X)) {
                new AchievementHelper(activity.getApplicationContext(), activity.wholeRouletteLayout, Achievement.AchievementType.WINROULETTE100X);
            }
            if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINROULETTE500X) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINROULETTE500X)) {
                new AchievementHelper(activity.getApplicationContext(), activity.wholeRouletteLayout, Achievement.AchievementType.WINROULETTE500X);
            }
            if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINROULETTE1000X) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINROULETTE1000X)) {
                new AchievementHelper(activity.getApplicationContext(), activity.wholeRouletteLayout, Achievement.AchievementType.WINROULETTE1000X);
            }
            // Game upgrades raise XP by 15% with both, otherwise 10% or 5%, and the int cast drops
            // fractions: 200 becomes 230 with both, and 15 with GAMES5PRCNT alone stays 15 since
            // 15.75 truncates. The boost reaches only showXpGain; addBonusWinnings above already
            // got the unboosted amount.
            if (UpgradeTree.getInstance().isUnlocked(activity, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(activity, TechTree.Upgrades.GAMES5PRCNT)) {
                totalXpGain = (int) (((double) totalXpGain) + (((double) totalXpGain) * 0.15d));
            } else if (UpgradeTree.getInstance().isUnlocked(activity, TechTree.Upgrades.GAMES10PRCNT)) {
                totalXpGain = (int) (((double) totalXpGain) + (((double) totalXpGain) * 0.1d));
            } else if (UpgradeTree.getInstance().isUnlocked(activity, TechTree.Upgrades.GAMES5PRCNT)) {
                totalXpGain = (int) (((double) totalXpGain) + (((double) totalXpGain) * 0.05d));
            }
            // The rounded money gain is added to the balance and passed to showMoneyChange.
            activity.setUserMoney(FragmentActivity.userMoney + AppUtils.roundToCents(totalMoneyGain));
            activity.showMoneyChange(AppUtils.roundToCents(totalMoneyGain), true);
            AppUtils.showXpGain(activity, totalXpGain, activity.playerXpText);
            SoundManager soundManager = SoundManager.getInstance();
            // The win sound plays only when sound is on and the shared SoundPool exists.
            if (FragmentActivity.soundEnabled) {
                SoundPool soundPool = (SoundPool) soundManager.primary;
                if (soundPool != null) {
                    soundPool.play(SoundManager.gameWinSound, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }
            activity.updateBalanceText();
        } else {
            // Lost spins only raise the loss count; the steps after this run for wins and losses
            // alike.
            FragmentActivity.rouletteGamesLost++;
        }
        activity.saveStatistics();
        FragmentActivity.playLoseSound();
        activity.buildWheelRow();
        // All three bets are zeroed and the spin button disabled, so no stake carries into the
        // next spin.
        activity.blackBetAmount = 0.0d;
        activity.redBetAmount = 0.0d;
        activity.greenBetAmount = 0.0d;
        activity.setSpinButtonEnabled(false);
        activity.updateBetTexts();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Empty - no motions on repeat
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Empty - no motions on start
    }
}
