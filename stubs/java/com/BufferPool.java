// Stand-in for the network library's byte array pool: only the members this project calls.
package com;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out byte arrays of at least the asked size and keeps returned ones for reuse, up to a
 * total of sizeLimit bytes.
 */
public class BufferPool {
    private final List<byte[]> buffers = new ArrayList<>();
    private final int sizeLimit;
    private int currentSize;

    public BufferPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** The smallest kept array that fits, or a new one of exactly len bytes. */
    public synchronized byte[] getBuffer(int len) {
        int best = -1;
        for (int i = 0; i < buffers.size(); i++) {
            int length = buffers.get(i).length;
            if (length >= len && (best < 0 || length < buffers.get(best).length)) {
                best = i;
            }
        }
        if (best < 0) {
            return new byte[len];
        }
        byte[] buf = buffers.remove(best);
        currentSize -= buf.length;
        return buf;
    }

    /** Keeps the array for reuse; null, one already kept, or one past the limit is dropped. */
    public synchronized void returnBuffer(byte[] buf) {
        // When full this drops the new array, where the library pool evicts old ones.
        if (buf == null || currentSize + buf.length > sizeLimit) {
            return;
        }
        for (byte[] kept : buffers) {
            if (kept == buf) {
                return;
            }
        }
        buffers.add(buf);
        currentSize += buf.length;
    }
}
