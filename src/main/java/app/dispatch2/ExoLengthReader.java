package app.dispatch2;

import java.nio.ByteBuffer;

import yads.jc0;

/** Reads the length stored under the "exo_len" key, or -1 when it is absent. */
public abstract class ExoLengthReader {
    public static long readLength(jc0 request) {
        byte[] bytes = (byte[]) request.b.get("exo_len");
        if (bytes != null) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // Reads the first eight bytes as a big-endian long, and throws
            // BufferUnderflowException if the stored array is shorter.
            return buffer.getLong();
        } else {
            return -1;
        }
    }
}
