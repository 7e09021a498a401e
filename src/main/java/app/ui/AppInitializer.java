/*
 * Holds the inventory as three index-aligned lists, read from the default shared preferences on
 * first use through a lazily created single instance. Every list operation must keep the three
 * lists the same length, because one index names one item across all of them. The lists are filled
 * from preferences and not saved here.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import welrarix.casesimulatorultimate.MyApplication;

/**
 * The player's inventory: three parallel lists, one entry per item at the same index (item id,
 * wear 0-4, StatTrak 0/1). Ids below 10000 index GameData.skins, ids from 10000 up index
 * GameData.gunItems at id - 10000. New items go in at index 0.
 * FragmentActivity.saveInventoryStrings writes the lists to the preferences inventarString,
 * qualitiesString and startraksString, each as comma-terminated ints ("12,10005,3,"); the
 * constructor and reload() read them back.
 */
public final class AppInitializer {
    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * lists.
     */
    private static AppInitializer instance;

    public final ArrayList<Integer> itemIds = new ArrayList<>();
    public final ArrayList<Integer> wears = new ArrayList<>();
    public final ArrayList<Integer> statTraks = new ArrayList<>();
    /** Sized by the grid adapters, never filled. */
    public final ArrayList<Integer> extraItems = new ArrayList<>();

    /**
     * Reading the preferences at construction means the lists are filled before getInstance first
     * returns.
     */
    private AppInitializer() {
        reload();
    }

    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    /**
     * Replaces the lists with what the preferences hold, for example after a cloud save was
     * restored into them.
     */
    public void reload() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // A missing preference reads as an empty string, which leaves that list empty.
        readList(prefs.getString("inventarString", ""), itemIds);
        readList(prefs.getString("qualitiesString", ""), wears);
        readList(prefs.getString("startraksString", ""), statTraks);
    }

    private static void readList(String saved, ArrayList<Integer> list) {
        // Clearing first makes reload replace the contents instead of appending a second copy.
        list.clear();
        // String.split drops trailing empty parts, so "12,10005,3," yields 12, 10005 and 3. The
        // isEmpty check skips the single empty part that "" gives.
        for (String part : saved.split(",")) {
            if (!part.isEmpty()) {
                // trim allows spaces around a number. Any other non-numeric part makes parseInt
                // throw NumberFormatException and stops the reload part way.
                list.add(Integer.parseInt(part.trim()));
            }
        }
    }
}
