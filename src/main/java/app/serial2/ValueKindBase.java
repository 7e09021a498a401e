/*
 * Abstract parent of PrimitiveKind that passes its int straight to a0_2.
 */
package app.serial2;

import androidx.work.a0_2;

public abstract class ValueKindBase extends a0_2 {
    public ValueKindBase(int i) {
        super(i);
    }
}
