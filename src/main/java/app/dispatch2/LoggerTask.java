/*
 * Wraps an la1 player as a Runnable. Kind 0 calls la1.a with a fixed error text, kind 1 calls
 * la1.b, and any other kind calls the one-argument la1.a.
 */
package app.dispatch2;

import yads.la1;

/** Runs one of three {@link la1} actions selected by {@code kind}. */
public final class LoggerTask implements Runnable {

    public final la1 player;
    public final int kind;

    public LoggerTask(la1 player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 always passes this same literal message, so no caller can supply its own
                // text.
                la1.a(this.player, "Video player returned error");
                return;
        }
        switch (kind) {
            case 1:
                la1.b(this.player);
                return;
        }
        // Every kind except 0 and 1 ends here.
        la1.a(this.player);
    }
}
