/*
 * Holds one catalogue item's fixed price, identifiers and display name, plus a mutable wear grade
 * and stat-trak flag, and derives its price and wear labels from them. The two price methods share
 * one formula and differ only in where the stat-trak flag comes from. As an ItemSource it exposes
 * tier as the image resource and rank as the rarity.
 */
package app.ui;

// In-game skin with a wear grade and a stat-trak flag.
public final class Skin implements ItemSource {
    public final double basePrice;
    public final int id;
    public final String name;
    public final int rank;
    public final int tier;
    /**
     * Grades 0 to 4, with 4 the default. setWear accepts any int; a value above 4 or below 0 shows
     * as BS in the labels but prices at the full 1.0 multiplier.
     */
    public int wear;
    /**
     * Only the value 1 counts as stat-trak; any other value prices as plain.
     */
    public int statTrak;

    public Skin(double basePrice, int id, int rank, int tier, String name) {
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.basePrice = basePrice;
        this.tier = tier;
        this.wear = 4;
        this.statTrak = 0;
    }

    // Price is basePrice * wear multiplier (0.6, 0.7, 0.8, 0.9 for wear 0-3, else 1.0) *
    // statTrakMult (1.7 if statTrak, else 1.0), rounded to cents.
    public final double priceAtWear(int wear) {
        // With basePrice 10.0, wear 2 and statTrak 1, the price is 10.0 * 0.8 = 8.0, then 8.0 *
        // 1.7 = 13.6.
        double q;
        switch (wear) {
            case 0: q = 0.6; break;
            case 1: q = 0.7; break;
            case 2: q = 0.8; break;
            case 3: q = 0.9; break;
            default: q = 1.0; break;
        }
        double price = basePrice * q;
        return AppUtils.roundToCents(statTrak == 1 ? price * 1.7 : price);
    }

    // Same formula as priceAtWear, but the stat-trak flag is passed in
    // instead of read from the skin.
    public final double priceAtWearFlagged(int wear, int statTrak) {
        double q;
        switch (wear) {
            case 0: q = 0.6; break;
            case 1: q = 0.7; break;
            case 2: q = 0.8; break;
            case 3: q = 0.9; break;
            default: q = 1.0; break;
        }
        double price = basePrice * q;
        return AppUtils.roundToCents(statTrak == 1 ? price * 1.7 : price);
    }

    public final int getWear() {
        return wear;
    }

    public final String getWearLabel() {
        if (wear == 4) return "(FN)";
        if (wear == 3) return "(MW)";
        if (wear == 2) return "(FT)";
        if (wear == 1) return "(WW)";
        return "(BS)";
    }

    public final void setWear(int wear) {
        this.wear = wear;
    }

    /**
     * Unlike getWearLabel, this takes the grade as an argument and leaves out the parentheses.
     */
    public final String wearCode(int wear) {
        if (wear == 4) return "FN";
        if (wear == 3) return "MW";
        if (wear == 2) return "FT";
        if (wear == 1) return "WW";
        return "BS";
    }

    // ItemSource implementation
    @Override
    public final String getName() { return this.name; }
    @Override
    public final int getImageRes() { return this.tier; }
    @Override
    public final int getRarity() { return this.rank; }
}
