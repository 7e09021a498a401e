/*
 * Fills the inventory through InventoryFragment.addItem, which puts each new item at slot 0, then
 * opens the main screen on tab 1 and checks the grid. The tests cover paging, wear labels, sorting
 * by date, rarity and price, selling several items, and the single-item dialog. Ids below 10000
 * index skins, and ids from 10000 index gunItems after subtracting 10000; price() mirrors that to
 * predict sale values. The grid is measured and laid out by hand at 1080 px so its cells exist for
 * getChildAt. The tab's static paging, sort and selection state is reset around every test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import welrarix.casesimulatorultimate.ContentProviders;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/** The inventory tab: browse and sort, sell several, one item's dialog. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    private FragmentActivity main;
    private final AppInitializer store = AppInitializer.getInstance();
    private final GameData data = GameData.getInstance();

    @Before
    public void providers() {
        ContentProviders.setUp();
        // Reloading makes the shared store hold the saved lists rather than a previous test's
        // in-memory items.
        store.reload();
        reset();
    }

    /** The tab's paging, sort and selection are statics that outlive a test. */
    @After
    public void reset() {
        // reset also runs from the @Before method, so every test starts on the date sort, page 0,
        // with selection off.
        InventoryFragment.sortMode = 0;
        InventoryFragment.currentPage = 0;
        InventoryFragment.selection_mode = false;
    }

    /** The main screen with the inventory tab chosen; the grid laid out. */
    private GridView openInventory() {
        main = Robolectric.buildActivity(FragmentActivity.class, new Intent()).setup().get();
        main.selectTab(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return layout();
    }

    private GridView layout() {
        GridView grid = main.findViewById(R.id.inventory_gridView);
        // A raw 0 height spec is UNSPECIFIED, so the grid takes its full height and lays out every
        // cell of the page.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    /** The n-th skin that can be owned (rank 7 skins are the cases' knife placeholders). */
    private int skin(int n) {
        // Counts only skins below yellow rank and stops on the n-th one. If skin 0 were yellow,
        // skin(0) would return 1.
        int i = -1;
        for (int found = -1; found < n; ) {
            found += data.skins.get(++i).rank < GameData.rankYellow ? 1 : 0;
        }
        return i;
    }

    private double price(int slot) {
        int id = store.itemIds.get(slot);
        // A skin is priced by wear and StatTrak flag, and a gun item by its offset index; 10003
        // reads gunItems[3].
        return id < 10000 ? data.skins.get(id).priceAtWearFlagged(store.wears.get(slot), store.statTraks.get(slot))
                : data.gunItems.get(id - 10000).priceFor(store.wears.get(slot), store.statTraks.get(slot));
    }

    private void click(int id) {
        // Idles one second after the click so posted UI work finishes.
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void browseSortByPriceAndToggleWearLabels() {
        for (int i = 0; i < 40; i++) {
            // 39 ownable skins, every seventh, plus gun item 10003 last. Wear cycles through 0–4,
            // and every third item is StatTrak.
            InventoryFragment.addItem(i < 39 ? skin(i * 7) : 10003, i % 5, i % 3 == 0 ? 1 : 0);
        }
        GridView grid = openInventory();
        int perPage = InventoryFragment.itemsPerPage;
        // The first page shows at most itemsPerPage cells.
        assertEquals(Math.min(40, perPage), grid.getAdapter().getCount());
        LinearLayout labels = main.findViewById(R.id.inventory_pages_textview_linear);
        // There is one label per page; with 36 per page, 40 items would give ceil(40 / 36) = 2
        // labels.
        assertEquals((int) Math.ceil(40.0 / perPage), labels.getChildCount());
        assertEquals("1", ((TextView) labels.getChildAt(0)).getText().toString());
        // The newest item is first; its wear shows as a label.
        TextView wear = grid.getChildAt(0).findViewById(R.id.qualityTv);
        assertEquals(View.VISIBLE, wear.getVisibility());
        // Slot 0 is the last item added (10003, wear 4), so its label is the fifth entry.
        assertEquals(new String[] {"BS", "WW", "FT", "MW", "FN"}[store.wears.get(0)], wear.getText().toString());

        // The price header selects sort mode 2.
        click(R.id.inventory_price_textview);
        assertEquals(2, InventoryFragment.sortMode);
        InventoryGridAdapter adapter = (InventoryGridAdapter) grid.getAdapter();
        double previous = Double.MAX_VALUE;
        // Each cell's index goes through adapter.sorted to a store slot, and the prices must not
        // increase along the grid.
        for (FavoriteItem cell : adapter.items) {
            double p = price(adapter.sorted.get(cell.index));
            assertTrue(p <= previous);
            previous = p;
        }

        // The toggle saves INV_QUALITY_DISPLAY as false, and relaying out rebuilds the cells
        // without labels.
        click(R.id.inventory_quality_display);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertFalse(prefs.getBoolean("INV_QUALITY_DISPLAY", true));
        layout();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.qualityTv).getVisibility());
    }

    @Test
    public void selectSeveralAndSell() {
        for (int i = 0; i < 6; i++) {
            InventoryFragment.addItem(skin(i * 11), i % 5, i % 2);
        }
        GridView grid = openInventory();
        FragmentActivity.userMoney = 10.0;
        click(R.id.inventory_select_multiple);
        // In the date order, cell n shows slot n, so these are the prices of the three tapped
        // cells.
        double total = price(1) + price(3) + price(4);
        grid.getChildAt(1).performClick();
        grid.getChildAt(3).performClick();
        grid.getChildAt(4).performClick();
        assertEquals("3", ((TextView) main.findViewById(R.id.inventory_select_multiple_count)).getText().toString());
        // The kept ids are read before the sale, because removing slots shifts the rest.
        int kept0 = store.itemIds.get(0);
        int kept2 = store.itemIds.get(2);
        int kept5 = store.itemIds.get(5);

        click(R.id.inventory_select_multiple_sell);
        assertEquals(java.util.Arrays.asList(kept0, kept2, kept5), store.itemIds);
        // The gain is added and then rounded to cents.
        assertEquals(AppUtils.roundToCents(10.0 + total), FragmentActivity.userMoney, 1e-9);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Money is saved as a string, and the inventory is saved in the comma-terminated form that
        // reload parses.
        assertEquals(FragmentActivity.userMoney, Double.parseDouble(prefs.getString("USER_MONEY", "0")), 1e-9);
        assertEquals(kept0 + "," + kept2 + "," + kept5 + ",", prefs.getString("inventarString", null));
        assertEquals(3, layout().getAdapter().getCount());
    }

    @Test
    public void itemDialogSellsOneAndInspects() {
        // With prepending, the slots become skin(40), 10005, skin(12), so cell 1 is the gun item.
        InventoryFragment.addItem(skin(12), 3, 0);
        InventoryFragment.addItem(10005, 2, 1);
        InventoryFragment.addItem(skin(40), 4, 1);
        GridView grid = openInventory();
        FragmentActivity.userMoney = 5.0;
        double sold = price(1);
        grid.getChildAt(1).performClick();
        ViewGroup over = main.findViewById(R.id.inventory_layout_over);
        // Opening the dialog adds one view to the overlay, and selling removes it.
        assertEquals(1, over.getChildCount());
        click(R.id.inventory_button_sell);
        assertEquals(java.util.Arrays.asList(skin(40), skin(12)), store.itemIds);
        assertEquals(AppUtils.roundToCents(5.0 + sold), FragmentActivity.userMoney, 1e-9);
        assertEquals(0, over.getChildCount());

        // After the sale, cell 0 is skin(40), and inspecting starts SkinViewActivity with that
        // skin's name.
        layout().getChildAt(0).performClick();
        click(R.id.inventory_button_inspect);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SkinViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(data.skins.get(skin(40)).name, started.getStringExtra("skin_name"));
    }

    /**
     * Each sort mode maps its cells back to their own items: rarity puts yellow first, price the
     * dearest first, and selecting every cell sells the whole inventory at its prices.
     */
    @Test
    public void sortModesMapCellsToTheirItemsForTheSellValue() {
        // Skins of several ranks are mixed with gun items, including 10251, so every sort has
        // distinct keys.
        int[] ids = {skin(3), 10003, skin(30), skin(100), 10251, skin(200), skin(7)};
        for (int i = 0; i < ids.length; i++) {
            InventoryFragment.addItem(ids[i], i % 5, i % 2);
        }
        openInventory();
        InventoryFragment fragment = ClickHandler.findFragment(main);
        double total = 0;
        for (int i = 0; i < ids.length; i++) {
            total += price(i);
        }
        int[] sorts = {R.id.inventory_date_textview, R.id.inventory_quality_textview, R.id.inventory_price_textview};
        for (int mode = 0; mode < 3; mode++) {
            click(sorts[mode]);
            InventoryGridAdapter adapter = fragment.adapter;
            double previous = Double.MAX_VALUE;
            for (int cell = 0; cell < adapter.items.size(); cell++) {
                FavoriteItem item = adapter.items.get(cell);
                // Each mode maps a cell to its slot differently: date uses the index directly,
                // rarity goes through grouped and price through sorted.
                int slot = mode == 0 ? item.index : mode == 1 ? adapter.grouped.get(item.index) : adapter.sorted.get(item.index);
                // The key must not increase along the grid. For date, the key is -slot, so slots
                // 0, 1, 2 give 0, -1, -2, newest first.
                double order = mode == 0 ? -slot : mode == 1 ? item.rarity : price(slot);
                assertTrue(order <= previous);
                previous = order;
            }
            click(R.id.inventory_select_multiple);
            click(R.id.inventory_select_all);
            // Selecting every cell sums every item whatever the sort, and the sell button shows
            // the total in Canadian format.
            assertEquals(total, fragment.calculateSellValue(), 1e-6);
            assertEquals(String.format(java.util.Locale.CANADA, "Sell $%.2f", total),
                    ((TextView) main.findViewById(R.id.inventory_select_multiple_sell)).getText().toString());
            // Cancelling leaves selection mode, so the next mode's select click enters it again.
            click(R.id.inventory_select_multiple_cancel);
        }
    }
}
