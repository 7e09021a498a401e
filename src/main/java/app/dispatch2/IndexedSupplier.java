/*
 * Supplier that returns the result of a static method of pj applied to the stored int: kind 0 uses
 * pj.a and any other kind uses pj.b.
 */
package app.dispatch2;

import yads.pj;
import yads.z43;

public final class IndexedSupplier implements z43 {

    public final int kind;

    public final int value;


    public IndexedSupplier(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return pj.a(this.value);
            default:
                return pj.b(this.value);
        }
    }
}
