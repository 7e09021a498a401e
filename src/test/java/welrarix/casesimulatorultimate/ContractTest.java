package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import app.ui.AppInitializer;
import app.ui.GameData;
import app.ui.Skin;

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
        java.util.ArrayList<Skin> skins = GameData.getInstance().skins;
        for (int i = 0; i < skins.size(); i++) {
            Skin s = skins.get(i);
            if (s.rank >= 1 && s.rank <= 5 && (s.id < 98 || s.id > 141)) {
                for (Skin other : skins) {
                    if (other.id == s.id && other.rank == s.rank + 1) {
                        return i;
                    }
                }
            }
        }
        throw new AssertionError("no tradable skin in the catalogue");
    }

    /** An inventory of ten copies of the skin, Factory New, one of them StatTrak. */
    private static void seedInventory(int skin) {
        StringBuilder ids = new StringBuilder();
        StringBuilder wears = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            ids.append(skin).append(',');
            wears.append("4,");
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("inventarString", ids.toString()).putString("qualitiesString", wears.toString())
                .putString("startraksString", "1,0,0,0,0,0,0,0,0,0,").commit();
        AppInitializer.getInstance().reload();
    }

    private static void layOut(ContractActivity contract) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Picks the first row of the grid that takes a click, as often as asked. */
    private static void pick(ContractActivity contract, int times) {
        for (int n = 0; n < times; n++) {
            layOut(contract);
            GridView grid = contract.inventoryGrid;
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
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 30, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 30, 0));
    }

    @Test
    public void tenSkinsSignedAndConfirmedBecomeOneOfTheNextRarity() {
        int skin = tradableSkin();
        seedInventory(skin);
        ContractActivity contract = GameStart.fromMenu(ContractActivity.class, R.id.menu_layout_tradeup_contract_button, "10.0");
        int made = FragmentActivity.contractsMade;
        pick(contract, 10);
        assertEquals(10, contract.selectedCount);
        assertEquals("10/10", contract.countText.getText().toString());
        assertEquals("Result: FN", contract.qualityText.getText().toString());
        assertTrue(contract.playButton.isEnabled());

        contract.playButton.performClick();
        layOut(contract);
        assertEquals(View.VISIBLE, contract.overFullLayout.getVisibility());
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
        for (int frame = 0; frame < 500; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertEquals(made + 1, FragmentActivity.contractsMade);
        assertEquals(1, AppInitializer.getInstance().itemIds.size());
        Skin input = GameData.getInstance().skins.get(skin);
        Skin result = GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(0));
        assertEquals(input.id, result.id);
        assertEquals(input.rank + 1, result.rank);
        assertEquals("ten Factory New inputs give Factory New", 4, (int) AppInitializer.getInstance().wears.get(0));
        assertEquals(View.VISIBLE, contract.findViewById(R.id.contract_win_gun_layout).getVisibility());

        // Selling the result pays its price and takes it out of the inventory.
        double price = result.priceAtWearFlagged(4, AppInitializer.getInstance().statTraks.get(0));
        contract.findViewById(R.id.roulette_inflater_sell_button).performClick();
        assertEquals(10.0 + price, FragmentActivity.userMoney, 0.005);
        assertEquals(0, AppInitializer.getInstance().itemIds.size());
        assertEquals(View.VISIBLE, contract.bottomHolder.getVisibility());
    }

    @Test
    public void cancelClosesThePaperAndKeepsTheSelection() {
        seedInventory(tradableSkin());
        ContractActivity contract = GameStart.direct(ContractActivity.class, 10.0);
        pick(contract, 10);
        contract.playButton.performClick();
        layOut(contract);
        contract.cancelButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, contract.overFullLayout.getVisibility());
        assertEquals(10, contract.selectedCount);
        assertEquals(10, AppInitializer.getInstance().itemIds.size());
        assertTrue("the paper opens again", contract.playButton.isEnabled());
        // Clearing empties the slots.
        contract.clearButton.performClick();
        assertEquals(0, contract.selectedCount);
        assertFalse(contract.playButton.isEnabled());
    }
}
