/*
 * Runnable that delivers the stored Exception to a cl callback, with the mapping reversed from
 * CallbackRunnable: kind 0 calls d and any other kind calls c.
 */
package app.dispatch2;

import yads.cl;

public final class ErrorCallbackRunnable implements Runnable {
    public final int kind;
    public final cl callback;
    public final Exception error;


    public ErrorCallbackRunnable(cl callback, Exception error, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                callback.d(this.error);
                break;
            default:
                callback.c(this.error);
                break;
        }
    }
}
