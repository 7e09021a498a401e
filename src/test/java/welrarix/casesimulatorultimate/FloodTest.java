/*
 * Plays GameFloodActivity through its colour buttons, reading FloodMap's cells directly to choose
 * moves. One test seeds the map's Random, so the board and its 19-move greedy solution are fixed.
 * Another loses on purpose by alternating two colours, and a third checks that leaving goes
 * through the interstitial. Money and XP are static FragmentActivity fields, so each test reads
 * them before playing.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.ui.FloodCell;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Flood, started from the menu: colour moves own the board for a reward, or run out. */
@RunWith(RobolectricTestRunner.class)
public class FloodTest {

    /** The colour button of the colour most common on the owned area's border. */
    private static int bestMove(GameFloodActivity flood) {
        FloodMap map = flood.floodMap;
        // Counts, per colour index, the unowned cells that share an edge with an owned cell.
        int[] border = new int[map.colors.length];
        int n = map.getFieldsX();
        for (int x = 0; x < n; x++) {
            for (int y = 0; y < n; y++) {
                FloodCell cell = map.cells[x][y];
                boolean touches = (x > 0 && map.cells[x - 1][y].owned) || (y > 0 && map.cells[x][y - 1].owned)
                        || (x < n - 1 && map.cells[x + 1][y].owned) || (y < n - 1 && map.cells[x][y + 1].owned);
                if (!cell.owned && touches) {
                    for (int c = 0; c < map.colors.length; c++) {
                        // A cell stores a colour value, so it is matched against map.colors to
                        // find its index.
                        border[c] += map.colors[c] == cell.color ? 1 : 0;
                    }
                }
            }
        }
        // The starting pick is any index other than startColor, and startColor is never returned.
        // Ties keep the lower index because the test is strictly greater.
        int best = flood.startColor == 0 ? 1 : 0;
        for (int c = 0; c < border.length; c++) {
            if (c != flood.startColor && border[c] > border[best]) {
                best = c;
            }
        }
        return best;
    }

    @Test
    public void owningTheBoardPaysAndRetryStartsAgain() {
        GameFloodActivity flood = MenuStart.fromMenu(GameFloodActivity.class, R.id.games_game_floodit, "10.0", 20000);
        int xp = FragmentActivity.userProgress;
        assertEquals("0/24", flood.movesText.getText().toString());
        // A known board: the retry button builds it from the map's own random.
        flood.floodMap.random = new Random(8);
        flood.findViewById(R.id.flood_retry).performClick();
        // Ends when the state leaves PLAYING, by winning or by reaching the move limit.
        while (flood.gameState == GameFloodActivity.GameState.PLAYING) {
            flood.colorButtons[bestMove(flood)].performClick();
        }
        assertEquals("19/24", flood.movesText.getText().toString());
        // All 12 x 12 = 144 fields are owned.
        assertEquals(144, flood.floodMap.getOwnedFields().length);
        assertEquals(View.VISIBLE, flood.statusText.getVisibility());
        assertTrue(flood.statusText.getText().toString().startsWith(flood.getString(R.string.flood_won)));
        // Small board: $3.00 and 2 x 12 x 12 XP.
        assertEquals(13.0, FragmentActivity.userMoney, 1e-9);
        // Checked as at least 288 XP, not exactly 288.
        assertTrue(FragmentActivity.userProgress >= xp + 288);

        flood.findViewById(R.id.flood_retry).performClick();
        assertEquals(GameFloodActivity.GameState.PLAYING, flood.gameState);
        assertEquals("0/24", flood.movesText.getText().toString());
        assertEquals(View.INVISIBLE, flood.statusText.getVisibility());
    }

    @Test
    public void theMoveLimitOfTheSizeLoses() {
        GameFloodActivity flood = MenuStart.direct(GameFloodActivity.class, 10.0);
        // This size gives an 18 x 18 board with a limit of 36 moves.
        flood.findViewById(R.id.flood_size2).performClick();
        assertEquals(18, flood.floodMap.getFieldsX());
        assertEquals("0/36", flood.movesText.getText().toString());
        // Two colours in turn never own an 18 x 18 board of six colours.
        int a = flood.startColor == 0 ? 1 : 0;
        int b = flood.startColor == 2 ? 3 : 2;
        for (int i = 0; i < 36; i++) {
            flood.colorButtons[i % 2 == 0 ? a : b].performClick();
        }
        assertEquals(GameFloodActivity.GameState.FINISHED, flood.gameState);
        assertEquals(flood.getString(R.string.flood_lost), flood.statusText.getText().toString());
        // A loss pays nothing; the balance stays at 10.0.
        assertEquals(10.0, FragmentActivity.userMoney, 1e-9);
        // A tap on the finished board starts the next one.
        flood.findViewById(R.id.flood_game_layout).performClick();
        assertEquals(GameFloodActivity.GameState.PLAYING, flood.gameState);
    }

    @Test
    public void leavingShowsTheInterstitial() {
        GameFloodActivity flood = MenuStart.direct(GameFloodActivity.class, 10.0);
        flood.colorButtons[flood.startColor == 0 ? 1 : 0].performClick();
        // Idling lets the work posted after the first move run, so the ad field is set before
        // leaving.
        ShadowLooper.idleMainLooper();
        assertNotNull(flood.interstitialAd);
        flood.findViewById(R.id.flood_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(flood.isFinishing());
    }
}
