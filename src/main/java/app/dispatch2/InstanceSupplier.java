/*
 * Supplier with two modes: kind 0 returns whatever oe0.a() yields, and any other kind builds a new
 * zd0 on every get call.
 */
package app.dispatch2;

import yads.oe0;
import yads.z43;
import yads.zd0;

public final class InstanceSupplier implements z43 {
    public final int kind;


    public InstanceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return oe0.a();
            default:
                return new zd0();
        }
    }
}
