/*
 * Runnable that calls one of four static methods of jm on the stored owner: kind 0 calls b, 1
 * calls a, 2 calls c, and any other value calls d.
 */
package app.dispatch2;

import yads.jm;

public final class OwnerRunnable implements Runnable {
    public final int kind;
    public final jm owner;


    public OwnerRunnable(jm owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                jm.b(this.owner);
                break;
            case 1:
                jm.a(this.owner);
                break;
            case 2:
                jm.c(this.owner);
                break;
            default:
                jm.d(this.owner);
                break;
        }
    }
}
