/*
 * Runnable carrying an untyped target, an int index and two longs. Kind 0 calls a on the target as
 * a cl, kind 1 passes it as an fm to gm.a, and other kinds use the h_2 in field b of a t2.b_2. A
 * target of the wrong type for its kind throws ClassCastException in run.
 */
package app.dispatch2;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.m2_2;

import e2.h_2;

import o2.y_2;

import yads.cl;
import yads.fm;
import yads.gm;

public final class TaskRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final int index;
    public final long start;
    public final long end;


    public TaskRunnable(Object target, int index, long start, long end, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        long start;
        long end;
        switch (kind) {
            case 0:
                cl callback = (cl) target;
                start = this.start;
                end = this.end;
                callback.a(index, start, end);
                break;
            case 1:
                fm task = (fm) this.target;
                start = this.start;
                end = this.end;
                gm.a(task, index, start, end);
                break;
            default:
                h_2 helper = ((t2.b_2) target).b;
                c2.m_2 queue = helper.e;
                // d gets m2_2.s of queue.d only when that list is non-empty, and null otherwise. k
                // then receives the event time, code 1006 and an e2.g_2 holding index, start and
                // end.
                e2.a_2 eventTime = helper.d(((ImmutableList) queue.d).isEmpty() ? null : (y_2) m2_2.s((ImmutableList) queue.d));
                helper.k(eventTime, 1006, new e2.g_2(eventTime, index, this.start, this.end));
                break;
        }
    }
}
