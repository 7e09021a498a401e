/*
 * An immutable record for one paid-case grid cell; a chance of 2500 means 2500 / 10000, or 25
 * percent.
 */
package app.ui;

/**
 * A cell of a paid case's contents grid (SkinAdapter): the item's FN price, picture, rarity,
 * chance out of 10000 and name.
 */
public final class GridEntry {
    public final double price;
    public final int imageId;
    public final int rarity;
    public final int chance;
    public final String name;

    public GridEntry(double price, int imageId, int rarity, int chance, String name) {
        this.price = price;
        this.imageId = imageId;
        this.rarity = rarity;
        this.chance = chance;
        this.name = name;
    }
}
