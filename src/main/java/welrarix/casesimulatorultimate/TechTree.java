/*
 * Keeps the upgrade tree state: a lazily built singleton with a prerequisite map between upgrades,
 * the owned upgrade list and a pending list, plus static helpers that store skill points and the
 * owned list in the default SharedPreferences. The owned list loads from the "Tree" key on the
 * first getOwnedUpgrades or on reload, and saveTree writes it back in a reversed comma-separated
 * form that parseUpgrades turns back into the same order. Points come from level progress:
 * getPoints credits one point per level gained since the last recorded level, and usePoint deducts
 * one after that crediting.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.HashListMap;
import unnamed.ListMap;

public class TechTree {

    public static TechTree instance;

    /**
     * Null until getOwnedUpgrades or reload loads it, so addOwnedUpgrade and saveTree need one of
     * those called first.
     */
    public ArrayList<Upgrades> ownedUpgrades;
    /**
     * Null until clearPending sets an empty list; addPendingUpgrade and isPending depend on that
     * call, and addPendingUpgrade does not filter duplicates.
     */
    public ArrayList<Upgrades> pendingUpgrades;

    public ListMap prerequisites = new HashListMap();


    /**
     * Builds the instance and fills its prerequisite entries only on the first call; later calls
     * return the same object without rebuilding the map.
     */
    public static TechTree getInstance(){
        if(instance == null){
            instance = new TechTree();
            ArrayList<Upgrades> openingstatrak5pct = new ArrayList<>();
            openingstatrak5pct.add(Upgrades.OPENINGPINK2PRCNT);
            openingstatrak5pct.add(Upgrades.UPGRADER2X7PRCNT);

            ArrayList<Upgrades> marketnofee = new ArrayList<>();
            marketnofee.add(Upgrades.MARKETNOFEE);
            marketnofee.add(Upgrades.OPENINGPINK2PRCNT);

            ArrayList<Upgrades> upgrader10x4 = new ArrayList<>();
            upgrader10x4.add(Upgrades.UPGRADER10X4PRCNT);
            upgrader10x4.add(Upgrades.UPGRADER5X5PRCNT);

            ArrayList<Upgrades> openingrarehalf = new ArrayList<>();
            openingrarehalf.add(Upgrades._250$);
            openingrarehalf.add(Upgrades.UPGRADER15X8PRCNT);
            openingrarehalf.add(Upgrades.OPENINGRED1PRCNT);

            // Each addValue passes an upgrade key and one other upgrade, while each put hands over
            // a prepared list for its key, so UPGRADER15X8PRCNT is given MARKETNOFEE and
            // OPENINGPINK2PRCNT, and OPENINGRAREHALFPRCNT is given three upgrades.
            instance.getPrerequisites().addValue(Upgrades.GAMES5PRCNT, Upgrades._25$);
            instance.getPrerequisites().addValue(Upgrades._50$, Upgrades.GAMES5PRCNT);
            instance.getPrerequisites().addValue(Upgrades.OPENINGPINK2PRCNT, Upgrades._50$);
            instance.getPrerequisites().put(Upgrades.OPENINGSTATRAK5PRCNT, openingstatrak5pct);
            instance.getPrerequisites().addValue(Upgrades._250$, Upgrades.OPENINGSTATRAK5PRCNT);
            instance.getPrerequisites().addValue(Upgrades.MARKET25PRCNT, Upgrades._25$);
            instance.getPrerequisites().addValue(Upgrades.UPGRADER5X5PRCNT, Upgrades.MARKET25PRCNT);
            instance.getPrerequisites().addValue(Upgrades.GAMES10PRCNT, Upgrades.UPGRADER5X5PRCNT);
            instance.getPrerequisites().addValue(Upgrades.MARKETNOFEE, Upgrades.GAMES10PRCNT);
            instance.getPrerequisites().put(Upgrades.UPGRADER15X8PRCNT, marketnofee);
            instance.getPrerequisites().addValue(Upgrades.OPENINGPURPLE5PRCNT, Upgrades._25$);
            instance.getPrerequisites().addValue(Upgrades.UPGRADER10X4PRCNT, Upgrades.OPENINGPURPLE5PRCNT);
            instance.getPrerequisites().put(Upgrades._100$, upgrader10x4);
            instance.getPrerequisites().addValue(Upgrades.UPGRADER2X7PRCNT, Upgrades._100$);
            instance.getPrerequisites().addValue(Upgrades.OPENINGRED1PRCNT, Upgrades.UPGRADER2X7PRCNT);
            instance.getPrerequisites().put(Upgrades.OPENINGRAREHALFPRCNT, openingrarehalf);
        }
        return instance;
    }

    public enum Upgrades{
        _25$, _50$, _100$, _250$, GAMES5PRCNT, GAMES10PRCNT, MARKET25PRCNT, MARKETNOFEE,
        UPGRADER10X4PRCNT, UPGRADER2X7PRCNT, UPGRADER15X8PRCNT, UPGRADER5X5PRCNT,
        OPENINGPURPLE5PRCNT, OPENINGPINK2PRCNT, OPENINGSTATRAK5PRCNT, OPENINGRED1PRCNT, OPENINGRAREHALFPRCNT;
        /**
         * Returns a fresh array of all seventeen upgrades in declaration order.
         */
        public static Upgrades[] getAllUpgrades(){
            return new Upgrades[]{_25$, _50$, _100$, _250$, GAMES5PRCNT, GAMES10PRCNT,
                    MARKET25PRCNT, MARKETNOFEE, UPGRADER10X4PRCNT, UPGRADER2X7PRCNT, UPGRADER15X8PRCNT,
                    UPGRADER5X5PRCNT, OPENINGPURPLE5PRCNT, OPENINGPINK2PRCNT, OPENINGSTATRAK5PRCNT, OPENINGRED1PRCNT, OPENINGRAREHALFPRCNT};
        }
    }

    public static int getPoints(final FragmentActivity context){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 marks a key that was never written; either missing key is then stored as 0.
        int value = preferences.getInt("Pts", -1);
        int rank = preferences.getInt("LastRnk", -1);
        if (value == -1) {
            final SharedPreferences.Editor edit2 = preferences.edit();
            value = 0;
            edit2.putInt("Pts", 0);
            edit2.apply();
        }
        if (rank == -1) {
            final SharedPreferences.Editor edit3 = preferences.edit();
            rank = 0;
            edit3.putInt("LastRnk", 0);
            edit3.apply();
        }
        // Credits one point per level gained since the stored level: with Pts 2, LastRnk 3 and
        // level index 5, value becomes 4 and LastRnk becomes 5. A level at or below the stored one
        // adds nothing.
        if (context.getLevelIndex() > rank) {
            value += context.getLevelIndex() - rank;
            final SharedPreferences.Editor edit4 = preferences.edit();
            edit4.putInt("Pts", value);
            edit4.putInt("LastRnk", context.getLevelIndex());
            edit4.apply();
        }
        return value;
    }

    public static void usePoint(final FragmentActivity context){
        final SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // getPoints runs first, so any level gains are credited before the deduction: with Pts 4
        // and no new levels, 3 is stored.
        preferencesEditor.putInt("Pts", getPoints(context) - 1);
        preferencesEditor.apply();
    }

    public static void saveTree(final Context context){
        final SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        final StringBuilder builder = new StringBuilder();
        // Walks the list backwards and appends each name with a trailing comma, so the list [A, B]
        // is stored as "B,A,".
        for (int i = getInstance().ownedUpgrades.size() - 1; i >= 0; --i) {
            builder.append(getInstance().ownedUpgrades.get(i).toString());
            builder.append(",");
        }
        preferencesEditor.putString("Tree", builder.toString());
        preferencesEditor.apply();
    }

    public void addPendingUpgrade(final Upgrades upgrade){
        this.pendingUpgrades.add(upgrade);
    }

    public void addOwnedUpgrade(final Upgrades upgrade){
        // Skips an upgrade already in the list, so additions through here never create duplicates.
        if(!ownedUpgrades.contains(upgrade)) ownedUpgrades.add(upgrade);
    }

    public void clearPending(){
        this.pendingUpgrades = new ArrayList<>();
    }

    public boolean isPending(final Upgrades upgrade){
        return pendingUpgrades.contains(upgrade);
    }

    public final ArrayList<Upgrades> getOwnedUpgrades(final Context context){
        if(ownedUpgrades == null){
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key yields the empty string, which parseUpgrades turns into an empty list.
            final String str = preferences.getString("Tree", "");
            ownedUpgrades = parseUpgrades(str);
        }
        return ownedUpgrades;
    }

    public ListMap getPrerequisites() {
        return prerequisites;
    }

    public boolean isOwned(final Context context, final Upgrades upgrades){
        return getOwnedUpgrades(context).contains(upgrades);
    }

    /**
     * Discards the in-memory list, including additions not yet saved with saveTree, and reads the
     * "Tree" key again.
     */
    public void reload(final Context context){
        ownedUpgrades = null;
        getOwnedUpgrades(context);
    }

    public final ArrayList<Upgrades> parseUpgrades(final String str){
        // split drops the trailing empty piece, so "B,A," gives ["B", "A"]; inserting each at
        // index 0 below yields [A, B], undoing the reversal done by saveTree.
        final String[] list = str.split(",");
        final ArrayList<Upgrades> upgrades = new ArrayList<>();
        // An empty string would split into one empty piece that valueOf rejects, so it is skipped;
        // any other unknown name still makes valueOf throw IllegalArgumentException.
        if(!str.equals("")){
            for (String string : list) {
                upgrades.add(0, Upgrades.valueOf(string.toUpperCase(Locale.CANADA)));
            }
        }
        return upgrades;
    }
}
