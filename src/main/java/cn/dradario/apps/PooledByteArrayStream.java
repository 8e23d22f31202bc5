/*
 * Borrows the inherited buf from a ByteArrayPool: each growth takes a larger pooled buffer and
 * returns the old one, and close returns the current buffer.
 */
package cn.dradario.apps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** A variation of {@link java.io.ByteArrayOutputStream} that uses a
 * pool of byte[]. In the normal case, it doesn't allocate any new
 * memory.*/
public class PooledByteArrayStream extends ByteArrayOutputStream {

    private final ByteArrayPool pool;

    private static final int DEFAULT_CAPACITY = 256;

    public PooledByteArrayStream(ByteArrayPool pool) {
        this(pool, DEFAULT_CAPACITY);
    }

    public PooledByteArrayStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Requests at least 256 bytes, so a requested size of 10 still takes a 256-byte buffer.
        buf = this.pool.takeBuffer(
                Math.max(size, DEFAULT_CAPACITY));
    }

    private void ensureCapacity(int oneMore) {
        // With count 250 and a 256-byte buf, writing 10 bytes asks for (250+10)*2 = 520 bytes, and
        // the old data is copied before the old buffer goes back to the pool.
        if (count + oneMore > buf.length) {
            byte[] newbuf = pool.takeBuffer(
                    (count + oneMore) * 2);
            System.arraycopy(buf, 0, newbuf, 0, count);
            pool.put(buf);
            buf = newbuf;
        }
    }

    @Override
    public void close() throws IOException {
        // release the byte buffer
        pool.put(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.put(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        // Growing first leaves room, so the superclass write never needs to grow buf itself.
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset,
                                   int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
