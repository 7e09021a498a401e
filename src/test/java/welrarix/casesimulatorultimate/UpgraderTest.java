/*
 * Drives the upgrader screen as the menu starts it, through MenuStart.game with preset inventory
 * and money. It checks picking an item, the chance shown for each multiplier, flipping the ring,
 * the outcome of an upgrade, paging and leaving. Rolls are fixed by replacing the activity's
 * random with one that always returns a set value. The result ticks would come from a wall-clock
 * timer, so that timer is cancelled and its ticks are run by hand. Counters and the inventory live
 * in statics and singletons (FragmentActivity, UpgraderActivity.currentPage, AppInitializer,
 * GameData), so tests read them before and after an action instead of assuming fresh values.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import app.ui.AppInitializer;
import app.ui.AppUtils;
import app.ui.GameData;
import app.ui.UpgraderTimerTask;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The upgrader as the menu starts it: pick an item, choose a multiplier, flip, upgrade, leave. */
@RunWith(RobolectricTestRunner.class)
public class UpgraderTest {

    /** Starts the screen from the menu at rank 16 with a blue skin (FT) in slot 0 and a red one. */
    private UpgraderActivity start() {
        // Items go in as flat triples, one per inventory slot, after the leading arguments; the
        // first value of each triple is the skin id, so slot 0 holds the first rank-3 skin and
        // slot 1 the first rank-6 one.
        return MenuStart.game(UpgraderActivity.class, R.id.menu_layout_upgrader_button, "10", 20000,
                MenuStart.firstSkinOfRank(3), 2, 0, MenuStart.firstSkinOfRank(6), 4, 0);
    }

    /** A draw that always gives the roll given. */
    private static Random rolls(int roll) {
        // nextInt ignores its bound and returns the roll, so the outcome rests only on how the
        // roll compares with chancePercent.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return roll;
            }
        };
    }

    /** The upgrade button; the result ticks come from a wall-clock Timer: the test runs them in its place. */
    private static void upgrade(UpgraderActivity activity) {
        // The click starts the spin. Cancelling flashTimer right after keeps its wall-clock ticks
        // out of the way, so only the ticks run below settle the result.
        activity.upgradeButton.performClick();
        activity.flashTimer.cancel();
        // leaving is true while a spin is under way; after the result it is expected back at
        // false.
        assertTrue(activity.leaving);
        // The test expects five ticks with argument 1 to bring the spin to its result. The main
        // looper then runs five seconds so that whatever the ticks posted completes.
        for (int tick = 0; tick < 5; tick++) {
            new UpgraderTimerTask(activity, 1).run();
        }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void pickChooseFlipUpgradeAndLeave() {
        UpgraderActivity activity = start();
        GridView grid = activity.findViewById(R.id.upgrader_gridInventoryView);
        // Two items were seeded, so the grid shows two cells.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();
        String name = GameData.getInstance().skins.get(MenuStart.firstSkinOfRank(3)).name;
        // Skin names read "weapon | skin", and the first gun text shows only the part after " | ".
        assertEquals(name.split(" \\| ")[1], activity.gun1Text.getText().toString());
        assertEquals("FT", activity.gun1Quality.getText().toString());
        assertFalse(activity.gun2Text.getText().toString().isEmpty());
        // With no multiplier chosen, the ring already shows the 1.5x chance: base 50 plus 4 from
        // rank 16's perk, giving 54.
        assertEquals("54.00%", activity.ringText.getText().toString());
        assertTrue(activity.upgradeButton.isEnabled());

        activity.findViewById(R.id.upgrader_button_2x).performClick();
        // 2x: base 35 plus 3 from the perk gives 38.
        assertEquals("38.00%", activity.ringText.getText().toString());
        assertEquals(2, activity.multiplier, 0);
        // The target must be worth at least twice the selected item, with one cent of slack for
        // rounding.
        assertTrue(activity.targetValue >= activity.selectedValue * 2 - 0.01);

        activity.findViewById(R.id.upgrader_flip_imb).performClick();
        assertTrue(activity.flipped);
        // Flipping mirrors the inner ring horizontally, so its X scale becomes -1.
        assertEquals(-1f, activity.innerRing.getScaleX(), 0);

        // The counters are static and may already be non-zero, so the spin is judged by their
        // change.
        int won = FragmentActivity.upgradesWon;
        int lost = FragmentActivity.upgraderGamesLost;
        int target = activity.lastTargetId;
        upgrade(activity);
        // Here the roll comes from the activity's own random, so the test reads the outcome back.
        // It counts a win when spareCounter is below chancePercent, the same rule
        // rollBelowTheChanceWinsOnly checks with fixed rolls.
        boolean win = activity.spareCounter < activity.chancePercent;
        assertEquals(won + (win ? 1 : 0), FragmentActivity.upgradesWon);
        assertEquals(lost + (win ? 0 : 1), FragmentActivity.upgraderGamesLost);
        // On a win slot 0 holds the target. On a loss the picked item is gone and the rank-6 skin
        // moves up into slot 0.
        assertEquals(win ? target : MenuStart.firstSkinOfRank(6), (int) AppInitializer.getInstance().itemIds.get(0));
        assertFalse(activity.leaving);
        // After the spin the chosen item's slot is empty again.
        assertEquals("", activity.gun1Text.getText().toString());

        activity.findViewById(R.id.upgrader_back).performClick();
        // Back first shows an interstitial; the screen is finishing only after the main looper has
        // run on for a second.
        assertFalse("the interstitial shows first", activity.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesThroughTheInventory() {
        // Thirty items as triples, cycling through five skin ids that start at the first rank-3
        // one, with 4 as the second value and 0 as the third.
        int[] items = new int[30 * 3];
        for (int i = 0; i < 30; i++) {
            items[3 * i] = MenuStart.firstSkinOfRank(3) + i % 5;
            items[3 * i + 1] = 4;
        }
        UpgraderActivity activity = MenuStart.game(UpgraderActivity.class, R.id.menu_layout_upgrader_button, "10", 20000, items);
        GridView grid = activity.findViewById(R.id.upgrader_gridInventoryView);
        // The first page holds pageSize items. Two page buttons for 30 items means ceil(30 /
        // pageSize) = 2, so pageSize lies between 15 and 29.
        assertEquals(UpgraderActivity.pageSize, grid.getAdapter().getCount());
        assertEquals(2, activity.pagesLayout.getChildCount());
        activity.findViewById(R.id.upgrader_button_next_page).performClick();
        assertEquals(1, UpgraderActivity.currentPage);
        // The second page holds the remainder, 30 - pageSize.
        assertEquals(30 - UpgraderActivity.pageSize, grid.getAdapter().getCount());
        activity.findViewById(R.id.upgrader_button_next_page).performClick();
        // Next on the last page leaves currentPage at 1.
        assertEquals("no page past the last", 1, UpgraderActivity.currentPage);
        // A page button jumps straight to its own page.
        activity.pagesLayout.getChildAt(0).performClick();
        assertEquals(0, UpgraderActivity.currentPage);
        assertEquals(UpgraderActivity.pageSize, grid.getAdapter().getCount());
        // Cancelling autoScrollTimer stops its wall-clock ticks from running on after the test
        // ends.
        activity.autoScrollTimer.cancel();
    }

    /**
     * Base chance 50/35/18/9 %, plus the multiplier's tech-tree node (2x: +6), an active boost
     * (8 for 1.5x: +10, 11 for 10x: +4) and the rank's perk cards (rank 16: 1.5x +4, 2x +3, 5x +2,
     * 10x +1); the target found is worth at least the item times the multiplier, under $100 more.
     */
    @Test
    public void chanceAndTargetByMultiplier() {
        // Both boosts are stored as a time one hour ahead of now, so they count as active for the
        // whole test.
        long later = System.currentTimeMillis() + 3600_000;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Tree", "UPGRADER2X7PRCNT").putLong("b8", later).putLong("b11", later).commit();
        UpgraderActivity activity = start();
        // Before a multiplier is chosen, the ring shows the 1.5x figure with its boost: 64.
        assertEquals("64.00%", activity.ringText.getText().toString());
        ((GridView) activity.findViewById(R.id.upgrader_gridInventoryView)).getChildAt(1).performClick();
        int[] buttons = {R.id.upgrader_button_1dot5x, R.id.upgrader_button_2x, R.id.upgrader_button_5x, R.id.upgrader_button_10x};
        double[] multipliers = {1.5, 2, 5, 10};
        // 1.5x: 50 + 10 (b8) + 4 (perk) = 64. 2x: 35 + 6 (tree) + 3 = 44. 5x: 18 + 2 = 20. 10x: 9
        // + 4 (b11) + 1 = 14.
        String[] chances = {"64.00%", "44.00%", "20.00%", "14.00%"};
        // Each extra is the chance over its base: 64 - 50 = 14, 44 - 35 = 9, 20 - 18 = 2, 14 - 9 =
        // 5.
        String[] extras = {"+14%", "+9%", "+2%", "+5%"};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(chances[i], activity.ringText.getText().toString());
            assertEquals(extras[i], activity.percentExtraText.getText().toString());
            // The least target is the item's value times the multiplier, rounded to cents. The
            // shown price, with its leading currency sign dropped, must lie in [least - 0.01,
            // least + 100).
            double least = AppUtils.roundToCents(activity.selectedValue * multipliers[i]);
            double target = Double.parseDouble(activity.gun2Price.getText().toString().substring(1));
            assertTrue(target + " for " + least, target >= least - 0.01 && target < least + 100);
        }
        activity.autoScrollTimer.cancel();
    }

    /**
     * A roll below the chance wins: the slot holds the target at its wear and StatTrak flag, and a
     * 2x win gives 40 XP; a roll equal to the chance loses the item.
     */
    @Test
    public void rollBelowTheChanceWinsOnly() {
        UpgraderActivity activity = start();
        GridView grid = activity.findViewById(R.id.upgrader_gridInventoryView);
        grid.getChildAt(0).performClick();
        activity.findViewById(R.id.upgrader_button_2x).performClick();
        int target = activity.lastTargetId;
        // The wear and flag are read before the spin because a win must carry them over to the
        // target.
        int wear = activity.selectedWear;
        int statTrak = activity.targetFlag;
        int xp = FragmentActivity.userProgress;
        // chancePercent - 1 is the largest roll that still wins.
        activity.random = rolls(activity.chancePercent - 1);
        upgrade(activity);
        AppInitializer inventory = AppInitializer.getInstance();
        assertEquals(target, (int) inventory.itemIds.get(0));
        assertEquals(wear, (int) inventory.wears.get(0));
        assertEquals(statTrak, (int) inventory.statTraks.get(0));
        // A 2x win gives 40 XP.
        assertEquals(xp + 40, FragmentActivity.userProgress);

        // Lets the main looper finish what the win posted before the grid is clicked again.
        ShadowLooper.idleMainLooper();
        // Slot 1 still holds the rank-6 skin; slot 0 now holds the won target.
        grid.getChildAt(1).performClick();
        activity.findViewById(R.id.upgrader_button_2x).performClick();
        // A roll equal to chancePercent loses. The rank-6 skin goes, leaving one item: the earlier
        // target.
        activity.random = rolls(activity.chancePercent);
        upgrade(activity);
        assertEquals(1, inventory.itemIds.size());
        assertEquals(target, (int) inventory.itemIds.get(0));
        activity.autoScrollTimer.cancel();
    }

    /** Back during the spin asks first: stay lets it run on; leave closes the screen, the lost skin gone for good. */
    @Test
    public void leavingDuringTheSpinAsksFirst() {
        UpgraderActivity activity = start();
        ((GridView) activity.findViewById(R.id.upgrader_gridInventoryView)).getChildAt(0).performClick();
        // A roll of 99 compares above the 54% chance that 1.5x has at rank 16, so this spin loses.
        activity.random = rolls(99);
        activity.upgradeButton.performClick();
        activity.flashTimer.cancel();
        // Back during a spin opens a confirm dialog instead of leaving.
        activity.findViewById(R.id.upgrader_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button means stay: the dialog closes, and leaving is still true because the
        // spin goes on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertTrue(activity.leaving);
        activity.findViewById(R.id.upgrader_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button and one second of the main looper, the screen is finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // After reload the lost skin is still gone; only the rank-6 skin is left, in slot 0.
        AppInitializer.getInstance().reload();
        assertEquals(MenuStart.firstSkinOfRank(6), (int) AppInitializer.getInstance().itemIds.get(0));
        assertEquals(1, AppInitializer.getInstance().itemIds.size());
    }
}
