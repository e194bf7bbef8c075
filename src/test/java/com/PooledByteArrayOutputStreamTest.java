/*
 * Checks that PooledByteArrayOutputStream takes its buffers from a BufferPool. When writes outgrow
 * the current buffer, it moves into a larger pooled one and returns the old buffer at that point.
 * It returns the last buffer on close and keeps every written byte in order.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PooledByteArrayOutputStreamTest {

    /** Records the buffers the stream takes and gives back. */
    static final class RecordingPool extends BufferPool {
        final List<byte[]> taken = new ArrayList<>();
        final List<byte[]> returned = new ArrayList<>();

        RecordingPool() {
            super(4096);
        }

        @Override
        public synchronized byte[] getBuffer(int len) {
            byte[] buf = super.getBuffer(len);
            taken.add(buf);
            return buf;
        }

        @Override
        public synchronized void returnBuffer(byte[] buf) {
            returned.add(buf);
            super.returnBuffer(buf);
        }
    }

    @Test
    public void growsPastFirstBufferKeepingBytesAndReturnsBuffersOnClose() throws Exception {
        RecordingPool pool = new RecordingPool();
        PooledByteArrayOutputStream stream = new PooledByteArrayOutputStream(pool, 16);
        // A 256-byte first buffer is expected even though 16 was requested.
        assertEquals(256, pool.taken.get(0).length);

        // Byte i holds (byte) i, so any byte lost or moved during growth breaks the final array
        // comparison.
        byte[] bytes = new byte[300];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        stream.write(bytes, 0, 200);
        stream.write(bytes[200]);
        stream.write(bytes, 201, 99);
        assertEquals(2, pool.taken.size());
        // The first 200 + 1 bytes fit in 256, but the last 99 bring the total to 300; the
        // replacement holds 600, twice that.
        assertEquals(600, pool.taken.get(1).length);
        assertEquals(1, pool.returned.size());
        assertSame(pool.taken.get(0), pool.returned.get(0));
        assertArrayEquals(bytes, stream.toByteArray());

        stream.close();
        assertEquals(2, pool.returned.size());
        assertSame(pool.taken.get(1), pool.returned.get(1));
    }
}
