/*
 * Keeps the upgrade state for the whole app in one lazily built object. getInstance fills a fixed
 * map from each upgrade to the upgrades it depends on. loadUnlockedUpgrades reads the owned
 * upgrades once from the "Tree" preference and caches them, and isUnlocked answers from that
 * cache. updatePoints is static and works apart from the instance: it turns levels gained since
 * its last run into points, kept under "Pts" and "LastRnk" in the default preferences. Nothing
 * here writes "Tree", so the cached list only changes through the list object that
 * loadUnlockedUpgrades returns.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import welrarix.casesimulatorultimate.TechTree.Upgrades;

/**
 * Singleton that acts as a technology tree for Upgrades. Loads unlocked upgrades
 * from settings and uses a hash map to determine upgrade prerequisite "links".
 */
public final class UpgradeTree {
    /**
     * Created lazily by getInstance; all callers share this one object and its cached lists.
     */
    public static UpgradeTree instance;//Singleton instance of class
    /**
     * Keys are upgrades and values are the upgrades that must all be owned first. An upgrade never
     * used as a key, such as _25$, gets null from a lookup, not an empty list.
     */
    public HashMap prerequisites;//HashMap containing upgrades (keys) and their prerequisites (values) required to buy them
    /**
     * Stays null until the first loadUnlockedUpgrades call, which fills it from preferences.
     */
    public ArrayList unlockedUpgrades;//An array list of every upgrade the player currently owns
    public ArrayList pendingUpgrades;

    /**
     * Gets an instance of this singleton class, if one does not yet exist this
     * method will create one for you and fill in the prerequisites of every upgrade.
     * @return The instance of the UpgradeTree class
     */
    public static UpgradeTree getInstance() {
        // Only the first call builds the map; later calls return the same instance without
        // rebuilding it.
        if (instance == null) {
            instance = new UpgradeTree();
            instance.prerequisites = new HashMap<Upgrades, List<Upgrades>>();
            //Iniitalize prerequisites hashmap
            ArrayList<Upgrades> listOfPrereqsForStatrak = new ArrayList<Upgrades>();//Use temporary lists to make hashmap population neater
            listOfPrereqsForStatrak.add(Upgrades.OPENINGPINK2PRCNT);
            listOfPrereqsForStatrak.add(Upgrades.UPGRADER2X7PRCNT);
            ArrayList<Upgrades> listOfPrereqs15x8 = new ArrayList<Upgrades>();
            listOfPrereqs15x8.add(Upgrades.MARKETNOFEE);
            listOfPrereqs15x8.add(Upgrades.OPENINGPINK2PRCNT);
            ArrayList<Upgrades> listOfPrereqs10x4 = new ArrayList<Upgrades>();
            listOfPrereqs10x4.add(Upgrades.UPGRADER10X4PRCNT);
            listOfPrereqs10x4.add(Upgrades.UPGRADER5X5PRCNT);
            ArrayList<Upgrades> listOfPrereqsForRareHalf = new ArrayList<Upgrades>();
            listOfPrereqsForRareHalf.add(Upgrades._250$);
            listOfPrereqsForRareHalf.add(Upgrades.UPGRADER15X8PRCNT);
            listOfPrereqsForRareHalf.add(Upgrades.OPENINGRED1PRCNT);
            // Single prerequisites use Collections.singletonList, which cannot be modified, while
            // multi-prerequisite values are ArrayLists, so code editing a value list cannot assume
            // it is mutable.
            instance.prerequisites.put(Upgrades.GAMES5PRCNT, Collections.singletonList(Upgrades._25$));
            // This is the first branch from _25$: GAMES5PRCNT, then _50$, then OPENINGPINK2PRCNT.
            // That last one also feeds OPENINGSTATRAK5PRCNT and UPGRADER15X8PRCNT.
            instance.prerequisites.put(Upgrades._50$, Collections.singletonList(Upgrades.GAMES5PRCNT));
            instance.prerequisites.put(Upgrades.OPENINGPINK2PRCNT, Collections.singletonList(Upgrades._50$));
            instance.prerequisites.put(Upgrades.OPENINGSTATRAK5PRCNT, listOfPrereqsForStatrak);//Variable Upgrades requires multiple prerequisites
            instance.prerequisites.put(Upgrades._250$, Collections.singletonList(Upgrades.OPENINGSTATRAK5PRCNT));
            // The second branch from _25$ runs MARKET25PRCNT, UPGRADER5X5PRCNT, GAMES10PRCNT,
            // MARKETNOFEE. MARKETNOFEE then joins OPENINGPINK2PRCNT as the pair needed for
            // UPGRADER15X8PRCNT.
            instance.prerequisites.put(Upgrades.MARKET25PRCNT, Collections.singletonList(Upgrades._25$));
            instance.prerequisites.put(Upgrades.UPGRADER5X5PRCNT, Collections.singletonList(Upgrades.MARKET25PRCNT));
            instance.prerequisites.put(Upgrades.GAMES10PRCNT, Collections.singletonList(Upgrades.UPGRADER5X5PRCNT));
            instance.prerequisites.put(Upgrades.MARKETNOFEE, Collections.singletonList(Upgrades.GAMES10PRCNT));
            instance.prerequisites.put(Upgrades.UPGRADER15X8PRCNT, listOfPrereqs15x8);
            // The third branch from _25$ runs OPENINGPURPLE5PRCNT, then UPGRADER10X4PRCNT, which
            // meets the second branch at _100$.
            instance.prerequisites.put(Upgrades.OPENINGPURPLE5PRCNT, Collections.singletonList(Upgrades._25$));
            instance.prerequisites.put(Upgrades.UPGRADER10X4PRCNT, Collections.singletonList(Upgrades.OPENINGPURPLE5PRCNT));
            // _100$ requires both UPGRADER10X4PRCNT and UPGRADER5X5PRCNT, the list built above.
            instance.prerequisites.put(Upgrades._100$, listOfPrereqs10x4);
            // UPGRADER2X7PRCNT comes after _100$. It is also half of the pair that unlocks
            // OPENINGSTATRAK5PRCNT, so that node needs the first branch and the merged second and
            // third branches.
            instance.prerequisites.put(Upgrades.UPGRADER2X7PRCNT, Collections.singletonList(Upgrades._100$));
            instance.prerequisites.put(Upgrades.OPENINGRED1PRCNT, Collections.singletonList(Upgrades.UPGRADER2X7PRCNT));
            // The last node needs _250$, UPGRADER15X8PRCNT and OPENINGRED1PRCNT. These end three
            // separate chains, so in practice every other upgrade in the map has to be owned
            // first.
            instance.prerequisites.put(Upgrades.OPENINGRAREHALFPRCNT, listOfPrereqsForRareHalf);
        }
        return instance;
    }

    /**
     * Calculates what the user's total game points are at this point in time
     * and returns the result. Loads last time a point calculation was made from settings;
     * compares to new level index and then determines game points given.
     * @param inActivity Activity for getting level index to calculate game points with
     * @return The user's updated game points
     */
    public static int updatePoints(FragmentActivity inActivity) {

        int gamePointsToReturn;//Initialize an int called gamePointsToReturn

        //Load values for calculation
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(inActivity);
        // -1 marks a key that has never been written; each missing key is then stored as 0.
        gamePointsToReturn = sharedPref.getInt("Pts", -1);
        // "LastRnk" is the level index that points were last counted up to. Levels at or below it
        // give nothing again.
        int lastLevel = sharedPref.getInt("LastRnk", -1);

        //Write initial values when these haven't been created yet
        if (gamePointsToReturn == -1) {
            SharedPreferences.Editor editor = sharedPref.edit();
            // Each missing key is written in its own editor, and only when it is missing, so an
            // existing value is never reset.
            gamePointsToReturn = 0;
            editor.putInt("Pts", gamePointsToReturn);
            editor.apply();
        }
        if (lastLevel == -1) {
            SharedPreferences.Editor editor = sharedPref.edit();
            lastLevel = 0;
            editor.putInt("LastRnk", lastLevel);
            editor.apply();
        }

        //Currently set to give 1 point for 1 new level
        if (inActivity.getLevelIndex() > lastLevel) {
            // Example: stored Pts 3, LastRnk 5 and level index 8 give 3 + (8 - 5) = 6 points, and
            // LastRnk becomes 8. If the level index is lower than LastRnk, points are not taken
            // away and LastRnk is left alone.
            gamePointsToReturn += inActivity.getLevelIndex() - lastLevel;//updates points
            lastLevel = inActivity.getLevelIndex();
            // Both keys go through one editor so the points and the level they were counted up to
            // are applied together; apply writes asynchronously.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("Pts", gamePointsToReturn);
            editor.putInt("LastRnk", lastLevel);
            editor.apply();
        }

        // When no new level was reached, this is the stored total unchanged.
        return gamePointsToReturn;//Return the calculated point amount
    }

    /**
     * Gets if the passed in upgrade is unlocked by checking the list
     * returned by loadUnlockedUpgrades().
     * @param inContext The context to load data for
     * @param upgrade The upgrade to get status of
     * @return The unlock status of the upgrade passed in
     */
    public final boolean isUnlocked(Context inContext, Upgrades upgrade) {
        // Reads the cached list, so inContext only matters on the first load.
        return loadUnlockedUpgrades(inContext).contains(upgrade);
    }

    /**
     * Checks if unlockedUpgrades exists in memory. Creates and loads this list if not,
     * otherwise simply returns the list.
     * @param inContext The context to load data for
     * @return An ArrayList of Upgrade for every unlocked upgrade the player has
     */
    public final ArrayList loadUnlockedUpgrades(Context inContext) {
        // Loaded once and then cached; later changes to the "Tree" preference are not reread.
        if (unlockedUpgrades == null) {
            SharedPreferences tmpTree = PreferenceManager.getDefaultSharedPreferences(inContext);
            // A missing key gives "", which leads to an empty list.
            String readWords = tmpTree.getString("Tree", "");//read Tree
            // "Tree" holds upgrade names separated by commas.
            String[] arrayOWords = readWords.split(",");
            ArrayList<Upgrades> loadedUpgrades = new ArrayList<Upgrades>();
            // "".split(",") yields one empty string, which valueOf would reject.
            if (!readWords.equals("")) {//To avoid IllegalArgumentException when word is blank
                for (String word : arrayOWords) {//"to upper case" to avoid IllegalArgumentException
                    // Upper-casing with a fixed locale gives the same result on every device.
                    // Inserting at index 0 reverses the stored order. A name matching no Upgrades
                    // constant throws IllegalArgumentException.
                    loadedUpgrades.add(0, Upgrades.valueOf(word.toUpperCase(Locale.CANADA)));//add at 0th index
                }
            }
            // The cached object itself is returned from here on. Any caller that adds to it
            // changes what isUnlocked reports, and nothing writes that change back to "Tree".
            unlockedUpgrades = loadedUpgrades;
        }
        return unlockedUpgrades;
    }
}
