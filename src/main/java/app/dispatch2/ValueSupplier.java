/*
 * Supplies a value derived from a stored pe0 through the z43 get method. Kind 0 calls sn0.a and
 * any other kind calls sn0.b.
 */
package app.dispatch2;

import yads.pe0;
import yads.sn0;
import yads.z43;

public final class ValueSupplier implements z43 {

    public final pe0 value;
    public final int kind;

    public ValueSupplier(pe0 value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return sn0.a(this.value);
        }
        // Every kind other than 0 lands here, so for example 1 and 5 give the same result.
        return sn0.b(this.value);
    }
}
