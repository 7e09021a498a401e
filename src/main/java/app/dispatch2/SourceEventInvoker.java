/*
 * Callback that passes the stored ye target, nx0 source and va0 value, plus its argument cast to
 * af, to kb0.b when kind is 0 or to kb0.a for any other kind. An argument that is not an af throws
 * ClassCastException.
 */
package app.dispatch2;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.nx0;
import yads.va0;
import yads.ye;

public final class SourceEventInvoker implements nf1 {
    public final int kind;

    public final nx0 source;

    public final va0 value;

    public final ye target;


    public SourceEventInvoker(ye target, nx0 source, va0 value, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.value = value;
    }

    @Override
    public final void invoke(Object arg) {
        switch (kind) {
            case 0:
                kb0.b(this.target, this.source, this.value, (af) arg);
                break;
            default:
                kb0.a(this.target, this.source, this.value, (af) arg);
                break;
        }
    }
}
