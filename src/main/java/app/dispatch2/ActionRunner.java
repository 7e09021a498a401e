/*
 * Wraps a gi1 instance and a kind code as a Runnable so that one static gi1 action can run later.
 * Kind 0 calls b, kind 1 calls c, and any other kind calls a, each with the stored instance.
 */
package app.dispatch2;

import yads.gi1;

/** Runs one of three {@link gi1} actions selected by {@code kind}. */
public final class ActionRunner implements Runnable {

    public final gi1 master;
    public final int kind;

    public ActionRunner(gi1 master, int kind) {
        this.kind = kind;
        this.master = master;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                gi1.b(this.master);
                return;
        }
        switch (kind) {
            case 1:
                gi1.c(this.master);
                return;
        }
        // Reached for every kind except 0 and 1, including negative values.
        gi1.a(this.master);
    }
}
