/*
 * Callback that forwards its argument, cast to ne2, to a static method of ao0 together with the
 * stored de2 target and int index: kind 0 selects ao0.a and any other kind selects ao0.b.
 */
package app.dispatch2;

import yads.ao0;
import yads.de2;
import yads.ne2;
import yads.nf1;

public final class IndexedTargetInvoker implements nf1 {
    public final int kind;

    public final de2 target;

    public final int index;


    public IndexedTargetInvoker(de2 target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    /**
     * An argument that is not an ne2 throws ClassCastException.
     */
    @Override
    public final void invoke(Object arg) {
        int index;
        de2 target;
        switch (kind) {
            case 0:
                index = this.index;
                target = this.target;
                ao0.a(target, index, (ne2) arg);
                break;
            default:
                index = this.index;
                target = this.target;
                ao0.b(target, index, (ne2) arg);
                break;
        }
    }
}
