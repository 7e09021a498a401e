package app.ui;

/**
 * Read-only accessors for an item's picture, name and rarity.
 */
public interface ItemSource {
    public int getImageRes();
    public String getName();
    public int getRarity();
}
