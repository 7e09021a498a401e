/*
 * Callback that passes the stored ye target, int index and long time, plus its argument cast to
 * af, to one of two kb0.a overloads chosen by which constructor built it.
 */
package app.dispatch2;

import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

public final class TimedEventInvoker implements nf1 {

    public final int kind;
    public final ye target;
    public final int index;
    public final long time;


    /**
     * The parameter order target, time, index sets kind 0, which passes time before index.
     */
    public TimedEventInvoker(ye target, long time, int index) {
        this.kind = 0;
        this.target = target;
        this.time = time;
        this.index = index;
    }


    /**
     * The parameter order target, index, time sets kind 1, which passes index before time.
     */
    public TimedEventInvoker(ye target, int index, long time) {
        this.kind = 1;
        this.target = target;
        this.index = index;
        this.time = time;
    }

    @Override
    public final void invoke(Object arg) {
        long time;
        ye target;
        int index;
        switch (kind) {
            case 0:
                index = this.index;
                target = this.target;
                time = this.time;
                kb0.a(target, time, index, (af) arg);
                break;
            default:
                time = this.time;
                target = this.target;
                index = this.index;
                kb0.a(target, index, time, (af) arg);
                break;
        }
    }
}
