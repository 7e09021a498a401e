package app.ui;

/**
 * This class only holds mutable fields, which start at false and 0.
 */
public final class SpinState {
    public boolean active;
    public int stage;
    public int bet;
    public int index;
}
