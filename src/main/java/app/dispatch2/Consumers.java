package app.dispatch2;

import yads.sp;

/** Handler for {@link sp} that does nothing. */
public abstract class Consumers {
    /**
     * Takes the target and does nothing with it.
     */
    public static void consume(sp target) {}
}
