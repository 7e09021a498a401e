/*
 * Provides static pass-throughs to an n73 stream, with the stream first and its arguments after
 * it.
 */
package app.dispatch2;

import java.io.IOException;

import yads.kb2;
import yads.l30;
import yads.n73;

/** Forwarding helpers for {@link n73}. */
public abstract class SampleStreams {
    /**
     * Arguments keep their order, and the int result and any IOException come straight from
     * stream.a.
     */
    public static int readSample(n73 stream, l30 into, int flags, boolean connectToQueue) throws IOException {
        return stream.a(into, flags, connectToQueue);
    }

    /**
     * Writes nothing itself. It passes the length and buffer on to the stream's a method.
     */
    public static void writeSample(n73 stream, int length, kb2 buffer) {
        stream.a(length, buffer);
    }
}
