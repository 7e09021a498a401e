/*
 * Serialises the player's whole local state by reflection. toString walks every public field and
 * writes it under its own name into one JSON object, turning int[] and long[] into JSON arrays.
 * load walks the same fields and reads back each key present, using the getter that matches the
 * field's type. A new public field of type int, long, double, boolean, String, int[] or long[] is
 * therefore included in both directions with no other change, while load skips a field of any
 * other type. The declared defaults are what a missing key leaves in place on a new instance.
 */
package app.ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * The whole local state that a Play Games saved game carries. PlayersFragment.readLocalSave fills
 * it from the preferences and applySavedData writes it back. toString gives the snapshot's text, one
 * JSON object with a key per public field, and load reads such a text back; a key the text lacks
 * leaves its field as it was, and a text that is no JSON object leaves every field as it was.
 */
public final class SaveData {
    /** Version of the app that wrote the save: this build writes 152, a newer one more. */
    public int appVersion = 152;
    /**
     * money and the other double fields must be finite: JSONObject.put rejects NaN and infinity,
     * and toString turns that into an IllegalStateException.
     */
    public double money;
    public int progress;
    public int contract;
    /**
     * The String fields start as empty strings, not null. JSONObject.put drops the key for a null
     * value, so load would then leave such a field as it was.
     */
    public String inventoryString = "";
    public String qualitiesString = "";
    public String startraksString = "";
    /**
     * Arrays also start empty rather than null. toString writes an empty JSON array for them, and
     * load replaces the whole array, so its length follows the text, not the previous array.
     */
    public long[] boostExpires = new long[0];
    /**
     * Millisecond fields such as this one go through getLong and setLong, so values beyond int
     * range survive the round trip.
     */
    public long firstStartMillis;
    public String contractNick = "";
    public long lastRewardMillis;
    public int grayCaseSpins;
    public int lightBlueCaseSpins;
    public int blueCaseSpins;
    public int purpleCaseSpins;
    public int pinkCaseSpins;
    public int redCaseSpins;
    public int yellowCaseSpins;
    public int crashGamesWon;
    public int crashGamesLost;
    public double crashHighestMultiplier;
    public double crashHighestMoneyWin;
    public int rouletteGamesWon;
    public int rouletteGamesLost;
    public double rouletteHighestMoneyWin;
    public int upgraderGamesWon;
    public int upgraderGamesLost;
    public double upgraderHighestProfit;
    public int coinflipGamesWon;
    public int coinflipGamesLost;
    public double coinflipHighestWin;
    public int minesGamesWon;
    public int minesGamesLost;
    public double minesHighestWin;
    public int quizGamesTotal;
    public int quizGamesCompleted;
    public int quizHighestStage;
    public double quizHighestWin;
    public boolean firstStart;
    public boolean seenUnlockAch1;
    public boolean seenUnlockAch2;
    public boolean seenUnlockAch3;
    public boolean seenUnlockAch4;
    public boolean seenUnlockAch5;
    public boolean seenUnlockAch6;
    public boolean seenUnlockAch7;
    public boolean seenUnlockAch8;
    public boolean seenUnlockAch9;
    public boolean seenUnlockAch10;
    public boolean seenUnlockAch11;
    public boolean seenUnlockAch12;
    public boolean seenUnlockAch13;
    public boolean seenUnlockAch14;
    public boolean seenUnlockAch15;
    public boolean seenUnlockAch16;
    public boolean seenUnlockAch17;
    public boolean seenUnlockAch18;
    public boolean seenUnlockAch19;
    public boolean seenUnlockAch20;
    public boolean seenUnlockAch21;
    public boolean seenUnlockAch22;
    public boolean seenUnlockAch23;
    public boolean seenUnlockAch24;
    public boolean seenUnlockAch25;
    public boolean seenUnlockAch26;
    public boolean seenUnlockAch27;
    public boolean seenUnlockAch28;
    public boolean seenUnlockAch29;
    public boolean seenUnlockAch30;
    public boolean seenUnlockAch31;
    public boolean seenUnlockAch32;
    public boolean seenUnlockAch33;
    public boolean seenUnlockAch34;
    public boolean seenUnlockAch35;
    public boolean seenUnlockAch36;
    public boolean seenUnlockAch37;
    public boolean seenUnlockAch38;
    public boolean seenUnlockAch39;
    public boolean seenUnlockAch40;
    public boolean seenUnlockAch41;
    public boolean seenUnlockAch42;
    public boolean seenUnlockAch43;
    public boolean seenUnlockAch44;
    public boolean seenUnlockAch45;
    public boolean seenUnlockAch46;
    public boolean seenUnlockAch47;
    public int contractDoneCount;
    public int crashMultiAbove2Count;
    public int crashMultiAbove50Count;
    public int crashMultiAbove100Count;
    public int upgraderNonStToStCount;
    public int contractDragonLoreCount;
    public int rouletteGreenCount;
    public int originalCaseKnifeCount;
    public int awpFromDailyFreeCount;
    public int upgraderKnifeCount;
    public int upgraderTwiceInARow10xCount;
    public int marketGunsPurchasedCount;
    public int dragonLoreFromPackageCount;
    public int rateUsCount;
    public int startraksFromCasesCount;
    public int uspCount;
    public int mines1MineClearedCount;
    public int mines24MinesWonCount;
    public String groupCodes = "";
    public boolean stuntWheelsSeen;
    public long fs;
    public boolean getXp;
    public boolean caseOpened;
    public int lbLast;
    public long limitedExpires;
    public int limitedTry;
    public int missionReward;
    public boolean missionCanClaim;
    public long missionReset;
    public boolean missionSeen;
    public String missionIds = "";
    public int[] missionProgress = new int[0];
    public String tree = "";
    public int points;
    public int lastRank;
    public long lastAction;
    public boolean removeAds;
    public boolean limitedOffer;
    public boolean starterBundle;
    public boolean starterBundle2;
    public boolean starterBundle3;
    public boolean starterBundle4;
    public boolean starterBundle5;
    public boolean hugeBundle;
    public boolean hugeBundle2;
    public boolean hugeBundle3;
    public boolean hugeBundle4;
    public boolean hugeBundle5;
    public boolean epicBundle;
    public boolean epicBundle2;
    public boolean epicBundle3;
    public boolean epicBundle4;
    public boolean epicBundle5;
    public boolean masterBundle;
    public boolean masterBundle2;
    public boolean masterBundle3;
    public boolean masterBundle4;
    public boolean masterBundle5;
    public boolean primeBundle;
    public boolean primeBundle2;
    public boolean primeBundle3;
    public boolean primeBundle4;
    public boolean primeBundle5;
    public boolean promoGame2Seen;
    public boolean promoGame3Seen;
    public boolean promoGame4Seen;
    public boolean promoGame5Seen;

    /**
     * Walks the class's public fields rather than the text's keys, so keys that match no field are
     * ignored, and key order in the text does not matter.
     */
    public void load(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // A JSONException on any key ends the whole loop at the catch. Fields read before it
            // keep their new values and the rest stay untouched. getFields returns fields in no
            // guaranteed order, so which fields were already updated is not fixed.
            for (Field field : SaveData.class.getFields()) {
                String name = field.getName();
                if (!json.has(name)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class) {
                    // A value that cannot be read as the field's type throws here, and the rest of
                    // the load is skipped as above.
                    field.setInt(this, json.getInt(name));
                } else if (type == long.class) {
                    field.setLong(this, json.getLong(name));
                } else if (type == double.class) {
                    field.setDouble(this, json.getDouble(name));
                } else if (type == boolean.class) {
                    field.setBoolean(this, json.getBoolean(name));
                } else if (type == String.class) {
                    field.set(this, json.getString(name));
                } else if (type == int[].class) {
                    // The new array is filled completely before it is assigned, so a bad element
                    // leaves the previous array in place.
                    JSONArray array = json.getJSONArray(name);
                    int[] values = new int[array.length()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = array.getInt(i);
                    }
                    field.set(this, values);
                } else if (type == long[].class) {
                    JSONArray array = json.getJSONArray(name);
                    long[] values = new long[array.length()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = array.getLong(i);
                    }
                    field.set(this, values);
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            // Failures are printed and swallowed, so load returns normally even after a text it
            // could not read in full.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // A fresh JSON object is built on every call. Boxed int, long, double, boolean and String
        // values go to put as they are.
        JSONObject json = new JSONObject();
        try {
            for (Field field : SaveData.class.getFields()) {
                Object value = field.get(this);
                // Primitive arrays are copied element by element into JSONArray, so the text holds
                // real JSON arrays that load's getJSONArray can read back.
                if (value instanceof int[]) {
                    JSONArray array = new JSONArray();
                    for (int v : (int[]) value) {
                        array.put(v);
                    }
                    value = array;
                } else if (value instanceof long[]) {
                    JSONArray array = new JSONArray();
                    for (long v : (long[]) value) {
                        array.put(v);
                    }
                    value = array;
                }
                // Every public field writes a key, so the text always carries appVersion along
                // with the data. A new SaveData, for example, yields appVersion 152, money zero
                // and missionIds as an empty string among its keys.
                json.put(field.getName(), value);
            }
        } catch (JSONException | IllegalAccessException e) {
            // Unlike load, which swallows errors, this rethrows reflection or JSON errors
            // unchecked; a NaN or infinite double ends up here.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
