/*
 * Checks invariants of the GameData singleton's tables that the game code indexes into directly.
 * These cover table sizes and fixed indexes, each collection's contiguous run of skins with its
 * ranks and unique images, the knife pools shared with gun items, a higher rank for contracts,
 * prices that rise with rank, and the skin names that lookups depend on. Every test only reads the
 * data.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the openings, the contract, the market and the daily gift rely on. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    /**
     * The shared singleton is read here and never modified.
     */
    private final GameData data = GameData.getInstance();

    /** The largest ids the code names: paid case tables, rating reward, most expensive item. */
    @Test
    public void idsTheCodeUsesAreInRange() {
        // A size above 780 makes index 780 valid, and a size above 431 does the same for index
        // 431.
        assertTrue(data.skins.size() > 780);
        assertTrue(data.gunItems.size() > 431);
        assertEquals(data.caseNames.length, data.caseImages.length);
        assertEquals(data.caseNames.length, data.unitPrices.length);
        for (GunItem gun : data.gunItems) {
            // gunItems[251] must be strictly the dearest: any other item with an equal price
            // fails.
            assertTrue(gun.basePrice < data.gunItems.get(251).basePrice || gun == data.gunItems.get(251));
        }
    }

    /** A free case draws from every rank blue..yellow of its run; the won skin is found by image. */
    @Test
    public void everyCaseAndPackageHasItsPools() {
        for (int c = 0; c < data.caseNames.length + data.souvenirNames.length; c++) {
            // Cases keep their own index as the id, and packages are numbered from 100. The second
            // package, c = caseNames.length + 1, has id 101.
            int collection = c < data.caseNames.length ? c : 100 + c - data.caseNames.length;
            HashSet<Integer> ranks = new HashSet<>();
            HashSet<Integer> images = new HashSet<>();
            int first = -1;
            int last = -1;
            for (int i = 0; i < data.skins.size(); i++) {
                Skin skin = data.skins.get(i);
                if (skin.id == collection) {
                    // Once a run has started, each matching skin must directly follow the previous
                    // one, so a gap anywhere fails.
                    assertTrue("run of " + collection + " is contiguous", first == -1 || last == i - 1);
                    first = first == -1 ? i : first;
                    last = i;
                    ranks.add(skin.rank);
                    // skin.tier serves as the image, and add returns false on a duplicate, which
                    // fails the check.
                    assertTrue("one image per skin in " + collection, images.add(skin.tier));
                }
            }
            // A case rolls every rank from blue up; a package falls back to light blue.
            int lowest = c < data.caseNames.length ? GameData.rankBlue : GameData.rankLightBlue;
            int highest = c < data.caseNames.length ? GameData.rankYellow : GameData.rankLightBlue;
            for (int rank = lowest; rank <= highest; rank++) {
                assertTrue(collection + " has rank " + rank, ranks.contains(rank));
            }
        }
        // Each knife array must be the very object held as some gun item's parts.
        int[][] pools = {data.knivesDefault, data.knivesCase1, data.knivesCase2, data.knivesCase3,
                data.knivesCase4, data.knivesCase5, data.knivesCase6, data.knivesCase7, data.knivesCase11,
                data.knivesCase12, data.knivesCase13, data.knivesCase14, data.knivesCase20,
                data.knivesCase33, data.knivesCase42};
        for (int[] pool : pools) {
            boolean found = false;
            for (GunItem gun : data.gunItems) {
                // == compares references, so a separate array with equal content would not count.
                found |= gun.parts == pool;
            }
            assertTrue(found);
        }
    }

    /** A contract turns skins of one collection into one a rank higher from the same collection. */
    @Test
    public void contractAlwaysHasAHigherSkin() {
        for (Skin skin : data.skins) {
            // Ranks 6 and up, collection 98 and a package's top skin are exempt, since no higher
            // skin is required for them.
            if (skin.rank < 6 && skin.id != 98 && !isTopOfPackage(skin)) {
                boolean found = false;
                for (Skin other : data.skins) {
                    found |= other.id == skin.id && other.rank == skin.rank + 1;
                }
                assertTrue(skin.name, found);
            }
        }
    }

    /**
     * True only for a skin with no higher rank in its own collection, and only when that
     * collection is a package (id 100 or more).
     */
    private boolean isTopOfPackage(Skin skin) {
        for (Skin other : data.skins) {
            if (other.id == skin.id && other.rank > skin.rank) {
                return false;
            }
        }
        return skin.id >= 100;
    }

    @Test
    public void pricesRiseWithRarity() {
        // Eight slots cover ranks 0 to 7. max starts at 0, and min starts at MAX_VALUE so the
        // first price replaces it.
        double[] min = new double[8];
        double[] max = new double[8];
        java.util.Arrays.fill(min, Double.MAX_VALUE);
        for (Skin skin : data.skins) {
            min[skin.rank] = Math.min(min[skin.rank], skin.basePrice);
            max[skin.rank] = Math.max(max[skin.rank], skin.basePrice);
        }
        for (int rank = GameData.rankGray; rank < GameData.rankRed; rank++) {
            // Strict ordering: the dearest skin of a rank must cost less than the cheapest skin of
            // the next rank.
            assertTrue("rank " + rank, max[rank] < min[rank + 1]);
        }
        for (GunItem gun : data.gunItems) {
            // Every gun item must cost more than any red skin.
            assertTrue(gun.basePrice > max[GameData.rankRed]);
        }
    }

    /** The daily gift looks skins up by name; two achievements count Dragon Lores. */
    @Test
    public void namesTheCodeLooksFor() {
        HashSet<String> names = new HashSet<>();
        boolean dragonLoreInPackage = false;
        for (Skin skin : data.skins) {
            // Names must be unique, except among yellow-rank skins, which may share a name.
            assertTrue(skin.name, skin.rank == GameData.rankYellow || names.add(skin.name));
            dragonLoreInPackage |= skin.name.contains("Dragon Lore") && skin.id >= 100;
        }
        assertTrue(names.contains("AWP | BOOM") && names.contains("AWP | Asiimov") && names.contains("PP-Bizon | Osiris"));
        assertTrue(dragonLoreInPackage);
        for (String name : names) {
            // The stored names carry neither word, so no saved name can contain one.
            assertFalse(name, name.contains("StatTrak") || name.contains("Souvenir"));
        }
    }
}
