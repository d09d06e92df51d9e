/*
 * Stand-in for a Wi-Fi ultrasound probe, played on this machine (default 127.0.0.1, or the address in the system
 * property "pvus.probe.host", the same setting the app's connections read). It speaks the byte formats that
 * app.device.profile parses, and computes every frame it sends:
 *
 * Announce, UDP to <host>:52012 every 500 ms (DeviceMonitor.parsePacket, command 0x80), 56 bytes:
 *   55 AA FF 00, [4] length 56, [5] checksum (all bytes sum to 0 mod 256), [7] 0x80,
 *   [16..31] model code ("SL-1"), [32..55] device name "<model> <serial>" (the registry key), zero padded.
 *
 * NT stream, TCP 52001 (UdpFrameReceiver, FrameBuffer2, CameraController, FrameBuffer.feed). Chunks of 525 bytes:
 *   [0..7] sync 5A A5 FF 00 5A A5 FF 00, [8..11] header, [12..523] 512 payload bytes, [524] 0.
 *   A frame is 1 status chunk ([8] = FF marks the frame start; payload = the 512-byte status block) followed,
 *   while the probe runs, by one chunk per scan line ([8] 00, [9] line low, [10] line high, [11] frame number)
 *   and, in colour and PW modes, by the extra rows. Frozen, the probe sends the status chunk alone (5 a second).
 *   Status block: [8] active head (slot; a dual-head model sends that head's frame shape), [10] running 1/0,
 *   [11] gain (30..105), [12] zoom (depth index), [44] mode (0 B, 5 colour, 6 power, 7 PW).
 *   Commands read: 55 AA FF 00 <len> <chk> <cmd> 00 <value...>, len = byte 4:
 *   0x00 (24 bytes) gain frame: [14] countdown, [15] run, [17] gain, [19] zoom; run is taken while countdown > 0;
 *   0x01 (12 bytes) head switch, head in [9]; 0x10 settings, mode in [12]; 0x20 colour box, lines [16]..[17];
 *   0x30 PW gate, line [8], depth [10], PRF index [13]; 0x81 Wi-Fi channel, 0x82 harmonic, 0x84 focus, 0x85 dynamic range,
 *   0xF2 compound, each value in [8]; 0x83 (24 bytes) enhancement in [8], the 8 TGC values in [9..16].
 *
 * DF streams (StreamManager, TelemetryLink, FrameDecoder.feed, CameraController.process, FrameParser.process):
 *   TCP 5002 data: chunks of 525 bytes: sync (8), [8] header = mode << 4 | line >> 8, [9] line & FF,
 *   [10..521] 512 samples, [522..524] 0; lines 0..lines-1, then in colour/PW modes the extra rows.
 *   TCP 5003 control: the probe answers each command read (and at least every 500 ms) with the status
 *   5A A5 <st> <g>: st = running 80 | head 40 | channel << 2 (2 colour, 3 PW) | zoom; g = gain 0..127.
 *   The WHP model SL-3V (ProbeDevice) answers with a 12-byte block instead: AB BA <st> 00 <g> <zoom> <harmonic> <dr> 0...
 *   Commands read: 5A A5 <flags> <gain> (run bit 80 is taken while bit 20 is clear, zoom in bits 0-1, channel in 2-3),
 *   5C C5 <channel> x, 57 75 <head> 00, and the 16-byte parameter frames 5F F5 (mode in [8]), 58 85 (colour box,
 *   echoed back) and 59 95 (PW gate, echoed back as 24 bytes with the flow values: [16] 1, [17] vessel diameter
 *   mm x 10, [18..19] speed cm/s, [20..21] volume ml/min x 10, [22] 1, [23] angle code).
 *   TCP 5001 telemetry: accepted, nothing sent.
 *
 * Content (computed, per line): B-mode samples rise from 20 to 60 with depth, scaled by gain / 60, with bright
 * reflectors (255) at the sample depths BRIGHT_DEPTHS, and a B-line on line lines / 4: 200 from sample B_LINE_FROM down.
 * The probe starts frozen; the app runs it. Colour extra rows 0..15 (the last 16, reversed, for a model whose decoder
 * reverses its extra rows): a vessel centred at sample 256,
 * radius 32, with a parabolic velocity profile (signed bytes at even positions; unsigned power in mode 6) that
 * pulses once a second. PW extra rows 0..3: 16 new spectral lines a frame (4 a row, 128 bins each in FFT order: 0..63
 * flow towards the probe, 64..127 away; peak at pwPeakBin), rows 4..7 filled with FF; on a model with PW (or zone) PRFs
 * the frames come at the app's line rate (a line every 16 periods of its PRF, see period()); row 8: the frame's Doppler audio,
 * 128 stereo 16-bit samples at the PRF (forward, reverse), a tone at the shift; rows 9..31: signed 8-bit audio.
 *
 * Run by hand:  java stubs/probe/ProbeStandIn.java MODEL SERIAL [LINES [EXTRA_ROWS]]
 */
package probe;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import app.device.profile.BaseColorMode;
import app.device.profile.BaseProfile;
import app.device.profile.DeviceMonitor;
import app.device.profile.DualModeDevice;
import app.device.profile.FrameDecoder;
import app.device.profile.Program;

public class ProbeStandIn {
    public static final int ANNOUNCE_PORT = 52012, NT_PORT = 52001, TELEMETRY_PORT = 5001, DATA_PORT = 5002, CONTROL_PORT = 5003;
    public static final int CHUNK = 525, SAMPLES = 512;
    public static final int[] BRIGHT_DEPTHS = {64, 192, 320, 448};
    public static final int B_LINE_FROM = 128;
    static final byte[] SYNC = {0x5a, (byte) 0xa5, (byte) 0xff, 0, 0x5a, (byte) 0xa5, (byte) 0xff, 0};

    public final String model, serial, host;
    public int lines = 128, extraRows = 32, framesPerSecond = 20;
    public boolean flipped;                // the model's decoder reverses the extra rows (FrameDecoder.flipVertical)
    public int[] pwPrfs;                   // the model's PW PRFs (BaseProfile.advancedSettings), null if its session has none
    public int[] zonePrfs;                 // a colour-family model's PW PRF a depth zone (BaseColorMode.colorSettings.thresholds)
    public int[][] heads;                  // a dual-head model's lines and extra rows a head (slot), null for one head

    // probe state, set by the app's commands
    public volatile boolean running;       // frozen until the app runs it
    public volatile int gain = 60, zoom, mode, slot, channel, focus, dynamicRange, harmonic, compound, enhancement;
    public final int[] tgc = new int[8];
    public volatile int boxStart, boxEnd, gateLine, gateDepth, prfIndex;
    public volatile int commands, frames;

    volatile boolean stopped = true;
    final List<AutoCloseable> open = new ArrayList<>();

    public ProbeStandIn(String model, String serial) {
        this.model = model;
        this.serial = serial;
        this.host = System.getProperty("pvus.probe.host", "127.0.0.1");
        try {
            // the frame shape that model's session assembles (DeviceMonitor's registry): its lines and extra rows
            DeviceMonitor registry = new DeviceMonitor(null);
            registry.setSupportedModels(new String[]{model});
            Program device = registry.findDeviceByName(model + " " + serial);
            FrameDecoder canvas = device.createSession().canvas;
            if (canvas != null) {
                lines = canvas.dataRows;
                extraRows = canvas.redundantRows;
                flipped = canvas.flipVertical;
            }
            if (device instanceof DualModeDevice) {
                DualModeDevice dual = (DualModeDevice) device;
                heads = new int[2][];
                for (int h = 1; h >= 0; h--) {
                    dual.setMode(h);
                    FrameDecoder head = dual.createSession().canvas;
                    heads[h] = new int[]{head.dataRows, head.redundantRows};
                }
            }
            if (device instanceof BaseProfile && ((BaseProfile) device).advancedSettings.pwPrfCount > 0) {
                pwPrfs = ((BaseProfile) device).advancedSettings.pwPrfs;
            }
            if (device instanceof BaseColorMode) {
                zonePrfs = ((BaseColorMode) device).colorSettings.thresholds;
            }
        } catch (RuntimeException e) {
            // outside the app's host the models can't be built (they read its preferences): LINES and EXTRA_ROWS give it
        }
    }

    public static void main(String[] args) throws Exception {
        ProbeStandIn probe = new ProbeStandIn(args[0], args.length > 1 ? args[1] : "TEST01");
        if (args.length > 2) probe.lines = Integer.parseInt(args[2]);
        if (args.length > 3) probe.extraRows = Integer.parseInt(args[3]);
        probe.start();
        System.out.println("probe " + probe.model + " " + probe.serial + " on " + probe.host + ", Ctrl-C stops it");
        Thread.currentThread().join();
    }

    public synchronized void start() throws Exception {
        stopped = false;
        DatagramSocket udp = new DatagramSocket();
        track(udp);
        thread(() -> announce(udp));
        int[] ports = {NT_PORT, DATA_PORT, CONTROL_PORT, TELEMETRY_PORT};
        for (int port : ports) {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(host, port));
            track(server);
            thread(() -> accept(server, port));
        }
    }

    /** Closes every socket; the app sees the probe vanish. start() brings it back. */
    public synchronized void stop() {
        stopped = true;
        synchronized (open) {
            for (AutoCloseable c : open) {
                try { c.close(); } catch (Exception e) { }
            }
            open.clear();
        }
    }

    void track(AutoCloseable c) {
        synchronized (open) { open.add(c); }
    }

    void thread(Runnable r) {
        Thread t = new Thread(r, "probe-" + model);
        t.setDaemon(true);
        t.start();
    }

    void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { stopped = true; }
    }

    void announce(DatagramSocket udp) {
        byte[] p = new byte[56];
        header(p);
        p[7] = (byte) 0x80;
        put(p, 16, 16, model);
        put(p, 32, 24, model + " " + serial);
        checksum(p);
        while (!stopped) {
            try {
                udp.send(new DatagramPacket(p, p.length, InetAddress.getByName(host), ANNOUNCE_PORT));
            } catch (Exception e) {
                if (udp.isClosed()) return;
            }
            sleep(500);
        }
    }

    void accept(ServerSocket server, int port) {
        while (!stopped) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                track(s);
                thread(() -> serve(s, port));
            } catch (Exception e) {
                return;
            }
        }
    }

    void serve(Socket s, int port) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            if (port == NT_PORT) {
                thread(() -> readCommands(s, null));
                streamNt(s, out);
            } else if (port == DATA_PORT) {
                thread(() -> readCommands(s, null));
                streamDf(s, out);
            } else if (port == CONTROL_PORT) {
                s.setSoTimeout(500);
                readCommands(s, out);
            } else {
                byte[] b = new byte[4096];
                while (!stopped && in.read(b) >= 0) { }
            }
        } catch (Exception e) {
            // the app closed the link, or stop()
        } finally {
            try { s.close(); } catch (Exception e) { }
        }
    }

    // ---- streams ----

    void streamNt(Socket s, OutputStream out) throws Exception {
        int n = 0;
        while (!stopped && !s.isClosed()) {
            headShape();
            boolean live = running;
            int rows = live ? lines + (mode >= 5 ? extraRows : 0) : 0;
            byte[] frame = new byte[(rows + 1) * CHUNK];
            System.arraycopy(SYNC, 0, frame, 0, 8);
            frame[8] = (byte) 0xff;
            byte[] status = new byte[SAMPLES];
            status[8] = (byte) slot;
            status[10] = (byte) (live ? 1 : 0);
            status[11] = (byte) (gain & 127);
            status[12] = (byte) zoom;
            status[44] = (byte) mode;
            System.arraycopy(status, 0, frame, 12, SAMPLES);
            for (int row = 0; row < rows; row++) {
                int o = (row + 1) * CHUNK;
                System.arraycopy(SYNC, 0, frame, o, 8);
                frame[o + 9] = (byte) row;
                frame[o + 10] = (byte) (row >> 8);
                frame[o + 11] = (byte) n;
                System.arraycopy(row(row, n), 0, frame, o + 12, SAMPLES);
            }
            out.write(frame);
            out.flush();
            if (live) frames = ++n;
            sleep(live ? (long) (1000 * period()) : 200);
        }
    }

    void streamDf(Socket s, OutputStream out) throws Exception {
        int n = 0;
        while (!stopped && !s.isClosed()) {
            if (!running) {
                sleep(50);
                continue;
            }
            headShape();
            int m = mode;
            int rows = lines + (m >= 5 ? extraRows : 0);
            byte[] frame = new byte[rows * CHUNK];
            for (int row = 0; row < rows; row++) {
                int o = row * CHUNK;
                System.arraycopy(SYNC, 0, frame, o, 8);
                frame[o + 8] = (byte) (m << 4 | (row >> 8 & 15));
                frame[o + 9] = (byte) row;
                System.arraycopy(row(row, n), 0, frame, o + 10, SAMPLES);
            }
            out.write(frame);
            out.flush();
            frames = ++n;
            sleep((long) (1000 * period()));
        }
    }

    /** A dual-head probe sends the frame shape of its active head. */
    void headShape() {
        if (heads != null) {
            lines = heads[slot & 1][0];
            extraRows = heads[slot & 1][1];
        }
    }

    /** One 512-byte row of frame n: a scan line, or in colour/PW modes an extra row after the lines. */
    byte[] row(int row, int n) {
        byte[] b = new byte[SAMPLES];
        double t = n * period();
        double velocity = 0.3 + 0.7 * Math.max(0, Math.sin(2 * Math.PI * t)); // 0..1, one beat a second
        if (row < lines) {
            for (int i = 0; i < SAMPLES; i++) {
                int v = (20 + i * 40 / SAMPLES) * gain / 60;
                b[i] = (byte) Math.min(v, 254);
            }
            for (int d : BRIGHT_DEPTHS) {
                b[d] = (byte) 255;
                b[d + 1] = (byte) 255;
            }
            if (row == lines / 4) {
                for (int i = B_LINE_FROM; i < SAMPLES; i++) b[i] = (byte) Math.max(b[i] & 255, 200); // a B-line
            }
            return b;
        }
        int x = row - lines;
        if (mode == 5 || mode == 6) {
            if ((flipped ? extraRows - 1 - x : x) < 16) {   // where the model's session reads its 16 colour beams
                for (int i = 224; i <= 288; i += 2) {
                    double r = (i - 256) / 32.0;
                    int v = (int) Math.round(90 * (1 - r * r) * velocity);
                    b[i] = (byte) (mode == 5 ? v : 2 * v);
                }
            }
        } else if (mode == 7) {
            if (x < 4) {
                int peak = pwPeakBin(n);
                for (int i = 0; i < SAMPLES; i++) {
                    double d = (i % 128 - peak) / 3.0;
                    b[i] = (byte) Math.round(220 * Math.exp(-d * d));
                }
            } else if (x < 8) {
                java.util.Arrays.fill(b, (byte) 0xff);
            } else if (x == 8) {
                // the frame's Doppler audio: 128 stereo 16-bit samples at the PRF, the shift's tone on the forward channel
                for (int j = 0; j < 128; j++) {
                    int v = (int) Math.round(8000 * Math.sin(2 * Math.PI * pwPeakBin(n) / 128.0 * (n * 128 + j)));
                    b[j * 4] = (byte) v;
                    b[j * 4 + 1] = (byte) (v >> 8);
                }
            } else {
                for (int i = 0; i < SAMPLES; i++) {
                    int k = (x - 8) * SAMPLES + i + n * 12288;
                    b[i] = (byte) Math.round(100 * Math.sin(2 * Math.PI * (200 + 800 * velocity) * k / 44100.0));
                }
            }
        }
        return b;
    }

    /** Seconds a frame: in PW its 16 spectral lines at the app's line rate (a line every 16 periods of the PRF the app
     *  chose, or of the zone's PRF on a colour-family model), else 1 / framesPerSecond. */
    public double period() {
        return mode == 7 && pwPrfs != null ? 256.0 / pwPrfs[prfIndex & 7] : mode == 7 && zonePrfs != null ? 256.0 / zonePrfs[zoom] : 1.0 / framesPerSecond;
    }

    /** The spectral bin of the PW Doppler shift in frame n: bin / 128 of the PRF, flow towards the probe. */
    public int pwPeakBin(int n) {
        double velocity = 0.3 + 0.7 * Math.max(0, Math.sin(2 * Math.PI * n * period()));
        return (int) Math.round(40 * velocity);
    }

    // ---- commands ----

    /** Reads the app's commands from s; on the DF control link (reply != null) answers each with the status. */
    void readCommands(Socket s, OutputStream reply) {
        byte[] buf = new byte[8192];
        int len = 0;
        try {
            InputStream in = s.getInputStream();
            while (!stopped) {
                int r;
                try {
                    r = in.read(buf, len, buf.length - len);
                } catch (SocketTimeoutException e) {
                    r = 0;
                }
                if (r < 0) return;
                len += r;
                int used = 0;
                while (used < len) {
                    int c = command(buf, used, len - used, reply);
                    if (c == 0) break;
                    used += c;
                }
                System.arraycopy(buf, used, buf, 0, len - used);
                len -= used;
                if (len == buf.length) len = 0;
                if (reply != null) reply(reply, status());
            }
        } catch (Exception e) {
            // link closed
        }
    }

    /** Applies the command at b[o]; returns the bytes it took, 0 if it is not complete yet. */
    int command(byte[] b, int o, int n, OutputStream reply) throws Exception {
        int b0 = b[o] & 255, b1 = n > 1 ? b[o + 1] & 255 : -1;
        if (n < 4) return b0 == 0x55 || b0 == 0x5a || b0 == 0x5c || b0 == 0x57 || b0 == 0x5f || b0 == 0x58 || b0 == 0x59 ? 0 : 1;
        if (b0 == 0x55 && b1 == 0xaa && (b[o + 2] & 255) == 0xff && b[o + 3] == 0) {
            int size = Math.max(b[o + 4] & 255, 8);
            if (n < size) return 0;
            commands++;
            int cmd = b[o + 6] & 255, value = size > 8 ? b[o + 8] & 255 : 0;
            if (cmd == 0x00 && size >= 20) {
                if ((b[o + 14] & 255) > 0) running = b[o + 15] != 0;
                gain = b[o + 17] & 255;
                zoom = b[o + 19] & 3;
            } else if (cmd == 0x01 && size >= 10) {
                slot = b[o + 9] & 3;
            } else if (cmd == 0x10 && size >= 13) {
                mode = b[o + 12] & 255;
            } else if (cmd == 0x20 && size >= 18) {
                boxStart = b[o + 16] & 255;
                boxEnd = b[o + 17] & 255;
            } else if (cmd == 0x30 && size >= 14) {
                gateLine = value;
                gateDepth = b[o + 10] & 255;
                prfIndex = b[o + 13] & 255;
            } else if (cmd == 0x81) {
                channel = value;
            } else if (cmd == 0x82) {
                harmonic = value;
            } else if (cmd == 0x84) {
                focus = value;
            } else if (cmd == 0x85) {
                dynamicRange = value;
            } else if (cmd == 0x83 && size >= 17) {
                enhancement = value;
                for (int i = 0; i < 8; i++) tgc[i] = b[o + 9 + i] & 255;
            } else if (cmd == 0xf2) {
                compound = value;
            }
            return size;
        }
        if (b0 == 0x5a && b1 == 0xa5) {
            commands++;
            int flags = b[o + 2] & 255;
            if ((flags & 0x20) == 0) running = (flags & 0x80) != 0;
            zoom = flags & 3;
            if ((flags & 0x0c) != 0) mode = (flags & 0x0c) == 0x0c ? 7 : 5; // channel bits: 2 colour, 3 PW
            gain = (int) ((b[o + 3] & 127) / 127.0 * 75.0 + 30.0 + 0.5);
            return 4;
        }
        if (b0 == 0x5c && b1 == 0xc5) {
            commands++;
            channel = b[o + 2] & 255;
            return 4;
        }
        if (b0 == 0x57 && b1 == 0x75) {
            commands++;
            slot = b[o + 2] & 3;
            return 4;
        }
        if ((b0 == 0x5f && b1 == 0xf5) || (b0 == 0x58 && b1 == 0x85) || (b0 == 0x59 && b1 == 0x95)) {
            if (n < 16) return 0;
            commands++;
            byte[] echo = new byte[b0 == 0x59 ? 24 : 16];
            System.arraycopy(b, o, echo, 0, 16);
            if (b0 == 0x5f) {
                mode = b[o + 8] & 255;
            } else if (b0 == 0x58) {
                boxStart = b[o + 12] & 255;
                boxEnd = b[o + 13] & 255;
            } else {
                gateLine = b[o + 4] & 255;
                gateDepth = b[o + 6] & 255;
                prfIndex = b[o + 9] & 255;
                int speed = (int) Math.round(60 * (0.3 + 0.7 * Math.max(0, Math.sin(2 * Math.PI * frames * period()))));
                int volume = (int) Math.round(10 * Math.PI * 0.3 * 0.3 * speed * 60); // ml/min x 10, 6 mm vessel
                echo[16] = 1;
                echo[17] = 60;
                echo[18] = (byte) speed;
                echo[19] = (byte) (speed >> 8);
                echo[20] = (byte) volume;
                echo[21] = (byte) (volume >> 8);
                echo[22] = 1;
                echo[23] = 6;
            }
            if (reply != null && b0 != 0x5f) reply(reply, echo);
            return 16;
        }
        return 1;
    }

    byte[] status() {
        int channelBits = mode == 7 ? 3 : mode >= 5 ? 2 : 0;
        int st = (running ? 0x80 : 0) | (slot & 1) << 6 | channelBits << 2 | (zoom & 3);
        int g = (int) ((gain - 30) / 75.0 * 127.0 + 0.5);
        if (model.equals("SL-3V")) {
            return new byte[]{(byte) 0xab, (byte) 0xba, (byte) st, 0, (byte) (g & 127), (byte) (zoom & 3), (byte) harmonic, (byte) dynamicRange, 0, 0, 0, 0};
        }
        return new byte[]{0x5a, (byte) 0xa5, (byte) st, (byte) (g & 127)};
    }

    void reply(OutputStream out, byte[] b) throws Exception {
        synchronized (out) {
            out.write(b);
            out.flush();
        }
    }

    static void header(byte[] p) {
        p[0] = 0x55;
        p[1] = (byte) 0xaa;
        p[2] = (byte) 0xff;
        p[3] = 0;
        p[4] = (byte) p.length;
    }

    static void checksum(byte[] p) {
        int sum = 0;
        for (byte x : p) sum += x & 255;
        p[5] = (byte) (0 - sum);
    }

    static void put(byte[] p, int at, int max, String s) {
        byte[] b = s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, p, at, Math.min(b.length, max));
    }
}
