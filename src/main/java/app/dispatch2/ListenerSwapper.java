/*
 * Hands over from one nk0 to another. If both are the same object, nothing happens. Otherwise the
 * new one gets b(null) and the old one gets a(null), and a null side is skipped.
 */
package app.dispatch2;

import yads.nk0;
import yads.pk0;

public abstract class ListenerSwapper {
    public static void swapListener(nk0 old, nk0 _new) {
        if (old != _new) {
            if (_new != null) {
                _new.b(null);
            }
            if (old != null) {
                old.a((pk0) null);
            }
        }
    }
}
