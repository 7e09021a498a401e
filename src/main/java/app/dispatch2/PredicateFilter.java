/*
 * Acts as a pg2 predicate. Kind 0 tests a Map.Entry with rd0.a, and any other kind tests a String
 * through the String overload of rd0.a. An input of the wrong type throws ClassCastException.
 */
package app.dispatch2;

import java.util.Map;

import yads.pg2;
import yads.rd0;

public final class PredicateFilter implements pg2 {

    public final int kind;

    public PredicateFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean apply(Object t) {
        switch (kind) {
            case 0:
                return rd0.a((Map.Entry) t);
        }
        return rd0.a((String) t);
    }
}
