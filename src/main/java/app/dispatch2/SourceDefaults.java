/*
 * No-op fallbacks for ts1: apply does nothing, and both getters always return null.
 */
package app.dispatch2;

import yads.jm1;
import yads.nx0;
import yads.ts1;

public abstract class SourceDefaults {
    public static void apply(ts1 ts, jm1 jm) {
    }

    public static byte[] getBytes(ts1 ts) {
        return null;
    }

    public static nx0 getSource(ts1 ts) {
        return null;
    }
}
