/*
 * Builds the whole item catalogue once, in the private constructor, on the first getInstance call.
 * It generates the case skins, the daily gift skins and the souvenir package skins into skins.
 * Then it adds the knife and glove items to gunItems and sorts indexes into the market category
 * lists. Names come from the word tables through nextFinish, whose counter runs across the whole
 * build, so the build order fixes every name and every inventory id.
 */
package app.ui;

import java.util.ArrayList;

import welrarix.casesimulatorultimate.R;

/**
 * The item catalogue: skins, knives and gloves, cases, souvenir packages, their prices and
 * pools. Built once in code from small tables; names and prices are plain generated data.
 *
 * Skins: an inventory id below 10000 is an index into skins. A skin's id is its collection:
 * case c (0..43) holds the contiguous run of skins with id c, ranks blue to red plus one yellow
 * entry that stands for the case's knife; souvenir package i holds the run with id 100 + i, ranks
 * gray up to the package's top rank; collection 98 holds the daily gift skins. Within one case
 * every skin has its own image, because a free case finds the won skin by its image.
 * Knives and gloves: an inventory id from 10000 up is 10000 + an index into gunItems. A gun
 * item's parts array is its pool (compared by identity): the knife pool of one or more cases, or
 * knifeParts / gloveParts for the items that have no StatTrak version.
 */
public final class GameData {
    /**
     * Rank numbers are used directly as indexes into RANK_PRICES, CASE_RANK_COUNTS and
     * PACKAGE_RANK_COUNTS, so index 0 of those tables stands for no rank.
     */
    public static final int rankGray = 1;
    public static final int rankLightBlue = 2;
    public static final int rankBlue = 3;
    public static final int rankPurple = 4;
    public static final int rankPink = 5;
    public static final int rankRed = 6;
    public static final int rankYellow = 7;

    private static GameData instance;

    /** Weapons with their images; a case takes 15 consecutive entries, so each is unique there. */
    private static final String[] WEAPONS = {"AK-47", "AUG", "AWP", "FAMAS", "G3SG1", "Galil AR",
            "M4A1-S", "M4A4", "SCAR-20", "SG 553", "SSG 08", "MAC-10", "MP5-SD", "MP7", "MP9",
            "PP-Bizon", "P90", "UMP-45", "MAG-7", "Nova", "Sawed-Off", "XM1014", "M249", "Negev",
            "CZ75-Auto", "Desert Eagle", "Dual Berettas", "Five-SeveN", "Glock-18", "P250", "P2000",
            "R8 Revolver", "Tec-9", "USP-S", "Zeus x27"};
    /**
     * Kept parallel to WEAPONS: both are read with the same index modulo WEAPONS.length, so entry
     * i is the picture of WEAPONS[i].
     */
    private static final int[] WEAPON_IMAGES = {R.drawable.item_ak_47, R.drawable.item_aug,
            R.drawable.item_awp, R.drawable.item_famas, R.drawable.item_g3sg1, R.drawable.item_galil_ar,
            R.drawable.item_m4a1_s, R.drawable.item_m4a4, R.drawable.item_scar_20, R.drawable.item_sg_553,
            R.drawable.item_ssg_08, R.drawable.item_mac_10, R.drawable.item_mp5_sd, R.drawable.item_mp7,
            R.drawable.item_mp9, R.drawable.item_pp_bizon, R.drawable.item_p90, R.drawable.item_ump_45,
            R.drawable.item_mag_7, R.drawable.item_nova, R.drawable.item_sawed_off, R.drawable.item_xm1014,
            R.drawable.item_m249, R.drawable.item_negev, R.drawable.item_cz75_auto,
            R.drawable.item_desert_eagle, R.drawable.item_dual_berettas, R.drawable.item_five_seven,
            R.drawable.item_glock_18, R.drawable.item_p250, R.drawable.item_p2000,
            R.drawable.item_r8_revolver, R.drawable.item_tec_9, R.drawable.item_usp_s,
            R.drawable.item_zeus_x27};
    /**
     * Cycled through the case knife pools, and also used once each for the plain knives without a
     * finish.
     */
    private static final String[] KNIVES = {"Bayonet", "Bowie Knife", "Butterfly Knife",
            "Classic Knife", "Falchion Knife", "Flip Knife", "Gut Knife", "Huntsman Knife", "Karambit",
            "M9 Bayonet", "Navaja Knife", "Nomad Knife", "Paracord Knife", "Shadow Daggers",
            "Skeleton Knife", "Stiletto Knife", "Survival Knife", "Talon Knife", "Ursus Knife",
            "Kukri Knife"};
    /**
     * Each glove name is used six times, each time with a different finish.
     */
    private static final String[] GLOVES = {"Bloodhound Gloves", "Broken Fang Gloves",
            "Driver Gloves", "Hand Wraps", "Hydra Gloves", "Moto Gloves", "Specialist Gloves",
            "Sport Gloves"};
    /** Finish names are these words, numbered from their second use on. */
    private static final String[] FINISH_WORDS = {"Ash", "Cobalt", "Copper", "Crimson", "Dusk",
            "Ember", "Frost", "Granite", "Indigo", "Jade", "Lichen", "Marble", "Moss", "Ochre",
            "Pearl", "Quartz", "Sand", "Slate", "Storm", "Teal", "Umber", "Violet", "Wave", "Zinc"};
    /** Base price of a skin by rank; each skin takes 1.0 to 2.6 times it. */
    private static final double[] RANK_PRICES = {0, 0.04, 0.12, 0.45, 2.10, 8.50, 30.00, 300.00};
    /** Skins per rank in a case (blue, purple, pink, red, yellow). */
    private static final int[] CASE_RANK_COUNTS = {0, 0, 0, 5, 4, 3, 2, 1};
    /** Skins per rank in a souvenir package, up to its top rank. */
    private static final int[] PACKAGE_RANK_COUNTS = {0, 3, 3, 3, 2, 2, 1};
    /** Top rank of souvenir packages 0..41 (collections 100..141). */
    private static final int[] PACKAGE_TOP_RANKS = {5, 3, 4, 4, 4, 5, 6, 4, 5, 5, 6, 6, 6, 6, 6,
            5, 5, 5, 5, 5, 4, 5, 5, 4, 6, 4, 6, 4, 3, 4, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
    /** Souvenir package that holds the Dragon Lore among its reds. */
    private static final int DRAGON_LORE_PACKAGE = 6;
    /** Gun item that OWNTHEMOSTEXPENSIVEITEMINTHEGAME looks for (inventory id 10251). */
    private static final int MOST_EXPENSIVE_GUN = 251;

    /**
     * The position in this list is the skin's inventory id. Entries are only appended during
     * construction, so ids stay the same as long as the build order and the tables stay the same.
     */
    public final ArrayList<Skin> skins = new ArrayList<>();
    /**
     * Inventory id 10000 + i refers to gunItems.get(i); the build adds 443 entries, indexes 0 to
     * 442.
     */
    public final ArrayList<GunItem> gunItems = new ArrayList<>();

    /** Free cases; the same index serves the paid openings and the package prices. */
    public final String[] caseNames = {"Bravo", "Breakout", "Broken Fang", "Clutch", "CS20",
            "Danger Zone", "Dreams & Nightmares", "eSports 2013", "eSports Winter", "eSports 2014",
            "Falchion", "Fracture", "Gamma", "Gamma 2", "Glove", "Horizon", "Huntsman", "Hydra",
            "Chroma", "Chroma 2", "Chroma 3", "Phoenix", "Prisma", "Prisma 2", "Recoil",
            "Revolution", "Revolver", "Riptide", "Shadow", "Shattered Web", "Snakebite", "Spectrum",
            "Spectrum 2", "Vanguard", "Weapon", "Weapon 2", "Weapon 3", "Wildfire", "Winter",
            "Kilowatt", "Gallery", "Fever", "Genesis Terminal", "Dead Hand Terminal"};
    /**
     * The constructor fills this by cycling four pictures, so case c shows art c % 4.
     */
    public final int[] caseImages = new int[caseNames.length];
    /**
     * Price of one opening: the 25 paid cases (PaidOpeningActivity.caseItemIds) cost about 1.15
     * times the expected value of their contents; the rest are plain package prices.
     */
    public final double[] unitPrices = {2.99, 40.99, 133.99, 180.99, 85.99, 104.99, 64.99, 10.99,
            55.99, 98.99, 37.99, 74.99, 121.99, 1.99, 79.99, 5.99, 211.99, 176.99, 329.99, 111.99,
            167.99, 8.99, 334.99, 48.99, 1.99, 2.49, 2.49, 2.49, 2.49, 2.49, 2.49, 2.49, 2.49, 2.49,
            2.49, 2.49, 2.49, 2.49, 2.49, 2.49, 2.49, 2.49, 2.49, 2.49};
    /**
     * There are 42 names, one per entry of PACKAGE_TOP_RANKS; the constructor reads that table for
     * each name, so the two must keep the same length.
     */
    public final String[] souvenirNames = {"Harbor", "Canyon", "Depot", "Quarry", "Foundry",
            "Summit", "Lagoon", "Outpost", "Citadel", "Marsh", "Bazaar", "Cargo", "Delta", "Ember",
            "Fjord", "Garrison", "Highland", "Ironworks", "Jungle", "Keystone", "Lighthouse", "Meadow",
            "Nexus", "Oasis", "Pier", "Quartz", "Ridge", "Station", "Tundra", "Uplink", "Valley",
            "Warehouse", "Yard", "Zenith", "Atrium", "Boulevard", "Crossing", "Dockyard", "Estate",
            "Factory", "Gorge", "Hangar"};
    /**
     * Even packages use package_art_1 and odd packages use package_art_2.
     */
    public final int[] souvenirImages = new int[souvenirNames.length];
    /** Collection ids of the souvenir packages: their skins carry the souvenir label. */
    public final int[] souvenirIds = new int[souvenirNames.length];

    /** Knife pools of the free cases (see OpeningResultTask), each listing the cases it serves. */
    public final int[] knivesCase1 = {1};
    public final int[] knivesCase2 = {2, 29, 35};
    public final int[] knivesCase3 = {3, 18, 21, 30};
    public final int[] knivesCase4 = {4};
    public final int[] knivesCase5 = {5, 19, 27, 28};
    public final int[] knivesCase6 = {6};
    public final int[] knivesCase7 = {7, 32};
    public final int[] knivesCase11 = {11};
    public final int[] knivesCase12 = {12};
    public final int[] knivesCase13 = {13, 34};
    public final int[] knivesCase14 = {14, 25};
    public final int[] knivesCase20 = {20};
    public final int[] knivesCase33 = {33};
    public final int[] knivesCase42 = {42};
    /**
     * Together the pools list every case index 0 to 43 exactly once; this default pool holds the
     * 19 cases without a pool of their own.
     */
    public final int[] knivesDefault = {0, 8, 9, 10, 15, 16, 17, 22, 23, 24, 26, 31, 36, 37, 38, 39, 40,
            41, 43};
    /** Pools of the gun items that come without StatTrak: plain knives and gloves. */
    public final int[] knifeParts = new int[0];
    /**
     * These are two separate empty arrays: because pools are told apart by identity, knifeParts
     * and gloveParts stay distinguishable although their contents are equal.
     */
    public final int[] gloveParts = new int[0];

    /** Market filters: skins of rank 1..6, then every gun item (as 10000 + index). */
    public final ArrayList<Integer> category1Ids = new ArrayList<>();
    public final ArrayList<Integer> category2Ids = new ArrayList<>();
    public final ArrayList<Integer> category3Ids = new ArrayList<>();
    public final ArrayList<Integer> category4Ids = new ArrayList<>();
    public final ArrayList<Integer> category5Ids = new ArrayList<>();
    public final ArrayList<Integer> category6Ids = new ArrayList<>();
    public final ArrayList<Integer> category7Ids = new ArrayList<>();

    /** Drawn over an item image, by wear (0 = BS .. 4 = FN). */
    public final int[] wearOverlays = {R.drawable.wear_overlay_0, R.drawable.wear_overlay_1,
            R.drawable.wear_overlay_2, R.drawable.wear_overlay_3, R.drawable.wear_overlay_4};
    /** 0 open, 1 completed, 2 new, 3 above the player's rank. */
    public final int[] achievementIcons = {R.drawable.achievement_icon_0,
            R.drawable.achievement_icon_1, R.drawable.achievement_icon_2,
            R.drawable.achievement_icon_3};
    /** "Title\ndescription" per Achievement.AchievementType ordinal. */
    public final int[] achievementTitleIds = {R.string.ach_title_0, R.string.ach_title_1,
            R.string.ach_title_2, R.string.ach_title_3, R.string.ach_title_4, R.string.ach_title_5,
            R.string.ach_title_6, R.string.ach_title_7, R.string.ach_title_8, R.string.ach_title_9,
            R.string.ach_title_10, R.string.ach_title_11, R.string.ach_title_12,
            R.string.ach_title_13, R.string.ach_title_14, R.string.ach_title_15,
            R.string.ach_title_16, R.string.ach_title_17, R.string.ach_title_18,
            R.string.ach_title_19, R.string.ach_title_20, R.string.ach_title_21,
            R.string.ach_title_22, R.string.ach_title_23, R.string.ach_title_24,
            R.string.ach_title_25, R.string.ach_title_26, R.string.ach_title_27,
            R.string.ach_title_28, R.string.ach_title_29, R.string.ach_title_30,
            R.string.ach_title_31, R.string.ach_title_32, R.string.ach_title_33,
            R.string.ach_title_34, R.string.ach_title_35, R.string.ach_title_36,
            R.string.ach_title_37, R.string.ach_title_38, R.string.ach_title_39,
            R.string.ach_title_40, R.string.ach_title_41, R.string.ach_title_42,
            R.string.ach_title_43, R.string.ach_title_44, R.string.ach_title_45,
            R.string.ach_title_46};
    /** Unlock banner text per ordinal; each starts with ach_unlocked_text. */
    public final int[] achievementTextIds = {R.string.ach_text_0, R.string.ach_text_1,
            R.string.ach_text_2, R.string.ach_text_3, R.string.ach_text_4, R.string.ach_text_5,
            R.string.ach_text_6, R.string.ach_text_7, R.string.ach_text_8, R.string.ach_text_9,
            R.string.ach_text_10, R.string.ach_text_11, R.string.ach_text_12, R.string.ach_text_13,
            R.string.ach_text_14, R.string.ach_text_15, R.string.ach_text_16, R.string.ach_text_17,
            R.string.ach_text_18, R.string.ach_text_19, R.string.ach_text_20, R.string.ach_text_21,
            R.string.ach_text_22, R.string.ach_text_23, R.string.ach_text_24, R.string.ach_text_25,
            R.string.ach_text_26, R.string.ach_text_27, R.string.ach_text_28, R.string.ach_text_29,
            R.string.ach_text_30, R.string.ach_text_31, R.string.ach_text_32, R.string.ach_text_33,
            R.string.ach_text_34, R.string.ach_text_35, R.string.ach_text_36, R.string.ach_text_37,
            R.string.ach_text_38, R.string.ach_text_39, R.string.ach_text_40, R.string.ach_text_41,
            R.string.ach_text_42, R.string.ach_text_43, R.string.ach_text_44, R.string.ach_text_45,
            R.string.ach_text_46};
    /** Rank needed for the paid openings. */
    public final int[] unlockLevels = {0};

    /**
     * Never reset, so each nextFinish call hands out a finish that no earlier call gave.
     */
    private int finishCount;

    private GameData() {
        int[] caseArt = {R.drawable.case_art_1, R.drawable.case_art_2, R.drawable.case_art_3,
                R.drawable.case_art_4};
        for (int c = 0; c < caseNames.length; c++) {
            caseImages[c] = caseArt[c % caseArt.length];
            // Case c uses weapons c * 7 to c * 7 + 13 modulo 35; for example case 5 wraps to
            // entries 0 to 13. Fourteen consecutive entries out of 35 are always distinct.
            int weapon = c * 7;
            for (int rank = rankBlue; rank <= rankYellow; rank++) {
                for (int k = 0; k < CASE_RANK_COUNTS[rank]; k++) {
                    // Yellow has one entry per case, which uses no weapon and does not advance
                    // weapon. Each case therefore adds 5 + 4 + 3 + 2 + 1 = 15 skins, so case c
                    // occupies indexes 15c to 15c + 14 (case 2 gets 30 to 44).
                    if (rank == rankYellow) {
                        addSkin(c, rank, R.drawable.item_rare, "Rare Special Item");
                    } else {
                        addSkin(c, rank, WEAPON_IMAGES[weapon % WEAPONS.length], WEAPONS[weapon % WEAPONS.length] + " | " + nextFinish());
                        weapon++;
                    }
                }
            }
        }
        // The daily gift's skins, looked up by name.
        addSkin(98, rankPurple, R.drawable.item_pp_bizon, "PP-Bizon | Osiris");
        addSkin(98, rankPink, R.drawable.item_awp, "AWP | BOOM");
        addSkin(98, rankRed, R.drawable.item_awp, "AWP | Asiimov");
        // Package skins start at index 663, after the 660 case skins and the 3 gift skins. Package
        // p uses weapons from p * 5 on, and its ranks run from gray up to PACKAGE_TOP_RANKS[p]. A
        // top rank of 3 gives 3 + 3 + 3 = 9 skins, and a top rank of 6 gives 14.
        for (int p = 0; p < souvenirNames.length; p++) {
            souvenirIds[p] = 100 + p;
            souvenirImages[p] = p % 2 == 0 ? R.drawable.package_art_1 : R.drawable.package_art_2;
            int weapon = p * 5;
            for (int rank = rankGray; rank <= PACKAGE_TOP_RANKS[p]; rank++) {
                for (int k = 0; k < PACKAGE_RANK_COUNTS[rank]; k++) {
                    // Only the red rank of package 6 gets the fixed finish, and it does not call
                    // nextFinish, so the counter does not move for it.
                    String finish = p == DRAGON_LORE_PACKAGE && rank == rankRed ? "Dragon Lore" : nextFinish();
                    addSkin(100 + p, rank, WEAPON_IMAGES[weapon % WEAPONS.length], WEAPONS[weapon % WEAPONS.length] + " | " + finish);
                    weapon++;
                }
            }
        }

        // Fifteen pools of 25 knives each give 375 knife items at gunItems indexes 0 to 374; the
        // knives of pool p start at KNIVES[p * 3] and cycle from there.
        int[][] pools = {knivesDefault, knivesCase1, knivesCase2, knivesCase3, knivesCase4,
                knivesCase5, knivesCase6, knivesCase7, knivesCase11, knivesCase12, knivesCase13,
                knivesCase14, knivesCase20, knivesCase33, knivesCase42};
        for (int p = 0; p < pools.length; p++) {
            for (int k = 0; k < 25; k++) {
                String knife = KNIVES[(p * 3 + k) % KNIVES.length];
                // gunItems.size() is the index the new item will get, so only index 251 costs
                // 3500: that is pool 10 (251 / 25) with k = 1. Other knives cost 90 + (k % 9) *
                // 35, which runs from 90 to 370.
                double price = gunItems.size() == MOST_EXPENSIVE_GUN ? 3500.00 : 90 + (k % 9) * 35;
                gunItems.add(new GunItem(pools[p], knife + " | " + nextFinish(), rankYellow, price, R.drawable.item_knife));
            }
        }
        // Adds 48 glove items at indexes 375 to 422, all with the gloveParts pool, priced 80 + (g
        // % 7) * 40, which runs from 80 to 320.
        for (int g = 0; g < GLOVES.length * 6; g++) {
            gunItems.add(new GunItem(gloveParts, GLOVES[g % GLOVES.length] + " | " + nextFinish(), rankYellow, 80 + (g % 7) * 40, R.drawable.item_gloves));
        }
        // Adds 20 plain knives at indexes 423 to 442, priced from the length of the name:
        // "Bayonet" has 7 letters, 7 % 5 = 2, so it costs 95 + 2 * 20 = 135.
        for (String knife : KNIVES) {
            gunItems.add(new GunItem(knifeParts, knife, rankYellow, 95 + (knife.length() % 5) * 20, R.drawable.item_knife));
        }

        // Index 0 is a null placeholder so a skin's rank indexes its list directly. No skin has
        // rank 0, and yellow skins are skipped because the list stops at index 6.
        ArrayList<ArrayList<Integer>> categories = new ArrayList<>();
        categories.add(null);
        categories.add(category1Ids);
        categories.add(category2Ids);
        categories.add(category3Ids);
        categories.add(category4Ids);
        categories.add(category5Ids);
        categories.add(category6Ids);
        for (int i = 0; i < skins.size(); i++) {
            if (skins.get(i).rank < rankYellow) {
                categories.get(skins.get(i).rank).add(i);
            }
        }
        for (int i = 0; i < gunItems.size(); i++) {
            category7Ids.add(10000 + i);
        }
    }

    /**
     * Every caller shares this one catalogue, and the first call pays the whole build cost.
     */
    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    private void addSkin(int collection, int rank, int image, String name) {
        // The base price for the rank is multiplied by 1.0, 1.4, 1.8, 2.2 or 2.6, chosen by the
        // skin's position modulo 5, then rounded to cents. For example, a rank-4 skin added when
        // size is 6 costs 2.10 * 1.4 = 2.94.
        double price = RANK_PRICES[rank] * (1 + (skins.size() % 5) * 0.4);
        skins.add(new Skin(AppUtils.roundToCents(price), collection, rank, image, name));
    }

    private String nextFinish() {
        int n = finishCount++;
        String word = FINISH_WORDS[n % FINISH_WORDS.length];
        // Calls 0 to 23 return the bare word and later calls add a number: call 24 gives "Ash 2",
        // and call 50 gives "Copper 3" because 50 % 24 = 2 and 50 / 24 + 1 = 3.
        return n < FINISH_WORDS.length ? word : word + " " + (n / FINISH_WORDS.length + 1);
    }
}
