/*
 * A mutable holder for one flood board cell, filled in by the code that builds the board.
 */
package app.ui;

/**
 * One cell of the flood board: its column x and row y, its colour, and whether the player owns
 * it. The fields start at false and 0.
 */
public final class FloodCell {
    public boolean owned;
    public int y;
    public int x;
    public int color;
}
