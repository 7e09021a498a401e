/*
 * Serves as a Handler.Callback for one of three owners chosen by kind. Kinds 0 and 1 cast self to
 * nj0 or qf1 and return that owner's answer for the message. Any other kind treats self as an hd0
 * and walks its CopyOnWriteArraySet of h_2 holders, handing each pending builder to the listener
 * set at owner.i. The message itself is not read on that path.
 */
package app.dispatch2;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.internal.ads.hd0;

import java.util.concurrent.CopyOnWriteArraySet;

import y1.h_2;

import yads.nj0;
import yads.qf1;

/** Handler callback that forwards messages to the owner selected by {@code kind}. */
public final class MessageHandler implements Handler.Callback {

    public final Object self;
    public final int kind;

    public MessageHandler(Object self, int kind) {
        this.kind = kind;
        this.self = self;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0:
                return ((nj0) this.self).a(message);
        }
        switch (kind) {
            case 1:
                return ((qf1) this.self).a(message);
        }
        // A self object that does not match the cast for its kind throws ClassCastException here
        // or in the cases above.
        hd0 owner = (hd0) this.self;
        // Iteration over a CopyOnWriteArraySet uses a snapshot, so holders added during the loop
        // are not visited until a later message.
        for (h_2 listenerHolder : (CopyOnWriteArraySet<h_2>) owner.a) {
            y1.g_2 listenerSet = (y1.g_2) owner.i;
            // A holder is flushed only when d is false and c is true. Resetting b and clearing c
            // before the call means each pending builder is delivered at most once.
            if (!listenerHolder.d && listenerHolder.c) {
                androidx.media3.common.o_2 objectBuilder = listenerHolder.b.b();
                listenerHolder.b = new androidx.media3.common.n_2(0);
                listenerHolder.c = false;
                listenerSet.b(listenerHolder.a, objectBuilder);
            }
            // stop early when another flush is already queued
            if (((y1.o_2) owner.h).a.hasMessages(1)) {
                break;
            }
        }
        // This path reports every message as handled, even when the loop exits early.
        return true;
    }
}
