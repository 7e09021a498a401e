/*
 * Lazily built singleton that holds one ItemData per boost price. Static checks compare each
 * boost's stored expiry time with the current clock.
 */
package inventory;

import android.preference.PreferenceManager;

import java.util.ArrayList;

import app.ui.ItemData;
import welrarix.casesimulatorultimate.MyApplication;
import welrarix.casesimulatorultimate.R;

/**
 * The 13 timed boosts sold for diamonds in the shop: 0-2 XP per case, 3 StatTrak chance, 4-7
 * purple to gold odds, 8-11 upgrader chances, 12 an extra quiz life. Each ItemData holds the
 * label (set from labelIds by the shop), the price in diamonds (count) and its own index (limit).
 * A boost is active while the time in the long preference "b" + index lies ahead.
 */
public final class InventoryRegistry {
    /**
     * Prices are listed by boost index. The array's length sets how many boosts exist, so it must
     * match labelIds.
     */
    private static final int[] PRICES = {2, 5, 8, 6, 4, 6, 8, 10, 3, 4, 5, 6, 5};

    private static InventoryRegistry instance;

    public final ArrayList<ItemData> items = new ArrayList<>();
    public final int[] labelIds = {R.string.boost_label_0, R.string.boost_label_1,
            R.string.boost_label_2, R.string.boost_label_3, R.string.boost_label_4,
            R.string.boost_label_5, R.string.boost_label_6, R.string.boost_label_7,
            R.string.boost_label_8, R.string.boost_label_9, R.string.boost_label_10,
            R.string.boost_label_11, R.string.boost_label_12};

    private InventoryRegistry() {
        for (int i = 0; i < PRICES.length; i++) {
            ItemData item = new ItemData();
            item.count = PRICES[i];
            // limit doubles as the preference key suffix, so boost 3's expiry is read from "b3".
            item.limit = i;
            items.add(item);
        }
    }

    public static InventoryRegistry getInstance() {
        if (instance == null) {
            instance = new InventoryRegistry();
        }
        return instance;
    }

    public ItemData getItem(int index) {
        return items.get(index);
    }

    /** Time (System.currentTimeMillis) at which the boost runs out; 0 if it was never bought. */
    public static long getExpiryMillis(ItemData item) {
        // Reads the default shared preferences through the application context, so no Activity is
        // needed.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getLong("b" + item.limit, 0);
    }

    public static boolean isActive(ItemData item) {
        // The expiry must be strictly later than now. An expiry equal to the current millisecond
        // counts as expired, and the default 0 is always in the past.
        return getExpiryMillis(item) > System.currentTimeMillis();
    }
}
