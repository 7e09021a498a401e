/*
 * Adapter that forwards every call to one ao0, so it can be passed where an of1, eo0 or nf1 is
 * needed.
 */
package app.dispatch2;

import yads.ao0;
import yads.do0;
import yads.eo0;
import yads.ew0;
import yads.ne2;
import yads.nf1;
import yads.of1;

public final class DelegatingConsumer implements of1, eo0, nf1 {
    public final ao0 delegate;


    public DelegatingConsumer(ao0 delegate) {
        this.delegate = delegate;
    }

    /**
     * Here and in invoke the untyped argument is cast to ne2, so any other type throws
     * ClassCastException before the delegate is reached.
     */
    @Override
    public void a(Object arg, ew0 listener) {
        this.delegate.a((ne2) arg, listener);
    }

    public void b(do0 event) {
        this.delegate.b(event);
    }

    @Override
    public void invoke(Object arg) {
        this.delegate.c((ne2) arg);
    }
}
