/*
 * Final a0_2 subtype with one shared INSTANCE, built with 12.
 */
package app.serial2;

import androidx.work.a0_2;

public final class ListKind extends a0_2 {
    public static final ListKind INSTANCE = new ListKind(12);

    public ListKind(int i) {
        super(i);
    }
}
