/*
 * Abstract base that passes its int straight to the a0_2 constructor.
 */
package app.serial2;

import androidx.work.a0_2;

public abstract class ElementKindBase extends a0_2 {
    public ElementKindBase(int i) {
        super(i);
    }
}
