/*
 * Static fallbacks that ignore their arguments: one always returns the constant sk0.a, and the
 * other two do nothing.
 */
package app.dispatch2;

import yads.nx0;
import yads.pk0;
import yads.sk0;
import yads.tk0;

public abstract class DefaultHandlers {
    public static sk0 defaultResult(tk0 tk, pk0 pk, nx0 nx) {
        return sk0.a;
    }

    public static void noOpStart(tk0 tk) {
    }

    public static void noOpEnd(tk0 tk) {
    }
}
