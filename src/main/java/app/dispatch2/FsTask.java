/*
 * Wraps an fs owner and a g9_2 argument as a Runnable. Kind 0 passes both to fs.a, and any other
 * kind passes both to fs.b.
 */
package app.dispatch2;

import yads.fs;
import yads.g9_2;

/** Runs one of two {@link fs} callbacks selected by {@code kind}. */
public final class FsTask implements Runnable {

    public final fs owner;
    public final g9_2 argument;
    public final int kind;

    public FsTask(fs owner, g9_2 argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fs.a(owner, argument);
                return;
        }
        // Every kind except 0 lands here, so a kind of 5 behaves the same as a kind of 1.
        fs.b(owner, argument);
    }
}
