/*
 * A catalogue gun entry whose price is derived from its base price, a wear level and a StatTrak
 * flag, with results rounded to cents. Wear 0 to 3 scales the base price by 0.6, 0.7, 0.8 or 0.9,
 * and any other value, including 4, uses the full price. StatTrak multiplies the result by 1.7.
 * getRarity returns id.
 */
package app.ui;

/** A listed gun: parts, name, id, base price, image, and the chosen wear and StatTrak state. */
public final class GunItem implements ItemSource {

    public final int id;
    public final int[] parts;
    public final String name;
    public final double basePrice;
    public final int imageRes;
    /** Wear (0 = BS, 1 = WW, 2 = FT, 3 = MW, 4 = FN) and StatTrak flag (1 = applied). */
    public int wear;
    public int statTrak;

    public GunItem(int[] parts, String name, int id, double basePrice, int imageRes) {
        this.parts = parts;
        this.name = name;
        this.id = id;
        this.basePrice = basePrice;
        this.imageRes = imageRes;
        this.wear = 4;      // Default: FN
        this.statTrak = 0;
    }

    @Override public String getName() { return name; }
    @Override public int getRarity() { return id; }
    @Override public int getImageRes() { return imageRes; }
    public int[] getParts() { return parts; }

    /** Price for the currently selected wear and StatTrak state. */
    public double getPrice() {
        return priceForWear(wear);
    }

    /**
     * Uses the stored statTrak field. For example, base 10.00 at wear 2 with StatTrak gives 8.00 ×
     * 1.7 = 13.60.
     */
    public double priceForWear(int wearLevel) {
        double price;
        switch (wearLevel) {
            case 0:  price = basePrice * 0.6; break;
            case 1:  price = basePrice * 0.7; break;
            case 2:  price = basePrice * 0.8; break;
            case 3:  price = basePrice * 0.9; break;
            default: price = basePrice;       break;
        }
        if (statTrak == 1) price *= 1.7;
        return AppUtils.roundToCents(price);
    }

    /**
     * Same table as priceForWear, but the StatTrak factor comes from the argument, so it prices
     * any combination without changing the item's fields.
     */
    public double priceFor(int wearLevel, int statTrakFactor) {
        double price;
        switch (wearLevel) {
            case 0:  price = basePrice * 0.6; break;
            case 1:  price = basePrice * 0.7; break;
            case 2:  price = basePrice * 0.8; break;
            case 3:  price = basePrice * 0.9; break;
            default: price = basePrice;       break;
        }
        if (statTrakFactor == 1) price *= 1.7;
        return AppUtils.roundToCents(price);
    }

    public int getWear() { return wear; }

    /**
     * Any wear outside 1 to 4, including negative values, is labelled "(BS)".
     */
    public String getWearLabel() {
        if (wear == 4) return "(FN)";
        if (wear == 3) return "(MW)";
        if (wear == 2) return "(FT)";
        if (wear == 1) return "(WW)";
        return "(BS)";
    }

    /**
     * Reads only its argument, not the wear field; unknown codes give "BS".
     */
    public String getWearCode(int wearCode) {
        if (wearCode == 4) return "FN";
        if (wearCode == 3) return "MW";
        if (wearCode == 2) return "FT";
        if (wearCode == 1) return "WW";
        return "BS";
    }

    public void setWear(int w) { wear = w; }
}
