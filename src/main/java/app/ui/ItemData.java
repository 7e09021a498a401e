/*
 * Mutable holder pairing a text label with a count and a limit.
 */
package app.ui;

public final class ItemData {
   public String label;
   public int count;
   public int limit;
}
