/*
 * Runs a USB sampling session. onStart starts the sampler's data queue and polling thread.
 * getChunk builds the 512-byte control block for each frame, and writeChunk turns each returned
 * data buffer into a decoded frame record sent to the DeviceMonitor in key. The two share state:
 * getChunk sets the sampler's buffer count and poll interval, and it shifts the steering tag that
 * writeChunk passes to the filter. Commands fed to process start or pause recording, and each call
 * reports the recording flag to the listener. onPause stops both threads through their stopped
 * flags.
 */
package app.device.profile;

import java.util.Date;

public class Recorder extends BModeState {

    /**
     * Number of 512-byte main image blocks per data buffer. writeChunk drops any buffer shorter
     * than mainBlocks*512 bytes.
     */
    public int mainBlocks;
    /**
     * Extra 512-byte blocks that follow the main part outside modes 0 and 1. getChunk requests
     * them, and writeChunk decodes them for modes 5, 6 and 7.
     */
    public int auxBlocks;
    public UsbSampler encoderThread;

    public boolean recording;
    /**
     * setCount keeps this within 30..105. The default 0x50 (80) becomes 85 in byte 4 of the
     * control block.
     */
    public int quality;
    /**
     * 128 curve bytes built by setVgain and copied into bytes 128..255 of every control block.
     */
    public byte[] pattern;
    /**
     * Steering tag that writeChunk passes to the filter. getChunk moves lastTag into it before
     * storing a new lookup, so it trails the newest tag by one chunk. It is reset to 0 when the
     * level is 0 or when mode 7 is unsupported.
     */
    public int prevTag;
    public int lastTag;
    /**
     * When set, getChunk mirrors the frame builder's low/high bytes and the packet address against
     * frameCount.
     */
    public boolean reversed;
    public int frameCount;
    public boolean paused;

    public Recorder() {
        mainBlocks = 128;
        auxBlocks = 32;
        encoderThread = null;
        recording = false;
        zoom = 2;
        quality = 0x50;
        pattern = new byte[128];
        prevTag = 0;
        lastTag = 0;
        paused = false;
    }

    @Override
    public void onStart() {
        // A sampler that already exists is left alone, so repeated onStart calls do not start
        // extra threads.
        if (encoderThread != null) {
            return;
        }

        UsbSampler enc = new UsbSampler(this);
        encoderThread = enc;

        if (enc.dataQueue == null) {
            enc.dataQueue = enc.new DataQueue(null);
            enc.dataQueue.start();
        }

        if (enc.pollingThread == null) {
            // The device is reset and its output enabled before the polling thread starts, so
            // polling begins on a prepared device.
            enc.resetDevice();
            enc.setOutputEnabled(true);
            enc.pollingThread = enc.new PollingThread(null);
            enc.pollingThread.start();
        }
    }

    @Override
    public byte[] getChunk(int frameIndex) {
        UsbSampler encoder;
        int bufferCount;
        // Modes 0 and 1 fetch only the main blocks. Every other mode also fetches auxBlocks. For
        // example, with 256 main and 32 aux blocks that is 288 blocks.
        if (mode == 0 || mode == 1) {
            encoder = encoderThread;
            bufferCount = mainBlocks;
        } else {
            encoder = encoderThread;
            bufferCount = mainBlocks + auxBlocks;
        }
        encoder.setBufferCount(bufferCount);

        boolean inverted = isInverted();
        UxCameraBase prog1 = (UxCameraBase) program;
        // The poll interval comes from the program's limit for the mode and the inversion.
        // UscDevice returns 88, or 107 when inverted, for modes 0 and 1, and 128 otherwise.
        int poll = prog1.getLimit(mode, inverted);
        encoderThread.setPollInterval(poll);

        byte[] output = new byte[512];
        byte value = (byte) 0x55;
        output[0] = value;
        output[1] = (byte) 0xAA;

        if (recording) {
            output[2] = 1;
        } else {
            output[2] = 0;
        }

        int seed = zoom & 0xFF;
        output[3] = (byte) seed;

        // Quality 30..105 is mapped onto 0..127.
        int modifier = Math.max(Math.min(quality, 105), 30);
        // For example, quality 80 gives 50/75 = 0.667, then 0.667*127 + 0.5 = 85.2, which
        // truncates to 85. The +0.5 rounds to the nearest value.
        float factor = (float) modifier - 30.0f;
        float factor1 = factor / (105.0f - 30.0f);
        float factor2 = factor1 * 127.0f + 0.5f;
        int factor3 = (int) factor2;
        int rate = Math.max(Math.min(factor3, 127), 0) & 0xFF;
        output[4] = (byte) rate;

        output[5] = 0;
        output[6] = 0;
        output[7] = 0;

        byte head = (byte) 0x55;
        output[8] = head;
        byte tail = (byte) 0xAA;
        output[9] = tail;
        output[10] = settings.minValue;
        output[11] = 0;
        int lo = settings.intervalMs;
        // Only the low byte of intervalMs is sent. For example, 300 is sent as 44.
        int limit = (byte) (lo & 0xFF);
        output[12] = (byte) limit;
        output[13] = settings.stepCount;
        output[14] = settings.level;
        output[15] = settings.rate;
        output[16] = settings.gain;
        output[17] = settings.offset;
        output[18] = settings.mode;

        // In mode 7 on an unsupported program no steering byte is sent, and the filter tag is
        // cleared.
        if (mode == 7 && !((UxCameraBase) program).isSupported()) {
            output[19] = 0;
            prevTag = 0;
        } else {
            if (settings.level != 0) {
                // The channel cycles 0, 1, 2 with the frame index. For example, frame 7 uses
                // channel 1. That channel's steer angle becomes the next lastTag.
                int ch = frameIndex % 3;
                int b = ((UxCameraBase) program).lookupByte(ch);
                output[19] = (byte) b;
                prevTag = lastTag;
                int b2 = ((BaseProfile) program).channelSettings.steerAngles[ch];
                lastTag = b2;
            } else {
                output[19] = 0;
                prevTag = 0;
            }
        }

        output[20] = 0;
        output[21] = 0;
        output[22] = 0;
        output[23] = 0;

        // Mode 7 sends 2, modes 0 and 1 send 0, and every other mode sends 1, in all four bytes.
        int mask1 = 2;
        if (mode == 0 || mode == 1) {
            mask1 = 0;
        } else if (mode != 7) {
            mask1 = 1;
        }
        output[60] = (byte) mask1;
        output[61] = (byte) mask1;
        output[62] = (byte) mask1;
        output[63] = (byte) mask1;

        output[32] = (byte) 0x55;
        output[33] = (byte) 0xAA;
        int slot = frameBuilder.channelId & 0xFF;
        // The channel id minus 4 is floored at 0. 32 plus the sequence number is capped at 255
        // only from above.
        int slotMinus = slot - 4;
        int offset = frameBuilder.sequenceNo;
        int pick = 32 + offset;
        int bounded = pick >= 255 ? 255 : pick;
        int value1 = slotMinus <= 0 ? 0 : slotMinus;
        output[34] = (byte) value1;
        output[35] = (byte) bounded;
        output[36] = frameBuilder.width;
        output[37] = frameBuilder.height;
        output[38] = frameBuilder.level;
        int mix = frameBuilder.flags + 30;
        output[39] = (byte) mix;
        if (reversed) {
            // Mirror the range against the frame count, swapping both ends.
            int v1 = ((byte) frameCount) & 0xFF;
            // For example, with frameCount 128, highByte 10 and lowByte 100, v2 is 127, so byte 40
            // becomes 117 and byte 41 becomes 27.
            int v2 = v1 - 1;
            byte first = (byte) (v2 - (frameBuilder.highByte & 0xFF));
            byte second = (byte) (v2 - (frameBuilder.lowByte & 0xFF));
            output[40] = (byte) (first & 0xFF);
            output[41] = (byte) (second & 0xFF);
        } else {
            output[40] = frameBuilder.lowByte;
            output[41] = frameBuilder.highByte;
        }
        output[42] = frameBuilder.status;
        output[43] = frameBuilder.reserved;

        output[64] = (byte) 0x55;
        output[65] = (byte) 0xAA;
        byte addr = commandPacket.address;
        if (reversed) {
            // Mirrored the same way as bytes 40/41. For example, with frameCount 128 and address
            // 5, the address becomes 122.
            byte count = (byte) frameCount;
            count = (byte) (count - 1);
            int u = addr & 0xFF;
            addr = (byte) (count - u);
        }
        output[66] = addr;
        output[67] = commandPacket.group;
        output[68] = commandPacket.unit;
        output[69] = commandPacket.startByte;
        output[70] = commandPacket.stopByte;
        output[71] = commandPacket.speed;
        int pow = commandPacket.power + 30;
        output[72] = (byte) pow;
        output[73] = commandPacket.checksum;

        for (int i = 0; i < 128; i++) {
            output[i + 128] = pattern[i];
        }
        return output;
    }

    @Override
    public void onPause() {
        UsbSampler encoder = encoderThread;

        if (encoder != null) {
            UsbSampler.PollingThread poll = encoder.pollingThread;
            if (poll != null) {
                poll.stopped = true;
                encoder.pollingThread = null;
                encoder.setOutputEnabled(false);
            }

            UsbSampler.DataQueue queue = encoder.dataQueue;
            if (queue != null) {
                queue.stopped = true;
                encoder.dataQueue = null;
            }
        }
    }

    public void setRecording(boolean flag) {
        recording = flag;

        UsbSampler enc = encoderThread;
        if (enc != null) {
            enc.streaming = recording;
        }

        process(null);
    }

    @Override
    public void close() {
        recording = !recording;

        UsbSampler enc = encoderThread;
        if (enc != null) {
            enc.streaming = recording;
        }

        process(null);
    }

    @Override
    public void writeChunk(byte[] data) {
        if (!recording) {
            return;
        }

        // Buffers shorter than the main part, and all buffers while not recording, are ignored.
        int mainSize = mainBlocks * 512;
        if (mainSize > data.length) {
            return;
        }

        byte[] mainBuf = new byte[mainSize];
        System.arraycopy(data, 0, mainBuf, 0, mainBuf.length);

        int auxSize = data.length;
        byte[] extraBuf = null;
        // Any buffer longer than the main part must hold the full auxBlocks*512 extra bytes as
        // well, or System.arraycopy throws IndexOutOfBoundsException.
        if (auxSize > mainSize) {
            int size = auxBlocks * 512;
            extraBuf = new byte[size];
            System.arraycopy(data, mainSize, extraBuf, 0, extraBuf.length);
        }

        ImageReorder reorderer = reorder;
        if (reorderer != null) {
            byte[] flipped = reorderer.flipBlocks(mainBuf);
            mainBuf = flipped;
        }

        int mode = this.mode;
        boolean allow;
        if (mode == 7) {
            allow = ((UxCameraBase) program).isSupported();
        } else {
            allow = true;
        }

        if (allow) {
            FrameFilter filt = filter;
            if (filt != null) {
                if (settings.level != 0) {
                    // The filter uses prevTag, the steering tag stored one getChunk call earlier.
                    // A null result from the filter drops the frame.
                    byte[] filtered = filter.filterFrameByDirection(mainBuf, prevTag, zoom);
                    mainBuf = filtered;
                }
                if (mainBuf == null) {
                    return;
                }
            }
        }

        if (mode == 7) {
            AudioOutput.instance.setEnabled(true);
        } else {
            AudioOutput.instance.setEnabled(false);
        }

        DeviceSettings sprog;
        // Modes 0 and 1 accept only buffers without an extra part. Modes 5, 6 and 7 need the extra
        // part and each decode it differently. Any other combination drops the frame.
        if (mode == 0 || mode == 1) {
            if (extraBuf == null) {
                sprog = new DeviceSettings();
            } else {
                return;
            }
        } else if (extraBuf != null) {
            if (5 == mode) {
                sprog = decodePair(extraBuf, mainBuf);
            } else if (6 == mode) {
                sprog = decodeAlt(extraBuf, mainBuf);
            } else if (7 == mode) {
                sprog = decodeSingle(extraBuf);
            } else {
                return;
            }
        } else {
            return;
        }

        // The record keeps a copy of the profile when copy() returns one, and falls back to the
        // live program when it returns null.
        BaseProfile dup = ((BaseProfile) program).copy();
        Program prog = dup != null ? dup : program;

        sprog.timestamp = new Date();
        sprog.program = prog;
        sprog.index = zoom;
        sprog.gain = quality;

        int min = getMinValue();
        sprog.minValue = min;
        boolean inv = isInverted();
        sprog.inverted = inv;
        int max = getMaxValue();
        sprog.maxValue = max;
        int def = defaultValue;
        sprog.defaultValue = def;

        Program.Settings dim = prog.settings;
        if (dim.maxPower > 0 && dim.frameSize > 0) {
            // The frame is published only when the main part holds exactly maxPower*frameSize
            // bytes. For example, UscDevice uses 256*512 = 131072, which is 256 blocks, matching
            // the mainBlocks its createSession sets.
            if (dim.maxPower * dim.frameSize == mainBuf.length) {
                BlurProcessor blur = BlurProcessor.getInstance();
                blur.setLevel(sprog.defaultValue);
                blur.setPreset(channelCount);
                dim = prog.settings;
                sprog.data = blur.process(mainBuf, dim.maxPower, dim.frameSize);

                // Mode 1 sends a HistoryRecord built with the current level. Every other mode
                // sends the settings record itself. Both first check that a listener exists and
                // that recording is still on.
                if (mode == 1) {
                    HistoryRecord record = HistoryRecord.fromRecord(sprog, this.level);
                    if (record == null) {
                        return;
                    }

                    DeviceMonitor listen = key;
                    if (listen == null || !recording) {
                        return;
                    }
                    listen.sendDeviceEvent(record);
                    return;
                } else {
                    DeviceMonitor listen = key;
                    if (listen == null || !recording) {
                        return;
                    }
                    listen.sendDeviceEvent(sprog);
                    return;
                }
            }
        }
    }

    @Override
    public void setVgain(int a, int b) {
        super.setVgain(a, b);

        // Interpolate the eight curve points into 128 values, then smooth them twice.
        float[] data = new float[128];
        int idx = 0;

        // The seven segments give 7*18 = 126 points, each step adding one eighteenth of the
        // segment's rise. Indices 126 and 127 are then filled with the last curve point.
        for (int i = 0; i < 7; i++) {
            float v0 = (float) vgain[i];
            float v1 = (float) vgain[i + 1];
            float diff = v1 - v0;
            float step = diff / 18.0f;

            for (int k = 0; k < 18; k++) {
                float val = (float) k;
                float value = val * step + v0;

                if (value > 255.0f) {
                    value = 255.0f;
                } else if (value < 0.0f) {
                    value = 0.0f;
                }

                data[idx++] = value;
            }
        }

        while (idx < 128) {
            data[idx++] = (float) vgain[7];
        }

        float[] temp = new float[128];
        // Each pass copies the array to temp first, so every average uses only the previous pass's
        // values. Indices 0 and 127 are never changed.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 128; i++) {
                temp[i] = data[i];
            }
            for (int j = 1; j < 127; j++) {
                float sum = temp[j - 1] + temp[j] + temp[j + 1];
                data[j] = (float) (sum / 3.0f);
            }
        }

        for (int i = 0; i < 128; i++) {
            float value = data[i];
            // The values are clamped to 0..255 during interpolation, so the low 8 bits hold the
            // whole value. For example, 200 is stored as the byte -56.
            pattern[i] = (byte) ((int) value & 0xFF);
        }
    }

    @Override
    public void stepDown() {
        setZoom(zoom - 1);
    }

    @Override
    public void setLowLight(boolean value) {
        super.setLowLight(value);
    }

    @Override
    public int getCount() {
        return quality;
    }

    @Override
    public void setCount(int value) {
        // Out-of-range values leave quality unchanged, but the value is still passed on to
        // program.setGain.
        if (value >= 30 && value <= 105) {
            quality = value;
        }
        program.setGain(value);
    }

    @Override
    public void process(byte[] command) {
        int action = 0;

        if (command != null) {
            int first = command[0];
            int second = command[1];
            // The action byte is read only after the two header bytes match. The command must be
            // at least 2 bytes long, and 3 when the header matches.
            if (first == 90 && second == -91) {
                action = command[2];
            }

            if (action == 1) {
                if (recording) {
                    // already recording
                } else if (paused) {
                    paused = false;
                } else {
                    setRecording(true);
                }
            } else if (action == 2 && recording) {
                paused = true;
                setRecording(false);
            }
        }

        // The recording state is reported on every call, including the null command that
        // setRecording sends.
        DeviceMonitor listener = this.key;
        if (listener != null) {
            listener.sendConnectionState(recording);
        }
    }

    @Override
    public int getCapacity() {
        return zoom;
    }

    @Override
    public void release() {
        setZoom(zoom + 1);
    }

    @Override
    public boolean isBusy() {
        UsbSampler encoder = encoderThread;
        if (encoder != null) {
            return encoder.isConnected();
        }
        return false;
    }

    @Override
    public void setZoom(int value) {
        if (value >= 0) {
            Program prog = program;
            // Accepted zoom values run from 0 to the last zone index, which is 0..3 for the
            // four-zone profiles. Values outside that range are ignored, so stepDown and release
            // stop at the ends.
            int max = prog.settings.zoneFloors.length - 1;
            if (value <= max) {
                zoom = value;
                prog.setZoom(value);
            }
        }
    }

    @Override
    public boolean isReady() {
        return recording;
    }
}
