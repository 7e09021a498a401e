/*
 * Checks that AppInitializer.reload turns the three comma-terminated strings saved in the default
 * shared preferences into the singleton's itemIds, wears and statTraks lists, in saved order.
 * Because getInstance returns one shared store, each test sets preferences first and then calls
 * reload, and the second test pre-fills the lists to show that reload replaces their content
 * instead of appending to it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welrarix.casesimulatorultimate.MyApplication;

/** The inventory store reads back the three lists the savers write, in their order. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Before
    public void setUp() {
        // The test's preference writes go through this static context, so it is pointed at the
        // Robolectric application before any test runs.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void reloadReadsTheThreeListsInOrder() {
        // Every string ends with a comma, so "12,10005,3," yields three entries, not four. commit
        // writes synchronously, so the values are stored before reload reads them.
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit()
                .putString("inventarString", "12,10005,3,")
                .putString("qualitiesString", "4,0,2,")
                .putString("startraksString", "1,0,0,")
                .commit();
        AppInitializer inventory = AppInitializer.getInstance();
        inventory.reload();
        // Ids of 10000 and above, such as 10005, come back unchanged alongside the small ids.
        assertEquals(Arrays.asList(12, 10005, 3), inventory.itemIds);
        assertEquals(Arrays.asList(4, 0, 2), inventory.wears);
        assertEquals(Arrays.asList(1, 0, 0), inventory.statTraks);
    }

    @Test
    public void reloadOfAnEmptySaveEmptiesTheLists() {
        AppInitializer inventory = AppInitializer.getInstance();
        // The singleton keeps these leftover entries until reload runs, so an empty result proves
        // they were cleared.
        inventory.itemIds.add(7);
        inventory.wears.add(4);
        inventory.statTraks.add(0);
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit()
                .putString("inventarString", "").putString("qualitiesString", "")
                .putString("startraksString", "").commit();
        inventory.reload();
        // Summing the three sizes checks all lists at once: a leftover in any of them makes the
        // total nonzero.
        assertEquals(0, inventory.itemIds.size() + inventory.wears.size() + inventory.statTraks.size());
    }
}
