/*
 * Wraps a HashSet and a va1 target as a Runnable that passes both, unchanged, to one static h81
 * method chosen by kind. Kinds 0 to 8 map in turn to h, d, c, f, i, a, g, j and e, and every other
 * kind reaches b.
 */
package app.dispatch2;

import java.util.HashSet;

import yads.h81;
import yads.va1;

/** Runs one of several {@link h81} actions on a set, selected by {@code kind}. */
public final class HashSetTask implements Runnable {

    /**
     * The constructor stores this reference as it is given and does not copy the set.
     */
    public final HashSet set;
    public final va1 target;
    public final int kind;

    public HashSetTask(HashSet set, va1 target, int kind) {
        this.kind = kind;
        this.set = set;
        this.target = target;
    }

    @Override
    public final void run() {
        // The kind numbers do not follow the alphabetical order of the h81 method names. For
        // example, kind 5 reaches h81.a and kind 2 reaches h81.c, so check this table before
        // renumbering.
        switch (kind) {
            case 0:
                h81.h(this.set, this.target);
                return;
        }
        switch (kind) {
            case 1:
                h81.d(this.set, this.target);
                return;
        }
        switch (kind) {
            case 2:
                h81.c(this.set, this.target);
                return;
        }
        switch (kind) {
            case 3:
                h81.f(this.set, this.target);
                return;
        }
        switch (kind) {
            case 4:
                h81.i(this.set, this.target);
                return;
        }
        switch (kind) {
            case 5:
                h81.a(this.set, this.target);
                return;
        }
        switch (kind) {
            case 6:
                h81.g(this.set, this.target);
                return;
        }
        switch (kind) {
            case 7:
                h81.j(this.set, this.target);
                return;
        }
        switch (kind) {
            case 8:
                h81.e(this.set, this.target);
                return;
        }
        // Covers kind 9 and any value outside 0 to 8, including negatives.
        h81.b(this.set, this.target);
    }
}
