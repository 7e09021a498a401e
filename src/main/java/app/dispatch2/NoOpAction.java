package app.dispatch2;

/** Action that does nothing. */
public abstract class NoOpAction {
    /**
     * Has no effect. MultiDispatcher.release delegates here.
     */
    public static void noop() {
    }
}
