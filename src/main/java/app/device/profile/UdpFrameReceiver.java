/*
 * Receives frame data over a socket connection, reassembles it into fixed 525-byte records and
 * feeds these to the session callback. startPolling runs poll every 50 ms on a Timer. While not
 * yet receiving, poll retries connectLinks every 20th tick; once the connection reports status
 * through updateStatus, the callback is enabled, a PacketDrainThread is started, and poll writes
 * whatever the callback returns on each tick. Incoming bytes are copied into the drain thread's
 * queue, and that thread packs them into frameAssembler, cuts records and groups them into batches
 * that each start with a record whose byte 8 is 0xFF, passing every finished batch to
 * processPacket. receiving and receiveThread are shared between the socket callbacks, the timer
 * and the drain thread, and threadLock guards starting and stopping the thread.
 */
package app.device.profile;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UdpFrameReceiver extends NtProbe implements FrameBuffer2.Listener {
    public FrameBuffer2 frameAssembler;
    public SocketConnection socket;
    /**
     * True between startPolling and stopPolling; poll does nothing otherwise.
     */
    public boolean streaming;
    /**
     * Set by updateStatus and cleared by onLinkClosed. It decides whether poll sends callback data
     * or retries the connection, and it is what isConnected reports.
     */
    public boolean receiving;
    public Timer pollTimer;
    /**
     * Counts poll ticks while streaming; passed to readValue and used to space out reconnect
     * attempts.
     */
    public int tickCount2;
    /**
     * Static, so every receiver shares it; read from a system property with a built-in default and
     * replaced by setHostAddress.
     */
    public static String hostAddress = System.getProperty("pvus.probe.host", "192.168.1.1");
    public Object threadLock = new Object();
    public PacketDrainThread receiveThread = null;


    @Override
    public void onLinkClosed(SocketConnection connection) {
        // Only the first close after a receiving period acts: it disables the callback, clears the
        // drain queue and sets stopped, so the thread exits after its current pass. Nulling
        // receiveThread makes onDataReceived drop any later data and lets updateStatus start a new
        // thread.
        if (this.receiving) {
            this.receiving = false;
            NtProbe.NtCallback cb = this.callback;
            if (cb != null) {
                cb.setEnabled(false);
            }
            synchronized (this.threadLock) {
                if (this.receiveThread != null) {
                    PacketDrainThread t = this.receiveThread;
                    t.queue.clear();
                    t.stopped = true;
                    this.receiveThread = null;
                }
            }
        }
    }

    @Override
    public void poll() {
        if (!this.streaming) {
            return;
        }
        // At 50 ms per tick, 20 ticks put one second between connection attempts.
        this.tickCount2++;
        if (this.receiving) {
            NtProbe.NtCallback cb = this.callback;
            if (cb != null) {
                // A null result from readValue means nothing is written on this tick.
                byte[] data = cb.readValue(this.tickCount2);
                if (data != null) {
                    this.socket.write(data, 5000);
                }
            }
        } else if (this.tickCount2 % 20 == 0) {
            connectLinks();
        }
    }

    public UdpFrameReceiver(Session session) {
        super(session);
    }

    @Override
    public void connectLinks() {
        // The socket is created lazily with this receiver as its handler, and is created again
        // after closeLinks nulls it.
        if (this.socket == null) {
            this.socket = new SocketConnection(this);
        }
        if (!this.socket.isConnected()) {
            // Port 52001 with a 1000 timeout; poll repeats the call every 20th tick for as long as
            // receiving stays false.
            this.socket.connect(hostAddress, 52001, 1000);
        }
    }

    @Override
    public void updateStatus(SocketConnection connection) {
        // Only the first report after a closed link starts the drain thread; threadLock keeps this
        // start from overlapping a stop in onLinkClosed.
        if (!this.receiving) {
            this.receiving = true;
            NtProbe.NtCallback cb = this.callback;
            if (cb != null) {
                cb.setEnabled(true);
            }
            synchronized (this.threadLock) {
                if (this.receiveThread == null) {
                    this.receiveThread = new PacketDrainThread();
                    this.receiveThread.setPriority(5);
                    this.receiveThread.start();// 启动处理线程
                }
            }
            this.socket.setReadTimeout(5000);
        }
    }

    @Override
    public void onDataReceived(SocketConnection connection, byte[] data, int length) {
        // Bytes are dropped when there is no frameAssembler, no data, or no drain thread yet. A
        // copy of exactly length bytes is queued, so the queued array does not share storage with
        // data.
        if (this.frameAssembler != null && length > 0) {
            byte[] copy = new byte[length];
            System.arraycopy(data, 0, copy, 0, length);
            PacketDrainThread thread = this.receiveThread;
            if (thread != null) {
                thread.enqueue(copy);
            }
        }
        // The read timeout is refreshed on every callback, including those that carry no data.
        this.socket.setReadTimeout(5000);
    }

    public void setHostAddress(String address) {
        // Updates the shared static address, which takes effect at the next connect.
        hostAddress = address;
    }

    public void processPacket(byte[] data) {
        // Runs on the drain thread, and batches hold whole 525-byte records. A batch whose first
        // record has byte 8 equal to 0xFF sends the 512 bytes starting at offset 12 to sendData,
        // and any batch of two or more records (1050 bytes or more) also goes to onData. For
        // example, a three-record batch of 1575 bytes reaches onData, while a single flagged
        // record reaches only sendData.
        if (data.length >= 525) {
            if ((data[8] & 255) == 255) {
                byte[] configData = new byte[512];
                System.arraycopy(data, 12, configData, 0, configData.length);
                NtProbe.NtCallback cb2 = this.callback;
                if (cb2 != null) {
                    cb2.sendData(configData);
                }
            }
            if (data.length >= 1050) {
                NtProbe.NtCallback cb = this.callback;
                if (cb != null) {
                    cb.onData(data);// 数据处理
                }
            }
        }
    }

    @Override
    public void closeLinks() {
        if (this.socket != null) {
            // Nulling the socket makes the next connectLinks build a new one.
            this.socket.disconnect();
            this.socket = null;
        }
    }

    @Override
    public boolean isConnected() {
        // Reflects the receiving flag, not the socket's own state.
        return this.receiving;
    }

    @Override
    public void startPolling() {
        Timer timer = this.pollTimer;
        // tickCount2 is reset only when a timer was still running; after stopPolling, the count
        // carries on from where it stopped.
        if (timer != null) {
            timer.cancel();
            this.pollTimer = null;
            this.tickCount2 = 0;
        }
        closeLinks();
        this.pollTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                UdpFrameReceiver.this.poll();
            }
        };
        // The first tick runs at once and the rest every 50 ms; a tick that runs before streaming
        // is set below simply returns.
        this.pollTimer.schedule(timerTask, 0, 50);// 启动轮询线程
        this.streaming = true;
    }

    @Override
    public void stopPolling() {
        // Must follow startPolling, since pollTimer is dereferenced without a null check; clearing
        // streaming first makes any remaining tick return.
        this.streaming = false;
        this.pollTimer.cancel();
        this.pollTimer = null;
        closeLinks();
    }

    public class PacketDrainThread extends Thread {
        /**
         * FIFO of received copies: the socket side adds at the end and run takes from index 0,
         * both under the queue's own lock.
         */
        public ArrayList<byte[]> queue = new ArrayList<>();
        /**
         * Bytes queued but not yet taken; enqueue uses this count to throttle the producer.
         */
        public int queuedBytes = 0;
        public boolean stopped = false;

        public PacketDrainThread() {

        }

        @Override
        public void run() {
            super.run();
            while (!this.stopped) {
                while (this.queue.size() > 0) {
                    byte[] next = null;
                    // Only the removal is locked; parsing below runs outside the lock, so enqueue
                    // is not held up.
                    synchronized (this.queue) {
                        if (this.queue.size() > 0) {
                            next = this.queue.get(0);
                            this.queue.remove(0);
                            this.queuedBytes -= next.length;
                        }
                    }
                    if (next != null) {// 处理wifi写入的数据
                        FrameBuffer2 frameAssembler = UdpFrameReceiver.this.frameAssembler;
                        int consumed = 0;
                        while (consumed < next.length) {
                            // If primaryBuffer is full, the pending bytes are discarded by
                            // resetting primaryLength before more are copied in.
                            int space = frameAssembler.primaryBuffer.length - frameAssembler.primaryLength;
                            if (space <= 0) {
                                frameAssembler.primaryLength = 0;
                                space = frameAssembler.primaryBuffer.length;
                            }
                            // Packets larger than the free space go in over several passes. For
                            // example, with a 2000-byte buffer holding 1950 bytes and assuming
                            // syncToFrame drops nothing, a 300-byte packet first goes in as 50
                            // bytes. The record loop then cuts 525-byte records until 425 remain,
                            // and the next pass copies the other 250, leaving 675 and then 150
                            // after one more record.
                            int chunk = Math.min(space, next.length - consumed);
                            if (chunk <= 0) {
                                break;
                            }
                            System.arraycopy(next, consumed, frameAssembler.primaryBuffer, frameAssembler.primaryLength, chunk);
                            frameAssembler.primaryLength += chunk;
                            consumed += chunk;
                            while (true) {
                                frameAssembler.syncToFrame();// 同步数据帧头
                                // At most one record's worth is kept waiting; a buffer of exactly
                                // 525 bytes is not cut until more arrives.
                                if (frameAssembler.primaryLength <= 525) {
                                    break;
                                }
                                // A record with byte 8 equal to 0xFF starts a new batch. The
                                // records collected so far are copied out and passed to
                                // processPacket on this thread, and then the batch restarts.
                                if ((frameAssembler.primaryBuffer[8] & 255) == 255) {
                                    if (frameAssembler.secondaryLength > 0) {
                                        byte[] data2 = new byte[frameAssembler.secondaryLength];
                                        System.arraycopy(frameAssembler.secondaryBuffer, 0, data2, 0, frameAssembler.secondaryLength);
                                        FrameBuffer2.Listener listener = frameAssembler.listener;
                                        if (listener != null) {
                                            ((UdpFrameReceiver) listener).processPacket(data2);
                                        }
                                    }
                                    frameAssembler.secondaryLength = 0;
                                }
                                // If another record would overflow secondaryBuffer, the partial
                                // batch is dropped rather than grown.
                                if (frameAssembler.secondaryLength + 525 > frameAssembler.secondaryBuffer.length) {
                                    frameAssembler.secondaryLength = 0;
                                }
                                System.arraycopy(frameAssembler.primaryBuffer, 0, frameAssembler.secondaryBuffer, frameAssembler.secondaryLength, 525);
                                frameAssembler.secondaryLength += 525;
                                frameAssembler.primaryLength -= 525;
                                if (frameAssembler.primaryLength > 0) {
                                    // Shifts the remaining bytes down by one record, so the next
                                    // record starts at index 0.
                                    for (int i = 0; i < frameAssembler.primaryLength; i++) {
                                        frameAssembler.primaryBuffer[i] = frameAssembler.primaryBuffer[i + 525];
                                    }
                                }
                            }
                        }
                    }
                }
                try {
                    // Waits 5 ms between drain passes; an interrupt is only logged and the loop
                    // continues.
                    sleep(5);
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }

        public void enqueue(byte[] buffer) {
            boolean wait = false;
            synchronized (this.queue) {
                this.queue.add(buffer);
                this.queuedBytes += buffer.length;
                // Above 84000 queued bytes (160 records of 525), the caller sleeps for 10 ms.
                // sleep here is the static Thread.sleep, so it slows the thread delivering data,
                // not this drain thread.
                if (this.queuedBytes > 84000) {
                    wait = true;
                }
            }
            if (wait) {
                try {
                    sleep(10);
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }
    }

}
