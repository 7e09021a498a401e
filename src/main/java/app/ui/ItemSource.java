package app.ui;

/**
 * Read-only accessors for an item's index, name and count.
 */
public interface ItemSource {
    public int getIndex();
    public String getName();
    public int getCount();
}
