/*
 * Runnable that defers a call to a static method of ts with the stored owner and argument: kind 0
 * selects ts.a and any other value selects ts.b.
 */
package app.dispatch2;

import yads.g9_2;
import yads.ts;

public final class ArgumentRunnable implements Runnable {
    public final int kind;
    public final ts owner;
    public final g9_2 argument;


    public ArgumentRunnable(ts owner, g9_2 argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ts.a(this.owner, this.argument);
                break;
            default:
                ts.b(this.owner, this.argument);
                break;
        }
    }
}
