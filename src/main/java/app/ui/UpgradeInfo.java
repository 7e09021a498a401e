/*
 * Immutable value holder for one upgrader grid cell. Every field is final and set once by the
 * constructor, so a cell's data cannot change after it is built.
 */
package app.ui;

/**
 * One cell of the upgrader item grid: an inventory item with its name and price. itemId is the
 * item's position in the inventory lists; id is the skin's id, -1 for knives and gloves.
 */
public final class UpgradeInfo {
    public final int id;
    public final String name;
    public final int imageResId;
    public final int itemId;
    public final int rarity;
    public final double price;
    public final int statTrak;
    public final int wear;

    /**
     * Arguments come in field order. id and itemId are both ints, so swapping them still compiles
     * but mixes up the skin id and the inventory position.
     */
    public UpgradeInfo(int id, String name, int imageResId, int itemId, int rarity, double price, int statTrak, int wear) {
        this.id = id;
        this.name = name;
        this.imageResId = imageResId;
        this.itemId = itemId;
        this.rarity = rarity;
        this.price = price;
        this.statTrak = statTrak;
        this.wear = wear;
    }
}
