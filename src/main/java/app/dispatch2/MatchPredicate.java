/*
 * Predicate over m12 values that runs one of five static tests on oy1 with the stored owner: kind
 * 0 uses d, 1 uses c, 2 uses e, 3 uses a, and any other kind uses b.
 */
package app.dispatch2;

import yads.l22;
import yads.m12;
import yads.oy1;

public final class MatchPredicate implements l22 {
    public final int kind;
    public final oy1 owner;


    public MatchPredicate(oy1 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean a(m12 m) {
        switch (kind) {
            case 0:
                return oy1.d(this.owner, m);
            case 1:
                return oy1.c(this.owner, m);
            case 2:
                return oy1.e(this.owner, m);
            case 3:
                return oy1.a(this.owner, m);
            default:
                return oy1.b(this.owner, m);
        }
    }
}
