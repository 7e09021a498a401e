/*
 * Abstract layer that hands its int unchanged to the a0_2 constructor.
 */
package app.serial2;

import androidx.work.a0_2;

public abstract class StructureKindBase extends a0_2 {
    public StructureKindBase(int i) {
        super(i);
    }
}
