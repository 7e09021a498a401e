/*
 * Supplies an object built from a stored Context, chosen by kind, through the z43 get method.
 * Kinds 0 to 3 call sn0.e, sn0.a, sn0.b and sn0.c, and any other kind calls sn0.d.
 */
package app.dispatch2;

import android.content.Context;

import yads.sn0;
import yads.z43;

public final class ContextSupplier implements z43 {

    public final Context context;
    public final int kind;

    public ContextSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object get() {
        // Each switch holds one case, so the kinds are tested in the order 0, 1, 2, 3. A value
        // such as 7 or -1 matches none of them and ends at the last return.
        switch (kind) {
            case 0:
                return sn0.e(this.context);
        }
        switch (kind) {
            case 1:
                return sn0.a(this.context);
        }
        switch (kind) {
            case 2:
                return sn0.b(this.context);
        }
        switch (kind) {
            case 3:
                return sn0.c(this.context);
        }
            return sn0.d(this.context);
    }
}
