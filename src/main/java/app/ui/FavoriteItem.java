/*
 * Holds one inventory grid cell. Every field except selected is fixed when the cell is built, and
 * selected starts as false until selection mode marks the cell.
 */
package app.ui;

/**
 * One cell of the inventory grid page. index is the item's position in the inventory lists in
 * sort mode 0, and its position in InventoryGridAdapter.grouped or sorted in modes 1 and 2. id is
 * the skin's id (-1 for knives and gloves), rarity 1 to 7.
 */
public final class FavoriteItem {
    public final int id;
    public final String name;
    public final int imageRes;
    public final int index;
    public final int rarity;
    public final int statTrak;
    /** Marked in selection mode for a bulk sale. */
    public boolean selected;

    public FavoriteItem(int id, String name, int imageRes, int index, int rarity, int statTrak) {
        this.id = id;
        this.name = name;
        this.imageRes = imageRes;
        this.index = index;
        this.rarity = rarity;
        this.statTrak = statTrak;
    }
}
