/*
 * Drives ContractActivity through real clicks and touches. Each test first writes an inventory
 * straight into the default SharedPreferences and reloads AppInitializer, so the screen starts
 * with known skins. Helpers find catalogue indexes by rank, pick rows from the inventory GridView
 * and sign the paper overlay with a drag. State in ContractActivity, FragmentActivity and
 * AppInitializer is static and outlives a test, so seedInventory clears the rarity filter flags
 * and tests read counters before acting. The steps have to run in order: seed, start, lay out,
 * pick, play, sign, confirm.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import app.ui.AppInitializer;
import app.ui.GameData;
import app.ui.Skin;
import app.ui.UpgraderItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The trade-up contract, started from the menu: ten skins picked, signed, confirmed, the result. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    /** A skin of rank 1 to 5 whose collection has a skin one rank higher, outside the excluded ids. */
    private static int tradableSkin() {
        // Returns a position in the catalogue list, not a skin id; the inventory strings and
        // itemIds hold such positions.
        ArrayList<Skin> skins = GameData.getInstance().skins;
        for (int i = 0; i < skins.size(); i++) {
            Skin s = skins.get(i);
            // Ids 98 through 141 are skipped, both ends included.
            if (s.rank >= 1 && s.rank <= 5 && (s.id < 98 || s.id > 141)) {
                for (Skin other : skins) {
                    // Looks for another catalogue entry with the same id one rank higher; a skin
                    // with no such entry is passed over.
                    if (other.id == s.id && other.rank == s.rank + 1) {
                        return i;
                    }
                }
            }
        }
        // A catalogue with no match fails the test here rather than letting it run on a bad index.
        throw new AssertionError("no tradable skin in the catalogue");
    }

    /** A skin of the rank outside the excluded ids. */
    private static int skinOfRank(int rank) {
        ArrayList<Skin> skins = GameData.getInstance().skins;
        for (int i = 0; i < skins.size(); i++) {
            // The same id exclusion applies as in tradableSkin; the first match in list order
            // wins.
            if (skins.get(i).rank == rank && (skins.get(i).id < 98 || skins.get(i).id > 141)) {
                return i;
            }
        }
        throw new AssertionError("no skin of rank " + rank);
    }

    /** An inventory of these skins, Factory New, the first one StatTrak; no rarity filter. */
    private static void seedInventory(int... skins) {
        // Builds three parallel comma-terminated lists; for positions 5, 9 and 12 they read
        // "5,9,12,", "4,4,4," and "1,0,0,".
        StringBuilder ids = new StringBuilder();
        StringBuilder wears = new StringBuilder();
        StringBuilder statTraks = new StringBuilder();
        for (int skin : skins) {
            ids.append(skin).append(',');
            wears.append("4,");
            // The StatTrak builder is empty only on the first pass, so only the first skin gets
            // flag 1.
            statTraks.append(statTraks.length() == 0 ? "1," : "0,");
        }
        // commit writes synchronously, so the reload on the next line reads the new strings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("inventarString", ids.toString()).putString("qualitiesString", wears.toString())
                .putString("startraksString", statTraks.toString()).commit();
        // Rebuilds itemIds, wears and statTraks from the preferences just written.
        AppInitializer.getInstance().reload();
        // These static filter flags outlive the activity; clearing them means the grid shows every
        // rarity.
        ContractActivity.firstChecked = ContractActivity.secondChecked = ContractActivity.thirdChecked = false;
        ContractActivity.fourthChecked = ContractActivity.fifthChecked = false;
    }

    private static int[] ten(int skin) {
        int[] skins = new int[10];
        Arrays.fill(skins, skin);
        return skins;
    }

    /**
     * The contract argument goes unused. Idling the main looper for 100 ms runs posted layout and
     * adapter work, so the grid has children to click.
     */
    private static void layOut(ContractActivity contract) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Picks the first row of the grid that takes a click, as often as asked. */
    private static void pick(ContractActivity contract, int times) {
        // Lays out again before every pick, because a click can change which rows still take one.
        for (int n = 0; n < times; n++) {
            layOut(contract);
            GridView grid = contract.inventoryGrid;
            // If no visible row has a listener, that round clicks nothing; the count assertions
            // that follow catch it.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i).hasOnClickListeners()) {
                    grid.getChildAt(i).performClick();
                    break;
                }
            }
        }
    }

    private static void sign(ContractActivity contract) {
        View paper = contract.overDrawImage;
        long now = SystemClock.uptimeMillis();
        // One stroke from (10,10) to (60,30), with all three events at the same time; the test
        // relies on this enabling the confirm button.
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 30, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 30, 0));
    }

    @Test
    public void tenSkinsSignedAndConfirmedBecomeOneOfTheNextRarity() {
        int skin = tradableSkin();
        seedInventory(ten(skin));
        // Starts from the menu with the balance "10.0"; the sell assertion at the end adds the
        // price to this 10.0.
        ContractActivity contract = MenuStart.fromMenu(ContractActivity.class, R.id.menu_layout_tradeup_contract_button, "10.0", 20000);
        // A static counter that carries over between tests, so it is read before the contract is
        // made.
        int made = FragmentActivity.contractsMade;
        pick(contract, 10);
        assertEquals(10, contract.selectedCount);
        assertEquals("10/10", contract.countText.getText().toString());
        // Ten Factory New inputs already show a Factory New result before the contract is signed.
        assertEquals("Result: FN", contract.qualityText.getText().toString());
        assertTrue(contract.playButton.isEnabled());

        contract.playButton.performClick();
        layOut(contract);
        assertEquals(View.VISIBLE, contract.overFullLayout.getVisibility());
        // Confirm stays disabled until the paper has been signed.
        assertFalse(contract.confirmButton.isEnabled());
        sign(contract);
        assertTrue(contract.confirmButton.isEnabled());
        contract.confirmButton.performClick();
        // The ten inputs leave the inventory at once.
        assertEquals(0, AppInitializer.getInstance().itemIds.size());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(contract).getString("inventarString", null));

        // Names typed, the result typed, the stamp: the new skin is in the inventory.
        // The result card's star turns for ever, so frames are drawn only as the clock moves,
        // one frame at a time.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, each 16 ms step draws one frame; 500 steps move the clock
        // about eight seconds, enough for the typing and stamp to finish.
        for (int frame = 0; frame < 500; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertEquals(made + 1, FragmentActivity.contractsMade);
        assertEquals(1, AppInitializer.getInstance().itemIds.size());
        Skin input = GameData.getInstance().skins.get(skin);
        // itemIds holds a catalogue position, so the position is looked up in the skins list.
        Skin result = GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(0));
        assertEquals(input.id, result.id);
        assertEquals(input.rank + 1, result.rank);
        assertEquals("ten Factory New inputs give Factory New", 4, (int) AppInitializer.getInstance().wears.get(0));
        assertEquals(View.VISIBLE, contract.findViewById(R.id.contract_win_gun_layout).getVisibility());

        // Selling the result pays its price and takes it out of the inventory.
        double price = result.priceAtWearFlagged(4, AppInitializer.getInstance().statTraks.get(0));
        contract.findViewById(R.id.roulette_inflater_sell_button).performClick();
        // Allows half a cent of rounding in the payout.
        assertEquals(10.0 + price, FragmentActivity.userMoney, 0.005);
        assertEquals(0, AppInitializer.getInstance().itemIds.size());
        assertEquals(View.VISIBLE, contract.bottomHolder.getVisibility());
    }

    @Test
    public void cancelClosesThePaperAndKeepsTheSelection() {
        seedInventory(ten(tradableSkin()));
        ContractActivity contract = MenuStart.direct(ContractActivity.class, 10.0);
        pick(contract, 10);
        contract.playButton.performClick();
        layOut(contract);
        contract.cancelButton.performClick();
        // Two seconds of idling lets the overlay's closing run before its visibility is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, contract.overFullLayout.getVisibility());
        assertEquals(10, contract.selectedCount);
        // Cancelling leaves all ten skins in the inventory; only confirming takes them out.
        assertEquals(10, AppInitializer.getInstance().itemIds.size());
        assertTrue("the paper opens again", contract.playButton.isEnabled());
        // Clearing empties the slots.
        contract.clearButton.performClick();
        assertEquals(0, contract.selectedCount);
        assertFalse(contract.playButton.isEnabled());
    }

    /** The grid's row of the skin of that rank. */
    private static View row(ContractActivity contract, int rank) {
        layOut(contract);
        GridView grid = contract.inventoryGrid;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Child indexes count from the first visible row, so the adapter position is
            // getFirstVisiblePosition() + i. The first row of that rank wins.
            if (((UpgraderItem) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i)).rarity == rank) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no row of rank " + rank);
    }

    @Test
    public void oneRarityPerContractNoRedSkinsAndTheFilterShowsOneRarity() {
        // Seeds ranks 3, 4 and 6, one skin each, so each rank has exactly one row.
        seedInventory(skinOfRank(3), skinOfRank(4), skinOfRank(6));
        ContractActivity contract = MenuStart.direct(ContractActivity.class, 10.0);
        assertFalse("a red skin can't be traded up", row(contract, 6).hasOnClickListeners());
        row(contract, 3).performClick();
        row(contract, 4).performClick();
        // Rank 4 is refused once a rank-3 skin holds a slot.
        assertEquals("a second rarity is refused", 1, contract.selectedCount);
        // A tap on the filled slot gives the skin back.
        ((ViewGroup) contract.findViewById(R.id.contract_weapon1)).getChildAt(0).performClick();
        assertEquals(0, contract.selectedCount);
        assertFalse(contract.clearButton.isEnabled());

        ((CheckBox) contract.findViewById(R.id.contract_cb4)).setChecked(true);
        // The rank-4 filter leaves one of the three rows, and row() then checks that it is rank 4.
        assertEquals(1, contract.inventoryGrid.getAdapter().getCount());
        row(contract, 4);
        ((CheckBox) contract.findViewById(R.id.contract_cb4)).setChecked(false);
        // Clearing the filter brings back all three rows.
        assertEquals(3, contract.inventoryGrid.getAdapter().getCount());
    }
}
