/*
 * Adapter that implements an1 by handing both arguments of a, unchanged, to the stored jn1.
 */
package app.dispatch2;

import yads.an1;
import yads.jn1;
import yads.mo;
import yads.t63;

public final class ResultForwarder implements an1 {
    public final jn1 delegate;


    public ResultForwarder(jn1 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void a(mo mo, t63 t) {
        this.delegate.a(mo, t);
    }
}
