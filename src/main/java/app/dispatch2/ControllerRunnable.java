/*
 * Runnable that calls one of three static methods of uk2 on the stored owner: kind 0 calls a, kind
 * 1 calls c, and every other value calls b.
 */
package app.dispatch2;

import yads.uk2;

public final class ControllerRunnable implements Runnable {
    public final int kind;
    public final uk2 owner;


    public ControllerRunnable(uk2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                uk2.a(this.owner);
                break;
            case 1:
                uk2.c(this.owner);
                break;
            default:
                uk2.b(this.owner);
                break;
        }
    }
}
