/*
 * Checks that an item counts as active only while the expiry time stored for it in the default
 * shared preferences lies ahead of the current clock. The test asks the registry before any expiry
 * exists, writes one future and one past expiry, and then asks again, also checking an item that
 * has no stored key at all.
 */
package inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import app.ui.ItemData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welrarix.casesimulatorultimate.MyApplication;

/** A boost is active until the expiry stored under "b" + its index. */
@RunWith(RobolectricTestRunner.class)
public class InventoryRegistryTest {

    @Before
    public void setUp() {
        // The test writes its preferences through this static context, so it must point at the
        // Robolectric application before each test body runs.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void boostIsActiveOnlyBeforeItsExpiry() {
        InventoryRegistry registry = InventoryRegistry.getInstance();
        ItemData xpBoost = registry.getItem(1);
        ItemData quizLife = registry.getItem(12);
        // The preferences of a fresh Robolectric application hold no "b1" yet, so the XP boost
        // starts out inactive.
        assertFalse(InventoryRegistry.isActive(xpBoost));

        long inOneHour = System.currentTimeMillis() + 3600000L;
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit()
                .putLong("b1", inOneHour)
                .putLong("b12", System.currentTimeMillis() - 1000L)
                .commit();
        assertTrue(InventoryRegistry.isActive(xpBoost));
        // The expiry comes back exactly as it was written, with no rounding or offset.
        assertEquals(inOneHour, InventoryRegistry.getExpiryMillis(xpBoost));
        // "b12" lies one second in the past, so item 12 reads inactive even though an expiry is
        // stored for it.
        assertFalse(InventoryRegistry.isActive(quizLife));
        // Item 2 never got a key and stays inactive.
        assertFalse(InventoryRegistry.isActive(registry.getItem(2)));
    }
}
