/*
 * Immutable value holder for one contract inventory cell. Every field is set once through the
 * constructor and read when the grid binds the cell.
 */
package app.ui;

/**
 * One cell of the contract's inventory grid (UpgraderGridAdapter): itemIndex is the item's place
 * in the inventory lists; for a gun id is -1 and rarity holds the gun's id.
 */
public final class UpgraderItem {
    public final int id;
    public final int imageRes;
    public final int itemIndex;
    public final int rarity;
    public final double price;
    public final int statTrak;
    public final int wear;

    /**
     * Unlike UpgradeInfo, there is no name, and the image comes before the index in the argument
     * order.
     */
    public UpgraderItem(int id, int imageRes, int itemIndex, int rarity, double price, int statTrak, int wear) {
        this.id = id;
        this.imageRes = imageRes;
        this.itemIndex = itemIndex;
        this.rarity = rarity;
        this.price = price;
        this.statTrak = statTrak;
        this.wear = wear;
    }
}
