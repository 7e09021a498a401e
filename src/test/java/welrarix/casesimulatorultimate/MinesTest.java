/*
 * Plays Mines rounds at a fixed phone configuration, so the board lays out with real cell sizes
 * and taps land on real cells. start reaches the screen either through the menu (balance "100.0",
 * XP 20000) or directly with a balance of 100. play sets the bet and presses play. tap sends a
 * touch to a cell's centre. count and first read the 25 cell states the activity keeps, and the
 * assertions compare balances and counters on FragmentActivity before and after each round.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Mines at phone size, started from the menu: a round, a safe cell, a mine, the cash-out, the presets, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class MinesTest {

    private MinesActivity start(boolean fromMenu) {
        MinesActivity mines = fromMenu ? MenuStart.fromMenu(MinesActivity.class, R.id.menu_layout_mines_button, "100.0", 20000)
                : MenuStart.direct(MinesActivity.class, 100.0);
        // Three more seconds of looper time let the screen's opening work finish before any bet.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return mines;
    }

    private static void play(MinesActivity mines, String bet) {
        mines.betEditText.setText(bet);
        // No idle here: the stake is taken and the mines are placed by the click itself, as the
        // next assertions show.
        mines.findViewById(R.id.mines_play_button).performClick();
    }

    private static int count(MinesActivity mines, MinesGridAdapter.State state) {
        int n = 0;
        for (MinesGridAdapter.State s : mines.cellStates) {
            if (s == state) {
                n++;
            }
        }
        return n;
    }

    private static int first(MinesActivity mines, MinesGridAdapter.State state) {
        // Scans the 25 cells in order and returns -1 when no cell is in that state.
        for (int i = 0; i < 25; i++) {
            if (mines.cellStates[i] == state) {
                return i;
            }
        }
        return -1;
    }

    /** A tap on a cell of the board as the screen lays it out, down and up, as a finger does it. */
    private static void tap(MinesActivity mines, int cell) {
        // Idles first so a pending layout is done before the sizes are read.
        ShadowLooper.idleMainLooper();
        GridView board = mines.gridView;
        assertTrue("the board has room", board.getWidth() > 0);
        // GridView children are indexed from the first visible position, so the cell's position is
        // shifted by that offset.
        View view = board.getChildAt(cell - board.getFirstVisiblePosition());
        assertTrue("the cell is on the board", view.getWidth() > 0 && view.getRight() <= board.getWidth());
        // The touch lands at the cell's centre, midway between its edges.
        float x = (view.getLeft() + view.getRight()) / 2f;
        float y = (view.getTop() + view.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point and time is read by the grid as a tap on that cell.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void safeCellsThenCashOutPayTheWinnings() {
        MinesActivity mines = start(true);
        int won = FragmentActivity.minesGamesWon;
        mines.findViewById(R.id.mines_mine3_select).performClick();
        // A stake of 10 is taken when the round starts: 100 becomes 90.
        play(mines, "10");
        assertEquals(90.0, FragmentActivity.userMoney, 1e-9);
        assertEquals(3, count(mines, MinesGridAdapter.State.HIDDEN_BOMB));
        assertEquals(mines.getString(R.string.mines_cashout), mines.playButton.getText().toString());

        // 3 mines: the first safe cell adds 5% of the stake, the next 81% of 3/(24-3) = 11.57% of
        // the sum.
        tap(mines, first(mines, MinesGridAdapter.State.HIDDEN));
        assertEquals(10.5, mines.betAmount, 1e-9);
        assertEquals(1.21, mines.potentialWinnings, 1e-9);
        tap(mines, first(mines, MinesGridAdapter.State.HIDDEN));
        // 10.5 plus the 1.21 shown as potential winnings gives the new 11.71.
        assertEquals(11.71, mines.betAmount, 1e-9);

        // The cash-out guard reads the wall clock, which the looper's clock doesn't move.
        mines.gameStartTime -= 1000;
        mines.playButton.performClick();
        // Cashing out pays the whole 11.71 back: 90 + 11.71 = 101.71.
        assertEquals(101.71, FragmentActivity.userMoney, 1e-9);
        assertEquals(won + 1, FragmentActivity.minesGamesWon);
        // Every mine is shown on the finished board, and the board is the newest of the history.
        assertEquals(3, count(mines, MinesGridAdapter.State.REVEALED_BOMB));
        String saved = PreferenceManager.getDefaultSharedPreferences(mines).getString("mines_history", "");
        // One finished round leaves a saved history string of 26 characters.
        assertEquals(26, saved.length());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The play button turns into the reset button once two more seconds have passed.
        assertEquals(mines.getString(R.string.mines_reset), mines.playButton.getText().toString());
    }

    @Test
    public void aMineLosesTheStake() {
        MinesActivity mines = start(false);
        int lost = FragmentActivity.minesGamesLost;
        // With 24 mines selected, only one cell is safe.
        mines.findViewById(R.id.mines_mine24_select).performClick();
        play(mines, "5");
        tap(mines, first(mines, MinesGridAdapter.State.HIDDEN_BOMB));
        assertFalse(mines.gameActive);
        assertEquals(95.0, FragmentActivity.userMoney, 1e-9);
        assertEquals(lost + 1, FragmentActivity.minesGamesLost);
        assertEquals(1, count(mines, MinesGridAdapter.State.CLICKED_BOMB));
        assertEquals(23, count(mines, MinesGridAdapter.State.REVEALED_BOMB));
        String saved = PreferenceManager.getDefaultSharedPreferences(mines).getString("mines_history", "");
        // The board's first 25 characters contain exactly one '0', so removing it leaves 24.
        assertEquals("one safe cell among 24 mines", 24, saved.substring(0, 25).replace("0", "").length());
    }

    @Test
    public void theOneSafeCellOf24MinesPaysTwentyTimesAndEndsTheRound() {
        MinesActivity mines = start(false);
        int wins24 = FragmentActivity.mines24Wins;
        mines.findViewById(R.id.mines_mine24_select).performClick();
        play(mines, "2");
        tap(mines, first(mines, MinesGridAdapter.State.HIDDEN));
        // Stake 2 plus 2000% of it, paid at once: only mines are left.
        assertFalse(mines.gameActive);
        // 100 minus the stake is 98; the stake of 2 plus 2000% of it (40) returns 42.
        assertEquals(98.0 + 42.0, FragmentActivity.userMoney, 1e-9);
        assertEquals(wins24 + 1, FragmentActivity.mines24Wins);
    }

    @Test
    public void betPresetsHalveDoubleAndSet() {
        MinesActivity mines = start(false);
        mines.findViewById(R.id.mines_btn1).performClick();
        String preset = mines.betEditText.getText().toString();
        mines.findViewById(R.id.mines_nasobek2).performClick();
        // Doubling then halving brings the preset back to its first value; values are compared as
        // numbers, so the text's format doesn't matter.
        assertEquals(Double.parseDouble(preset) * 2, Double.parseDouble(mines.betEditText.getText().toString()), 1e-9);
        mines.findViewById(R.id.mines_polovina).performClick();
        assertEquals(Double.parseDouble(preset), Double.parseDouble(mines.betEditText.getText().toString()), 1e-9);
        // A bet above the balance can't be played.
        mines.betEditText.setText("100.01");
        // One cent above the balance of 100 disables play, while exactly 100 enables it.
        assertFalse(mines.playButton.isEnabled());
        mines.betEditText.setText("100");
        assertTrue(mines.playButton.isEnabled());
    }

    @Test
    public void leavingShowsTheInterstitialAndDuringARoundAsksFirst() {
        MinesActivity mines = start(false);
        play(mines, "1");
        ShadowLooper.idleMainLooper();
        assertNotNull("the first round loads the interstitial", mines.admobInterstitialAd);
        // Back during an active round shows a confirm dialog first, and the screen doesn't finish
        // yet.
        mines.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(mines.isFinishing());
        // The positive button confirms leaving, after which the activity is finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(mines.isFinishing());
    }
}
