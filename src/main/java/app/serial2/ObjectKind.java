/*
 * Final a0_2 subtype exposing a single shared INSTANCE built with 12.
 */
package app.serial2;

import androidx.work.a0_2;

public final class ObjectKind extends a0_2 {
    public static final ObjectKind INSTANCE = new ObjectKind(12);

    public ObjectKind(int i) {
        super(i);
    }
}
