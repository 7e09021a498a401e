/*
 * Plays the coinflip screen under Robolectric, started through MenuStart with a given XP and
 * inventory. Shadowed connectivity decides the opponent: a bot when offline, a player when online.
 * Right after start, the activity's two Timers are cancelled and one CoinflipTimerTask tick is run
 * by hand, so later time passes only by idling the main looper. Tests swap in LOWEST to fix the
 * bot's picks and the coin, and they pause the choreographer where a running animation matters.
 * The After hook always unpauses it, because the paused flag is static and would carry into the
 * next test.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import app.ui.AppInitializer;
import app.ui.CoinflipTimerTask;
import app.ui.GameData;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The coinflip as the menu starts it: fill the pot, pick a side, play a bot or a player, leave. */
@RunWith(RobolectricTestRunner.class)
public class CoinflipTest {

    @After
    public void unpause() {
        ShadowChoreographer.setPaused(false);
    }

    /** Every draw at its lowest. */
    private static final Random LOWEST = new Random() {
        // Only nextInt(int) and nextDouble are overridden; the instance holds no state, so one
        // shared copy serves every test.
        @Override
        public int nextInt(int bound) {
            return 0;
        }

        @Override
        public double nextDouble() {
            return 0;
        }
    };

    /** Starts the screen from the menu, online or not, with the XP and items given. */
    private CoinflipActivity start(boolean online, int xp, int... items) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // Online means the active network reports the INTERNET capability; offline means there
            // is no active network info at all.
            NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        } else {
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
        // Items are passed as three numbers each, with the item id first; the pot check below
        // prices the first group at wear 4 without StatTrak.
        CoinflipActivity activity = MenuStart.game(CoinflipActivity.class, R.id.menu_layout_coinflip_button, "10", xp, items);
        // The two clocks run on wall-clock Timer threads: the test stops them and ticks in their place.
        activity.clockTimer.cancel();
        activity.refreshTimer.cancel();
        // A single tick run by hand stands in for the cancelled clocks, and the second of idling
        // lets what it posts run.
        new CoinflipTimerTask(activity, 1).run();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void potSideBotRoundAndLeave() {
        // Rank 16: the perk card of rank 11 spares bot games the fee.
        CoinflipActivity activity = start(false, 20000, MenuStart.firstSkinOfRank(5), 4, 0, MenuStart.firstSkinOfRank(4), 3, 0);
        assertFalse("offline: a bot opponent", activity.ready);
        GridView grid = activity.findViewById(R.id.coinflip_gridInventoryView);
        grid.getChildAt(0).performClick();
        // Idling lets the first tap's work settle before the second cell is tapped.
        ShadowLooper.idleMainLooper();
        grid.getChildAt(1).performClick();
        assertEquals("2", activity.itemCountText.getText().toString());
        // The pot's rows are sorted by price: the pink skin first; a tap on its row takes it out.
        activity.playerWeaponHolder.getChildAt(1).performClick();
        assertEquals("1", activity.itemCountText.getText().toString());
        double pot = GameData.getInstance().skins.get(MenuStart.firstSkinOfRank(5)).priceAtWearFlagged(4, 0);
        assertEquals(pot, activity.potValue, 0.001);
        // Play stays disabled until a side is picked: levy sets 0 and pravy sets 1.
        assertFalse(activity.playButton.isEnabled());

        activity.findViewById(R.id.coinflip_levy_obrazek).performClick();
        assertEquals(0, activity.selectedSide);
        activity.findViewById(R.id.coinflip_pravy_obrazek).performClick();
        assertEquals(1, activity.selectedSide);
        assertTrue(activity.playButton.isEnabled());

        activity.playButton.performClick();
        // The first press looks for an opponent; two seconds let the bot fill its pot, shown with
        // a dollar sign.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isLoading);
        assertEquals(activity.getString(R.string.coinflip_oponent_bot_no_fee), activity.opponentText.getText().toString());
        assertTrue(activity.enemyItemIds.size() > 0);
        assertTrue(activity.enemyPotText.getText().toString().startsWith("$"));

        int won = FragmentActivity.coinflipsWon;
        int lost = FragmentActivity.coinflipGamesLost;
        int enemyItems = activity.enemyItemIds.size();
        // The second press starts the round, and sixty seconds cover the whole spin.
        activity.playButton.performClick();
        assertTrue(activity.gameInProgress);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(activity.isSpinEnded);
        assertFalse(activity.gameInProgress);
        // The draw is not fixed here, so both outcomes are allowed. A win brings back the staked
        // item plus all of the bot's items, next to the one taken out of the pot; a loss leaves
        // only that one.
        if (FragmentActivity.coinflipsWon == won + 1) {
            assertEquals(lost, FragmentActivity.coinflipGamesLost);
            assertEquals("the pot and the bot's items come in", 2 + enemyItems, AppInitializer.getInstance().itemIds.size());
        } else {
            assertEquals(lost + 1, FragmentActivity.coinflipGamesLost);
            assertEquals(1, AppInitializer.getInstance().itemIds.size());
        }
        assertEquals(activity.getString(R.string.daily_free_ok), activity.playButton.getText().toString());
        activity.findViewById(R.id.coinflip_back).performClick();
        // Back first shows the interstitial; a second of idling then finishes the screen.
        assertFalse("the interstitial shows first", activity.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    /**
     * Below rank 11 a bot fills its pot to 85 % of the player's (here $335.00; with every draw at
     * its lowest it takes the cheapest item, then the one nearest the rest). The side the coin
     * shows wins: the stake comes back with the bot's items, and a pot of 200 to 400 gives 500 XP.
     */
    @Test
    public void botTakesItsFeeAndTheWinnerTakesBothPots() {
        CoinflipActivity activity = start(false, 6000, 10007, 4, 0);
        // Slot 0 is priced at 335, so the bot's target is 0.85 × 335 = 284.75, asserted within 5 %
        // of 335, which is 16.75.
        assertEquals(335, CoinflipActivity.getItemPrice(0), 0);
        activity.random = LOWEST;
        ((GridView) activity.findViewById(R.id.coinflip_gridInventoryView)).getChildAt(0).performClick();
        // With 14 slow-down ticks (the lowest draw) the coin settles on CT.
        activity.findViewById(R.id.coinflip_pravy_obrazek).performClick();
        activity.playButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.coinflip_oponent_bot), activity.opponentText.getText().toString());
        // With every draw at its lowest, the bot takes exactly two items.
        assertEquals(2, activity.enemyItemIds.size());
        assertEquals(0.85 * 335, activity.maxWin, 0.05 * 335);

        int xp = FragmentActivity.userProgress;
        int won = FragmentActivity.coinflipsWon;
        activity.playButton.performClick();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(won + 1, FragmentActivity.coinflipsWon);
        // A pot of 335 falls in the 200 to 400 band, which gives 500 XP.
        assertEquals(xp + 500, FragmentActivity.userProgress);
        AppInitializer inventory = AppInitializer.getInstance();
        // Three items remain: the returned stake and the bot's two.
        assertEquals(3, inventory.itemIds.size());
        assertTrue(inventory.itemIds.contains(10007));
        assertTrue(inventory.itemIds.containsAll(activity.enemyItemIds));
    }

    /**
     * Online the opponent is a player, and the play button counts 10 seconds down: a round not
     * started by then is dropped and the pot stays the player's. Leaving a started round asks
     * first and gives up the stake.
     */
    @Test
    public void onlineRoundWaitsTenSecondsAndLeavingLosesTheStake() {
        CoinflipActivity activity = start(true, 6000, 10007, 4, 0);
        assertTrue(activity.ready);
        activity.random = LOWEST;
        ((GridView) activity.findViewById(R.id.coinflip_gridInventoryView)).getChildAt(0).performClick();
        activity.findViewById(R.id.coinflip_pravy_obrazek).performClick();
        activity.playButton.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.coinflip_oponent), activity.opponentText.getText().toString());
        // Three seconds into the countdown the button shows coinflip_play_ex followed by "9)". Ten
        // more seconds pass the window; the button goes back to find-game, and the single item is
        // still owned.
        assertEquals(activity.getString(R.string.coinflip_play_ex) + "9)", activity.playButton.getText().toString());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.coinflip_find_game), activity.playButton.getText().toString());
        assertEquals(1, AppInitializer.getInstance().itemIds.size());

        // A new search, and then after two seconds the press that starts the round.
        activity.playButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The coin's animations follow the clock the test advances, so the spin is still on.
        ShadowChoreographer.setPaused(true);
        activity.playButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.gameInProgress);
        // Leaving mid-round opens a dialog, and its positive button confirms giving up.
        activity.findViewById(R.id.coinflip_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The coin then runs on to the side chosen; a win after leaving gives nothing back.
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // reload re-reads the saved inventory, so the check sees what was stored rather than what
        // is held in memory.
        AppInitializer.getInstance().reload();
        assertEquals("the stake was saved as gone", 0, AppInitializer.getInstance().itemIds.size());
    }
}
