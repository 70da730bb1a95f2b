/*
 * Lends byte buffers for reads and keeps returned ones in a list whose total length stays at or
 * below sizeLimit. Both methods are synchronized, so one pool can be shared by several threads.
 */
package app.liveness;

import java.util.ArrayList;
import java.util.List;

/** Reuses read buffers, keeping at most sizeLimit bytes of them. */
public class BytePool {
    public final int sizeLimit;
    public final List<byte[]> buffers = new ArrayList<>();
    public int currentSize;

    public BytePool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * First fit: returns the first kept buffer at least length long, which may be larger; if none
     * fits, a new array of exactly length is made.
     */
    public synchronized byte[] getBuf(int length) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = buffers.get(i);
            if (buf.length >= length) {
                currentSize -= buf.length;
                buffers.remove(i);
                return buf;
            }
        }
        return new byte[length];
    }

    public synchronized void returnBuf(byte[] buf) {
        // A buffer longer than the whole limit is dropped rather than kept.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffers.add(buf);
        currentSize += buf.length;
        // The oldest returned buffers are dropped first. With a 4096 limit holding 1024 + 2048,
        // returning another 2048 makes 5120; removing the 1024 leaves 4096.
        while (currentSize > sizeLimit) {
            currentSize -= buffers.remove(0).length;
        }
    }
}
