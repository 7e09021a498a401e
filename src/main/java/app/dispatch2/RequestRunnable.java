/*
 * Runnable that holds a cn1 owner plus three values and, when run, calls one of the owner's own
 * instance methods with subject, data and extra in that order.
 */
package app.dispatch2;

import yads.cn1;
import yads.dn1;
import yads.im1;
import yads.wf1;

public final class RequestRunnable implements Runnable {

    public final int kind;


    public final cn1 owner;

    public final dn1 subject;

    public final wf1 data;

    public final im1 extra;


    public RequestRunnable(cn1 owner, dn1 subject, wf1 data, im1 extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.subject = subject;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        im1 extra;
        wf1 data;
        // Kind 0 calls b, 1 calls a, and any other value calls c. The constructor does not reject
        // a null owner, so a null owner fails only when run executes, with NullPointerException.
        switch (kind) {
            case 0:
                data = this.data;
                extra = this.extra;
                owner.b(this.subject, data, extra);
                break;
            case 1:
                data = this.data;
                extra = this.extra;
                owner.a(this.subject, data, extra);
                break;
            default:
                data = this.data;
                extra = this.extra;
                owner.c(this.subject, data, extra);
                break;
        }
    }
}
