/*
 * Checks that what the savers write is what the main screen loads when it starts again. The test
 * sets money, diamonds, statistics, group codes and the AppInitializer inventory lists in a first
 * FragmentActivity and saves them. It then resets those statics to start-up defaults, starts a
 * second activity, and checks both the loaded statics and the preference strings the inventory is
 * rebuilt from.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.ui.AppInitializer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the savers write is what the main screen reads after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SaveStateTest {

    @Before
    public void providers() {
        // Fresh providers before the test, so no inventory or preferences remain from another test
        // class.
        ContentProviders.setUp();
    }

    @Test
    public void savedStateIsReadBackAfterRestart() {
        // A new process: the inventory store holds what the (empty) preferences hold.
        AppInitializer.getInstance().reload();
        FragmentActivity first = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 57.254 is read back as 57.25 after the restart, so money ends up rounded to cents.
        first.setUserMoney(57.254);
        FragmentActivity.userProgress = 1300;
        // Diamonds start at 1 here; adding 3 gives the 4 checked later.
        first.addDiamonds(3);
        first.saveUserMoney();
        FragmentActivity.crashGamesWon = 3;
        FragmentActivity.coinflipHighestWin = 12.5;
        FragmentActivity.upgraderX10Wins = 2;
        FragmentActivity.seenUnlockAch5 = true;
        FragmentActivity.groupCodes.add("promo");
        first.saveStatistics();
        AppInitializer inventory = AppInitializer.getInstance();
        // Three parallel lists: the item, its wear and its StatTrak flag share an index.
        inventory.itemIds.addAll(Arrays.asList(12, 10005, 3));
        inventory.wears.addAll(Arrays.asList(4, 0, 2));
        inventory.statTraks.addAll(Arrays.asList(0, 1, 0));
        first.saveInventoryStrings();

        // A new process starts from the defaults; the restarted main screen loads the saved state.
        FragmentActivity.userMoney = 10.0;
        FragmentActivity.userProgress = 0;
        FragmentActivity.userDiamonds = 1;
        FragmentActivity.crashGamesWon = 0;
        FragmentActivity.coinflipHighestWin = 0;
        FragmentActivity.upgraderX10Wins = 0;
        FragmentActivity.seenUnlockAch5 = false;
        FragmentActivity.groupCodes.clear();
        inventory.itemIds.clear();
        inventory.wears.clear();
        inventory.statTraks.clear();
        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertEquals(57.25, FragmentActivity.userMoney, 0);
        assertEquals(1300, FragmentActivity.userProgress);
        assertEquals(4, FragmentActivity.userDiamonds);
        assertEquals("$57.25", ((TextView) second.findViewById(R.id.main_money_text)).getText().toString());
        assertEquals(3, FragmentActivity.crashGamesWon);
        assertEquals(12.5, FragmentActivity.coinflipHighestWin, 0);
        assertEquals(2, FragmentActivity.upgraderX10Wins);
        assertTrue(FragmentActivity.seenUnlockAch5);
        assertFalse(FragmentActivity.seenUnlockAch6);
        assertEquals(Collections.singletonList("promo"), FragmentActivity.groupCodes);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(second);
        // Each list is stored as comma-terminated text: [12, 10005, 3] becomes "12,10005,3,".
        assertEquals("12,10005,3,", prefs.getString("inventarString", null));
        assertEquals("4,0,2,", prefs.getString("qualitiesString", null));
        assertEquals("0,1,0,", prefs.getString("startraksString", null));
        // reload parses those strings back into the same lists in the same order.
        inventory.reload();
        assertEquals(Arrays.asList(12, 10005, 3), inventory.itemIds);
        assertEquals(Arrays.asList(4, 0, 2), inventory.wears);
        assertEquals(Arrays.asList(0, 1, 0), inventory.statTraks);
        // The key the game writes this counter under ends with a space.
        assertEquals(2, prefs.getInt("SHARED_UPGRADER_WON_TWICE_IN_A_ROW_10X_COUNT ", 0));
    }
}
