/*
 * Fallback that ignores its p30 argument and returns Java's shared immutable empty map.
 */
package app.dispatch2;

import java.util.Collections;
import java.util.Map;

import yads.p30;

public abstract class MapDefaults {
    public static Map emptyMap(p30 source) {
        return Collections.emptyMap();
    }
}
