package com;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A {@link ByteArrayOutputStream} which acquires its internal buffer from a pool.
 */
public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final BufferPool pool;

    /**
     * @param pool the pool to acquire the buffer from.
     * @param size the initial buffer size.
     */
    public PooledByteArrayOutputStream(BufferPool pool, int size) {
        this.pool = pool;
        // The buffer is at least 256 bytes, even when a smaller size is asked for.
        this.buf = pool.getBuffer(Math.max(size, 256));
    }

    /**
     * Grows the buffer so that {@code minCapacity} more bytes fit.
     */
    private void ensureCapacity(int minCapacity) {
        // minCapacity counts bytes beyond count, not a total size.
        if (count + minCapacity <= buf.length) {
            return;
        }
        // Doubling the needed size limits regrowth; with count 300 and 10 more bytes, a 620 byte
        // buffer is taken.
        byte[] newBuf = pool.getBuffer((count + minCapacity) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);

        // The old buffer goes back to the pool only after its bytes were copied.
        pool.returnBuffer(buf);
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        pool.returnBuffer(buf);
        // Nulling buf keeps later writes from using a buffer already back in the pool.
        buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        // Return the buffer to the pool
        pool.returnBuffer(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
