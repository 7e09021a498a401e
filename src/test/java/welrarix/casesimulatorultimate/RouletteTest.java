/*
 * Checks RouletteActivity as the menu starts it: placing, removing and clearing stakes, spinning,
 * and leaving with or without a spin in progress. A spin takes the stakes at once, and the result
 * waits for a RouletteResetTask plus idle time on the main looper, so each test runs that task
 * itself and then advances the clock. The final test swaps the activity's Random to fix the
 * stopping cell and checks the payout and XP for each colour.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.RouletteResetTask;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Roulette as the menu starts it: bet on a colour, clear, spin, leave. */
@RunWith(RobolectricTestRunner.class)
public class RouletteTest {

    @After
    public void unpause() {
        // setPaused(true) in one test stops frame callbacks; undoing it after every test lets
        // later tests' animations run.
        ShadowChoreographer.setPaused(false);
    }

    /** Starts the screen from the menu with $100 and 10 in the bet field. */
    private RouletteActivity start() {
        RouletteActivity activity = MenuStart.game(RouletteActivity.class, R.id.menu_layout_roulette_button, "100", 20000);
        // The fourth bet button sets the bet field to 10.0.
        activity.findViewById(R.id.roulette_btn4).performClick();
        assertEquals("10.0", activity.betEditText.getText().toString());
        return activity;
    }

    @Test
    public void betClearSpinAndLeave() {
        RouletteActivity activity = start();
        activity.blackButton.performClick();
        // Two clicks stake $10 twice on black: $20.00.
        activity.blackButton.performClick();
        assertEquals("$20.00", activity.blackBetText.getText().toString());
        // A long click takes one stake back: $20 becomes $10.
        activity.blackButton.performLongClick();
        assertEquals("$10.00", activity.blackBetText.getText().toString());
        assertTrue(activity.spinButton.isEnabled());
        // Clearing removes every stake, and with nothing staked the spin button is disabled.
        activity.clearButton.performClick();
        assertEquals("$0.00", activity.blackBetText.getText().toString());
        assertFalse(activity.spinButton.isEnabled());

        activity.redButton.performClick();
        int wins = FragmentActivity.rouletteWins;
        int lost = FragmentActivity.rouletteGamesLost;
        activity.spinButton.performClick();
        assertTrue(activity.spinInProgress);
        // The stake is taken when the spin starts: 100 - 10 = 90.
        assertEquals(90, FragmentActivity.userMoney, 0);
        assertEquals("$90.00", activity.playerMoneyText.getText().toString());
        // The result waits for a wall-clock Timer due 5.6 s into the 7 s spin: the test runs its
        // task in its place.
        new RouletteResetTask().run();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertFalse(activity.spinInProgress);
        int number = activity.lastSpinSlot;
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("roulette_history", "").startsWith(number + ","));
        // Odd numbers are red, so red pays back twice the stake: 90 + 20 = 110; zero and even
        // numbers lose, leaving 90.
        if (number % 2 == 1) {
            assertEquals(wins + 1, FragmentActivity.rouletteWins);
            assertEquals(110, FragmentActivity.userMoney, 0.001);
        } else {
            assertEquals(lost + 1, FragmentActivity.rouletteGamesLost);
            assertEquals(90, FragmentActivity.userMoney, 0.001);
        }
        // Stakes are cleared once the result is in.
        assertEquals("$0.00", activity.redBetText.getText().toString());

        activity.backButton.performClick();
        // With no spin running, the exit shows the interstitial first and finishes only after the
        // looper runs.
        assertFalse("the interstitial shows first", activity.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingDuringASpinAsksFirst() {
        RouletteActivity activity = start();
        // The wheel's animation follows the clock the test advances, so the spin is still on.
        ShadowChoreographer.setPaused(true);
        // Uses the $10 in the bet field on green.
        activity.greenButton.performClick();
        activity.spinButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.backButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button means stay: the dialog closes and the spin goes on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertTrue("stay: the spin goes on", activity.spinInProgress);
        activity.backButton.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leaves during the spin; the $10 taken at the start is not returned.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals("the stake is lost", 90, FragmentActivity.userMoney, 0.001);
    }

    /** Spins with the wheel's draw fixed to the candidate cell given; returns the number it stops on. */
    private static int spin(RouletteActivity activity, int cell) {
        // Only the draw bounded by the wheel length gets the chosen cell; every other draw gets 0,
        // so the spin always stops on that cell.
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound == activity.wheelNumbers.length ? cell : 0;
            }
        };
        activity.spinButton.performClick();
        new RouletteResetTask().run();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        return activity.lastSpinSlot;
    }

    /**
     * The wheel stops on one of the 27 cells before the strip's last 7, each as likely: 2 green,
     * 13 red (odd), 12 black (even). Green pays 14 times its stake and 420 XP, red or black twice
     * theirs and 60 XP; the other stakes are lost.
     */
    @Test
    public void oddsAndPayoutsByColour() {
        RouletteActivity activity = start();
        // The candidate cells are the wheelNumbers.length children that end 7 before the end of
        // the row.
        int last = activity.wheelRow.getChildCount() - 7;
        int first = last - activity.wheelNumbers.length;
        int[] cells = new int[3];
        int[] count = new int[3];
        for (int cell = 0; cell < activity.wheelNumbers.length; cell++) {
            TextView slot = activity.wheelRow.getChildAt(first + cell).findViewById(R.id.mTextViewRuleta);
            int number = Integer.parseInt(slot.getText().toString());
            // Colour 0 is green (zero), 1 red (odd), 2 black (even); cells[colour] ends up holding
            // the last cell of each colour.
            int colour = number == 0 ? 0 : number % 2 == 1 ? 1 : 2;
            count[colour]++;
            cells[colour] = cell;
        }
        assertArrayEquals(new int[] {2, 13, 12}, count);

        // Expected return per winning colour: green stake 1 × 14 = 14, red 10 × 2 = 20, black 5 ×
        // 2 = 10.
        double[] payouts = {14, 20, 10};
        int[] xps = {420, 60, 60};
        for (int colour = 0; colour < 3; colour++) {
            // Each round stakes 1 + 10 + 5 = 16 across the three colours.
            activity.betEditText.setText("1");
            activity.greenButton.performClick();
            activity.betEditText.setText("10");
            activity.redButton.performClick();
            activity.betEditText.setText("5");
            activity.blackButton.performClick();
            double money = FragmentActivity.userMoney;
            int xp = FragmentActivity.userProgress;
            int greens = FragmentActivity.rouletteGreenHits;
            int number = spin(activity, cells[colour]);
            assertEquals(colour == 0, number == 0);
            // For example red: money - 16 + 20, a net gain of 4.
            assertEquals(money - 16 + payouts[colour], FragmentActivity.userMoney, 0.001);
            assertEquals(xp + xps[colour], FragmentActivity.userProgress);
            assertEquals(greens + (colour == 0 ? 1 : 0), FragmentActivity.rouletteGreenHits);
        }
    }
}
