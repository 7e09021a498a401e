/*
 * Callback that forwards its argument, cast to ne2, together with the stored de2 target, to one of
 * nine static methods of ao0 picked by kind.
 */
package app.dispatch2;

import yads.ao0;
import yads.de2;
import yads.ne2;
import yads.nf1;

public final class TargetInvoker implements nf1 {
    public final int kind;
    public final de2 target;


    public TargetInvoker(de2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void invoke(Object arg) {
        // Kinds 0 to 6 map in order to c through i, 7 maps to a, and any other value, negatives
        // included, maps to b. An argument that is not an ne2 throws ClassCastException.
        switch (kind) {
            case 0:
                ao0.c(this.target, (ne2) arg);
                break;
            case 1:
                ao0.d(this.target, (ne2) arg);
                break;
            case 2:
                ao0.e(this.target, (ne2) arg);
                break;
            case 3:
                ao0.f(this.target, (ne2) arg);
                break;
            case 4:
                ao0.g(this.target, (ne2) arg);
                break;
            case 5:
                ao0.h(this.target, (ne2) arg);
                break;
            case 6:
                ao0.i(this.target, (ne2) arg);
                break;
            case 7:
                ao0.a(this.target, (ne2) arg);
                break;
            default:
                ao0.b(this.target, (ne2) arg);
                break;
        }
    }
}
