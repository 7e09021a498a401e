/*
 * Runnable that hands the stored pa0 value to a cl callback when run: kind 0 calls its method c
 * and any other kind calls d.
 */
package app.dispatch2;

import yads.cl;
import yads.pa0;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final cl callback;
    public final pa0 data;


    public CallbackRunnable(cl callback, pa0 data, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                callback.c(this.data);
                break;
            default:
                callback.d(this.data);
                break;
        }
    }
}
