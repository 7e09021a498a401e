/*
 * Opens the market tab (tab 2) of FragmentActivity and checks browsing, category filtering and
 * text search, then buying with wear, StatTrak and amount, and finally how the UpgradeTree entries
 * saved under "Tree" change the charged price and the shown fee. The results land in the
 * AppInitializer store and in preferences. MarketFragment's static page state and the upgrade
 * cache outlive a test, so they are cleared before and after each one. The grid is measured and
 * laid out by hand at 1080 px so its cells exist.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Locale;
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
import welrarix.casesimulatorultimate.MarketAdapter;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.UpgradeTree;

/** The market tab: browse, filter and search; buy with wear, StatTrak and amount. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private FragmentActivity main;
    private final GameData data = GameData.getInstance();

    @Before
    public void providers() {
        ContentProviders.setUp();
        AppInitializer.getInstance().reload();
        reset();
    }

    /** The market's statics and the cached upgrades outlive a test. */
    @After
    public void reset() {
        // Clearing the cached upgrades stops one test's unlocks, or one Tree value's, from
        // carrying over.
        UpgradeTree.getInstance().unlockedUpgrades = null;
        MarketFragment.currentPage = 0;
        MarketFragment.savedFilterSkins = false;
    }

    private GridView openMarket() {
        main = Robolectric.buildActivity(FragmentActivity.class, new Intent()).setup().get();
        main.selectTab(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return layout();
    }

    private GridView layout() {
        GridView grid = main.findViewById(R.id.market_gridView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void browseFilterAndSearch() {
        GridView grid = openMarket();
        // No filter and no text: one random item of each of categories 3 to 7.
        assertEquals(5, grid.getAdapter().getCount());

        // The first checkbox limits the list to gray-rank skins, which fill a whole page.
        // pageItemIds then holds every id of category 1.
        click(R.id.market_cb1);
        assertEquals(MarketFragment.itemsPerPage, layout().getAdapter().getCount());
        for (Object id : MarketFragment.pageItemIds) {
            assertEquals(GameData.rankGray, data.skins.get((Integer) id).rank);
        }
        assertEquals(data.category1Ids.size(), MarketFragment.pageItemIds.size());

        // Unchecking it again means the search runs without the filter.
        click(R.id.market_cb1);
        // The query swaps the name's two parts and drops the hyphen, so "A-1 | Blue" becomes "blue
        // a1".
        String[] name = data.skins.get(data.category4Ids.get(3)).name.toLowerCase().split(" \\| ");
        String query = name[1] + " " + name[0].replace("-", "");
        ((EditText) main.findViewById(R.id.market_searchEditText)).setText(query);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MarketFragment.pageItemIds.contains(data.category4Ids.get(3)));
        // Every hit must contain both words, compared in lower case with hyphens removed.
        for (Object id : MarketFragment.pageItemIds) {
            String found = data.skins.get((Integer) id).name.toLowerCase().replace("-", "");
            assertTrue(found, found.contains(name[1]) && found.contains(name[0].replace("-", "")));
        }
        // A page shows items and knives together, up to itemsPerPage.
        int shown = Math.min(MarketFragment.itemsPerPage, MarketFragment.pageItemIds.size() + MarketFragment.pageKnifeIds.size());
        assertEquals(shown, layout().getAdapter().getCount());
    }

    private void touch(View cell) {
        // A down and an up event at the same point 10 ms apart form a tap for the cell's touch
        // handling.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void buyWithWearStatTrakAndAmount() {
        GridView grid = openMarket();
        FragmentActivity.userMoney = 5000.0;
        click(R.id.market_cb1);
        grid = layout();
        int skin = (Integer) MarketFragment.pageItemIds.get(2);
        touch(grid.getChildAt(2).findViewById(R.id.marketcelyrelativ));
        // This picks wear 3, turns StatTrak on and raises the amount from 1 to 3.
        click(R.id.market_buy_tv_mw);
        click(R.id.market_buy_tv_st);
        click(R.id.market_buy_amount_add);
        click(R.id.market_buy_amount_add);
        assertEquals("3x", ((TextView) main.findViewById(R.id.market_buy_amount_tv)).getText().toString());
        // The unit price is the wear-3 StatTrak price plus half of it as fee, rounded to cents;
        // 2.00 would become 3.00, and three would cost 9.00.
        double unit = AppUtils.roundToCents(data.skins.get(skin).priceAtWearFlagged(3, 1) * 1.5);
        click(R.id.market_button_buy);

        assertEquals(AppUtils.roundToCents(5000.0 - 3 * unit), FragmentActivity.userMoney, 1e-9);
        AppInitializer store = AppInitializer.getInstance();
        // The purchase stores three separate slots, each with wear 3 and StatTrak set.
        assertEquals(Collections.nCopies(3, skin), store.itemIds);
        assertEquals(Collections.nCopies(3, 3), store.wears);
        assertEquals(Collections.nCopies(3, 1), store.statTraks);
        assertEquals(skin + "," + skin + "," + skin + ",",
                PreferenceManager.getDefaultSharedPreferences(main).getString("inventarString", null));
    }

    /**
     * The market charges what its cells show: the price with half of it as fee, a quarter with
     * MARKET25PRCNT, none with MARKETNOFEE.
     */
    @Test
    public void priceAndFeeFollowTheUpgrades() {
        GridView grid = openMarket();
        MarketAdapter adapter = (MarketAdapter) grid.getAdapter();
        double price = adapter.items.get(0).price;
        // Each Tree value is a comma-separated list of unlocked upgrades.
        String[] trees = {"", "_25$,MARKET25PRCNT", "_25$,MARKET25PRCNT,MARKETNOFEE"};
        double[] factors = {1.5, 1.25, 1.0};
        for (int i = 0; i < trees.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(main).edit().putString("Tree", trees[i]).commit();
            UpgradeTree.getInstance().unlockedUpgrades = null;
            // A price of 4.00 would give unit prices of 6.00, 5.00 and 4.00 under the three trees.
            double unit = AppUtils.roundToCents(price * factors[i]);
            assertEquals(AppUtils.roundToCents(3 * unit), main.calculateMarketPrice(3, price), 1e-9);
            // A null convertView builds a fresh cell, so it reflects the tree just saved.
            View cell = adapter.getView(0, null, grid);
            assertEquals(String.format(Locale.CANADA, "$%.2f", unit),
                    ((TextView) cell.findViewById(R.id.gunPrizeTextView)).getText().toString());
            TextView fee = cell.findViewById(R.id.gunPrizeTextViewTax);
            if (factors[i] > 1) {
                // The fee is price × (factor − 1), left unrounded before %.2f formats it; 4.00
                // would show "Fee: $2.00".
                assertEquals(String.format(Locale.CANADA, "Fee: $%.2f", price * (factors[i] - 1)), fee.getText().toString());
            } else {
                assertEquals(View.GONE, fee.getVisibility());
            }
        }
    }
}
