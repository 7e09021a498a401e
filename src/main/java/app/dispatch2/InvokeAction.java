package app.dispatch2;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

/** Passes the received value, with a fixed target and name, to one of two {@link kb0} handlers. */
public final class InvokeAction implements nf1 {

    public final ye target;
    public final String name;
    public final int kind;

    public InvokeAction(ye target, String name, int kind) {
        this.kind = kind;
        this.target = target;
        this.name = name;
    }

    @Override
    public final void invoke(Object value) {
        // Kind 0 goes to kb0.a and any other kind to kb0.b. Both cast the value to af, so another
        // type throws ClassCastException.
        switch (kind) {
            case 0:
                String methodName = this.name;
                af event = (af) value;
                kb0.a(this.target, methodName, event);
                return;
        }
        String methodName = this.name;
        af event = (af) value;
        kb0.b(this.target, methodName, event);
    }
}
