/*
 * Plays CrashActivity from the menu with $100. Its Random is swapped for one whose nextDouble
 * always returns 0.5, so every round crashes at 1.98x and the timed steps are repeatable. Tests
 * move the main looper forward in fixed steps to let rounds run. They read the static
 * FragmentActivity counters before acting, because these carry over between tests. The last test
 * calls CrashClickListener.drawCrashPoint directly with evenly spaced draws instead of random
 * ones.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import app.ui.AppUtils;
import app.ui.CrashClickListener;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Crash as the menu starts it: presets, bet, cash out and skip, auto-stop, leaving with a live bet. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /** Starts the screen from the menu with $100; every round crashes at 0.99 / (1 - 0.5) = 1.98x. */
    private CrashActivity start() {
        CrashActivity activity = MenuStart.game(CrashActivity.class, R.id.menu_layout_crash_button, "100", 20000);
        // Set after the screen has started, so it replaces the activity's own Random; only
        // nextDouble is fixed.
        activity.random = new Random() {
            @Override
            public double nextDouble() {
                return 0.5;
            }
        };
        return activity;
    }

    @Test
    public void presetsBetAndCashOut() {
        CrashActivity activity = start();
        // The preset sets 5.0, halving gives 2.5 and doubling gives 5.0 again.
        activity.findViewById(R.id.crash_btn3).performClick();
        assertEquals("5.0", activity.betInput.getText().toString());
        activity.findViewById(R.id.crash_polovina).performClick();
        assertEquals("2.5", activity.betInput.getText().toString());
        activity.findViewById(R.id.crash_nasobek2).performClick();
        assertEquals("5.0", activity.betInput.getText().toString());
        assertTrue(activity.actionButton.isEnabled());

        int won = FragmentActivity.crashGamesWon;
        activity.actionButton.performClick();
        // Placing the bet takes it from the balance at once: 100 - 5 = 95.
        assertEquals(95, FragmentActivity.userMoney, 0);
        assertEquals("$95.00", activity.balanceText.getText().toString());
        // Eight seconds in, the multiplier has passed 1.3 but has not yet reached the 1.98 crash.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        String shown = activity.multiplierText.getText().toString();
        // Drops the last character of the shown text before parsing the number.
        double multiplier = Double.parseDouble(shown.substring(0, shown.length() - 1));
        assertTrue(multiplier > 1.3 && multiplier < 1.98);
        activity.actionButton.performClick();
        assertEquals(won + 1, FragmentActivity.crashGamesWon);
        // The payout is the stake times displayMultiplier, rounded to cents, added to the 95 left.
        assertEquals(AppUtils.roundToCents(95 + 5 * activity.displayMultiplier), FragmentActivity.userMoney, 0.001);
        assertEquals(multiplier, AppUtils.roundToCents(activity.displayMultiplier), 0.001);

        // Skip: the round jumps to its crash, goes into the history and the next one is prepared.
        activity.actionButton.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The history string starts with the latest crash point, 1.98 here.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("crash_history", "").startsWith("1.98,"));
        assertFalse(activity.roundRunning);
        assertEquals(activity.getString(R.string.crash_place_bet), activity.actionButton.getText().toString());

        activity.backImage.performClick();
        // The first back click shows the interstitial; the activity finishes only after a second
        // of idling.
        assertFalse("the interstitial shows first", activity.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    /** Auto-stop cashes out at its multiplier; auto-place puts the same bet in again after each round. */
    @Test
    public void autoStopAndAutoPlace() {
        CrashActivity activity = start();
        activity.autoPlaceBetCheckBox.setChecked(true);
        activity.betInput.setText("10");
        activity.autoStopInput.setText("1.5");
        int won = FragmentActivity.crashGamesWon;
        int xp = FragmentActivity.userProgress;
        activity.actionButton.performClick();
        // Advances one second at a time, stopping as soon as two wins are counted or after 60
        // seconds.
        for (int second = 0; second < 60 && FragmentActivity.crashGamesWon < won + 2; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(won + 2, FragmentActivity.crashGamesWon);
        // Each round stakes 10 and cashes out at 1.5, returning 15 for a net 5; two rounds give
        // 100 + 10 = 110.
        assertEquals(100 + 2 * (15 - 10), FragmentActivity.userMoney, 0.001);
        assertEquals("(1.5 - 1) x 60 XP a round", xp + 2 * 30, FragmentActivity.userProgress);
    }

    @Test
    public void leavingWithALiveBetAsksFirst() {
        CrashActivity activity = start();
        activity.betInput.setText("10");
        activity.actionButton.performClick();
        // One second in, the round is live with the stake placed, so back asks before leaving.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.backImage.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // Leaving forfeits the 10 stake: 100 - 10 = 90.
        assertEquals("the stake is lost", 90, FragmentActivity.userMoney, 0.001);
    }

    @Test
    public void betMustLieBetweenHalfADollarAndTheBalance() {
        CrashActivity activity = start();
        // "" and "." do not parse, 0.49 is under the minimum, 0.5 and the whole balance of 100
        // pass, and 100.01 is over the balance.
        String[] bets = {"", ".", "0.49", "0.5", "100", "100.01"};
        boolean[] allowed = {false, false, false, true, true, false};
        for (int i = 0; i < bets.length; i++) {
            activity.betInput.setText(bets[i]);
            assertEquals(bets[i], allowed[i], activity.actionButton.isEnabled());
        }
    }

    /**
     * A draw u gives the crash point 0.99 / (1 - u), at least 1.00x: the round reaches m with
     * chance 0.99 / m, so cashing out at any multiplier returns 99 % of the stake on average.
     */
    @Test
    public void crashPointKeepsOnePercentForTheHouse() {
        // u = 0 gives 0.99, raised to the 1.00x floor; u = 0.5 gives 0.99 / 0.5 = 1.98; u = 0.99
        // gives 0.99 / 0.01 = 99.
        assertEquals(1.0, CrashClickListener.drawCrashPoint(0), 0);
        assertEquals(1.98, CrashClickListener.drawCrashPoint(0.5), 0);
        assertEquals(99.0, CrashClickListener.drawCrashPoint(0.99), 0);
        int draws = 100000;
        double[] targets = {1.5, 2, 10, 50};
        for (double target : targets) {
            int reached = 0;
            for (int i = 0; i < draws; i++) {
                // Midpoints (i + 0.5) / draws cover [0, 1) evenly and never hit 0 or 1, so the
                // count is deterministic.
                if (CrashClickListener.drawCrashPoint((i + 0.5) / draws) >= target) reached++;
            }
            // For target 2, crash >= 2 needs u >= 0.505, a share of 0.495; 2 x 0.495 = 0.99.
            assertEquals("return at " + target + "x", 0.99, target * reached / draws, 0.005);
        }
    }
}
