/*
 * Callback that carries a ye target, an int index and two long values, and on invoke passes them,
 * with the argument cast to af, to a static kb0 method.
 */
package app.dispatch2;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

public final class RangeEventInvoker implements nf1 {

    public final int kind;
    public final ye target;
    public final int index;
    public final long start;
    public final long end;


    public RangeEventInvoker(ye target, int index, long start, long end, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void invoke(Object arg) {
        long end;
        long start;
        ye target;
        int index;
        // Kind 0 uses kb0.a and any other value uses kb0.b. Both receive the fields in the order
        // target, index, start, end, and an argument that is not an af throws ClassCastException.
        switch (kind) {
            case 0:
                index = this.index;
                target = this.target;
                start = this.start;
                end = this.end;
                kb0.a(target, index, start, end, (af) arg);
                break;
            default:
                index = this.index;
                target = this.target;
                start = this.start;
                end = this.end;
                kb0.b(target, index, start, end, (af) arg);
                break;
        }
    }
}
