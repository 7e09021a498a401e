/*
 * Solves a Pipes level the way a player would, by touching tiles until they face along the level's
 * route. route walks the level graph from its start node to its end node and collects each node's
 * cell. solve works out the openings each cell needs from its neighbours on that route and touches
 * the tile until its rotation string matches. touch turns grid coordinates into pixels from the
 * map's grid origin and cell size.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pathfinding.GraphNode;

/** Pipes, started from the menu: tiles turned by touches until start and end connect. */
@RunWith(RobolectricTestRunner.class)
public class PipesTest {

    /** The level's route from the start cell to the end cell, as the level was built. */
    private static List<int[]> route(GamePipesActivity pipes) {
        // The walk starts at nodes[1] and follows each node's link until a node links to itself,
        // which ends the route.
        GraphNode[] nodes = (GraphNode[]) pipes.pipeGraph.first;
        List<int[]> route = new ArrayList<>();
        GraphNode node = nodes[1];
        while (true) {
            route.add((int[]) node.e);
            if (node.d == node) {
                return route;
            }
            node = (GraphNode) node.d;
        }
    }

    private static void touch(GamePipesActivity pipes, int x, int y) {
        PipeMap map = pipes.pipeMap;
        int size = map.getCellSize();
        // Centre of the cell: with a cell size of 100, a grid left of 20 and x = 2, px = 20 + 200
        // + 50 = 270.
        float px = map.getGridLeft() + x * size + size / 2f;
        float py = map.getGridTop() + y * size + size / 2f;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** Turns each tile of the route until its openings face the tiles before and after it. */
    private static void solve(GamePipesActivity pipes) {
        List<int[]> route = route(pipes);
        for (int i = 0; i < route.size(); i++) {
            int[] cell = route.get(i);
            // A four-character rotation with a '1' at each opening the tile needs. The first tile
            // takes index 0 instead of a previous neighbour, and the last takes index 2 instead of
            // a next one.
            char[] wanted = "0000".toCharArray();
            wanted[i == 0 ? 0 : PipeMap.directionTo(cell, route.get(i - 1))] = '1';
            wanted[i == route.size() - 1 ? 2 : PipeMap.directionTo(cell, route.get(i + 1))] = '1';
            // At most four touches per tile. The loop also stops when the rotation matches, or
            // when the game leaves PLAYING because the last turn connected the route.
            for (int turn = 0; turn < 4 && pipes.gameState == GamePipesActivity.GameState.PLAYING
                    && !pipes.pipeMap.cells[cell[0]][cell[1]].rotation.equals(new String(wanted)); turn++) {
                touch(pipes, cell[0], cell[1]);
            }
        }
    }

    @Test
    public void connectingStartAndEndPaysAndRetryBuildsANewLevel() {
        GamePipesActivity pipes = MenuStart.fromMenu(GamePipesActivity.class, R.id.games_game_pipes, "10.0", 20000);
        int xp = FragmentActivity.userProgress;
        // The cell size must already be above zero, or every touch would land on the grid's
        // corner.
        assertTrue("the board is laid out", pipes.pipeMap.getCellSize() > 0);
        solve(pipes);
        assertEquals(GamePipesActivity.GameState.FINISH_ANIM, pipes.gameState);
        // The flow runs through the route, 70 ms a tile, then pays.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(GamePipesActivity.GameState.FINISHED, pipes.gameState);
        // Starting from 10, the $2.00 reward leaves a balance of 12.
        assertEquals(12.0, FragmentActivity.userMoney, 1e-9);
        assertTrue(FragmentActivity.userProgress >= xp + 49);
        assertEquals(View.VISIBLE, pipes.gameOverText.getVisibility());
        assertTrue(pipes.gameOverText.getText().toString().endsWith("$2.00"));

        // Keeps the old level object so the check below can show that retry built a new one.
        Object level = pipes.pipeGraph.first;
        pipes.findViewById(R.id.pipes_retry).performClick();
        assertEquals(GamePipesActivity.GameState.PLAYING, pipes.gameState);
        assertNotEquals(level, pipes.pipeGraph.first);
        assertEquals(View.INVISIBLE, pipes.gameOverText.getVisibility());
    }

    @Test
    public void leavingShowsTheInterstitial() {
        GamePipesActivity pipes = MenuStart.direct(GamePipesActivity.class, 10.0);
        // The third touch loads the ads.
        for (int i = 0; i < 3; i++) {
            touch(pipes, 3, 3);
        }
        ShadowLooper.idleMainLooper();
        assertNotNull(pipes.interstitialAd);
        // The back button finishes the screen once the ad has loaded.
        pipes.findViewById(R.id.pipes_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pipes.isFinishing());
    }
}
