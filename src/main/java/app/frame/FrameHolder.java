/*
 * Holds a shared all-null FrameEntry constant and one mutable static current entry.
 */
package app.frame;

public abstract class FrameHolder {
    public static final FrameEntry EMPTY = new FrameEntry(null, null, null);
    public static FrameEntry current;
}
