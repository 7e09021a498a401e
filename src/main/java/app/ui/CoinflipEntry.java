/*
 * Immutable: every field is final and set once by the constructor, so a cell keeps the price and
 * inventory index it was built with even if the inventory changes afterwards.
 */
package app.ui;

/**
 * One cell of the coinflip item grid: an inventory item with its price at its wear and StatTrak
 * state. itemIndex is the item's position in the inventory lists; id is the skin's id, -1 for
 * knives and gloves.
 */
public final class CoinflipEntry {
    public final int id;
    public final int imageResId;
    /**
     * Index into the AppInitializer lists; it stays valid only while no item before it is removed.
     */
    public final int itemIndex;
    public final int rarity;
    public final double price;
    public final int statTrak;
    public final int quality;

    public CoinflipEntry(int id, int imageResId, int itemIndex, int rarity, double price, int statTrak, int quality) {
        this.id = id;
        this.imageResId = imageResId;
        this.itemIndex = itemIndex;
        this.rarity = rarity;
        this.price = price;
        this.statTrak = statTrak;
        this.quality = quality;
    }
}
