package app.device.profile;

import java.util.ArrayList;

/**
 * Pool of recent 128-byte blocks. Packing appends the blocks of the input that are not
 * mostly 0xFF bytes, drops the oldest blocks beyond the capacity, and returns the whole
 * pool as one array.
 */
public class BufferPool {

    /**
     * Single instance shared by callers; its fields are public and changed in place.
     */
    public static BufferPool shared = new BufferPool();

    public int pageSize = 8;
    public int pagesPerBlock = 4;

    public int capacity = 2000;
    public int limit = 4000;

    public ArrayList<byte[]> buffers = new ArrayList<byte[]>();

    public boolean resizing = false;

    public void refill() {
        synchronized (buffers) {
            buffers.clear();

            // Integer division, so with the defaults 4000 / 8 * 4 gives 2000 blocks, and a limit
            // of 4007 gives the same.
            this.capacity = (limit / pageSize) * pagesPerBlock;

            // After this the pool holds exactly capacity zeroed blocks, so packing evicts one old
            // block for each block it adds.
            for (int i=0; i<this.capacity; i++) {
                byte[] buf = new byte[128];
                buffers.add(buf);
            }
        }
    }

    public void setLimit(int limit) {
        int oldCapacity = this.capacity;
        this.limit = limit;

        this.capacity = (this.limit / pageSize) * pagesPerBlock;

        // Keeps the current blocks when the new limit rounds to the same capacity.
        if (oldCapacity == this.capacity) {
            //No need to refill
            return;
        }

        // While set, pack adds nothing and only returns the current pool.
        resizing = true;
        //Rebuild the pool with empty blocks at the new capacity
        refill();

        //Packing stays paused for one second after a resize
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared on the background thread about one second later, even if the sleep is
                // interrupted.
                resizing = false;
            }
        }.start();
    }

    public synchronized void resize(int pageSize, int pagesPerBlock) {
        int oldCapacity = this.capacity;
        this.pageSize = pageSize;
        this.pagesPerBlock = pagesPerBlock;
        this.capacity = (this.limit / this.pageSize) * this.pagesPerBlock;
        if (oldCapacity != this.capacity) {
            refill();
        }
    }

    /**
     * Adds each 128-byte block of the given buffer that is not mostly 0xFF to the pool,
     * then returns the contents of the pool.
     * @param bitmap The bitmap data to pack.
     * @return The pooled blocks, 128 bytes each.
     */
    public byte[] pack(byte[] bitmap) {

        if (!resizing) {
            // Only whole 512-byte groups are read, each as four 128-byte blocks; a 1300-byte input
            // scans 8 blocks and ignores the last 276 bytes.
            int blockCount = bitmap.length / 512;

            boolean filling = false;

            for (int i = 0; i < blockCount * 4; i++) {
                boolean isUnique = true;
                // -1 is the byte 0xFF, so the count below counts 0xFF bytes.
                byte unique = -1;

                int zeroCount = 0;

                //Skip blocks with at least 120 bytes of 0xFF
                for (int j = 0; j < 128; j++) {
                    byte b = bitmap[(i * 128)+j];
                    if (b == unique) {
                        zeroCount++;

                        if (zeroCount >= 120) {
                            isUnique = false;
                            break;
                        }
                    }
                }

                if (isUnique) {
                    byte[] buf = new byte[128];
                    //Copy this block
                    synchronized (buffers) {
                        System.arraycopy(bitmap, (i * 128), buf, 0, 128);

                        buffers.add(buf);

                        // Only one block was just added, so one removal brings the size back to
                        // capacity.
                        if (buffers.size() > capacity) {
                            //Remove the first item
                            buffers.remove(0);
                        }
                    }

                    // Only the first kept block of each call gets the extra copies, so it appears
                    // five times in all.
                    if (!filling) {
                        filling = true;
                        synchronized (buffers) {
                            for (int j = 0; j < 4; j++) {
                                buf = new byte[128];

                                //The first kept block is added four more times
                                System.arraycopy(bitmap, (i * 128), buf, 0, 128);

                                buffers.add(buf);

                                if (buffers.size() > capacity) {
                                    //Remove the first item
                                    buffers.remove(0);
                                }
                            }
                        }
                    }
                }
            }
        }

        //Copy all bytes into a single array
        byte[] output = new byte[capacity*128];
        synchronized (buffers) {
            // Block i lands at offset i * 128; if the pool holds fewer than capacity blocks, the
            // tail of the output stays zero.
            for (int i = 0; i < buffers.size(); i++) {
                System.arraycopy(buffers.get(i), 0, output, i * 128, 128);
            }
        }

        return output;
    }
}
