/*
 * Immutable data for one market page cell. The rank decides which list index refers to:
 * pageItemIds for ranks 1 to 6, pageKnifeIds for rank 7.
 */
package app.ui;

/**
 * One cell of a market page: the item's price at FN, its picture and rarity 1 to 7 (7 for knives
 * and gloves), and its position in MarketFragment.pageItemIds (or pageKnifeIds for rarity 7).
 */
public final class ItemSlot {
    public final double price;
    public final int imageRes;
    public final int index;
    public final int rank;
    public final String name;

    public ItemSlot(double price, int imageRes, int index, int rank, String name) {
        this.price = price;
        this.imageRes = imageRes;
        this.index = index;
        this.rank = rank;
        this.name = name;
    }
}
