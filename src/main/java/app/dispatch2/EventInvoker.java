/*
 * Callback that, when invoked, passes its stored ye target and pa0 data, plus the argument cast to
 * af, to one of four static methods of kb0 chosen by kind.
 */
package app.dispatch2;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.pa0;
import yads.ye;

public final class EventInvoker implements nf1 {
    public final int kind;

    public final ye target;

    public final pa0 data;


    public EventInvoker(ye target, pa0 data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void invoke(Object arg) {
        pa0 data;
        ye target;
        // Mapping: 0 calls c, 1 calls a, 2 calls b, and any other value calls d. An argument that
        // is not an af throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                data = this.data;
                target = this.target;
                kb0.c(target, data, (af) arg);
                break;
            case 1:
                data = this.data;
                target = this.target;
                kb0.a(target, data, (af) arg);
                break;
            case 2:
                data = this.data;
                target = this.target;
                kb0.b(target, data, (af) arg);
                break;
            default:
                data = this.data;
                target = this.target;
                kb0.d(target, data, (af) arg);
                break;
        }
    }
}
