/*
 * Wraps an sk2 screen as a Runnable. Kind 0 calls sk2.a, kind 1 calls sk2.b, and any other kind
 * calls sk2.c.
 */
package app.dispatch2;

import yads.sk2;

public final class TaskRunner implements Runnable {

    public final sk2 screen;
    public final int kind;

    public TaskRunner(sk2 screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                sk2.a(this.screen);
                return;
        }
        switch (kind) {
            case 1:
                sk2.b(this.screen);
                return;
        }
        // Reached for every kind except 0 and 1, including negative values.
        sk2.c(this.screen);
    }
}
