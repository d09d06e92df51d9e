/*
 * Turns incoming device chunks into color-mode frames and keeps the bc and bd parameter sets that
 * are sent back to the device. writeChunk feeds bytes to canvas and, by mode, builds a
 * DeviceSettings, SensorConfig, ImagingParams or ScanLine frame. For modes 5 and 6 it
 * median-filters and time-blends 16 measured lines and fills the gaps between them, then blurs the
 * decoded image and hands the frame to key. Each setter encodes its input into bcParams or
 * bdParams, sets bcChanged or bdChanged, mirrors the raw value into the BaseColorMode program and
 * records it to Program.sink. getChunk sends each changed set once, on a counter divisible by 10.
 * restore and setActive replay saved values through the same setters.
 */
package app.device.profile;

import app.device.remote.RemoteService;
import app.util.format.FormatUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost every method casts program to BaseColorMode, so program must be one or a
 * ClassCastException follows.
 */
public class ColorSettings extends ModeBase {
    /**
     * setMode sets phase to 0 for modes 0 and 1, 2 for modes 5 and 6, and 3 for mode 7. It sets
     * phaseSub to 0 for mode 5 and 1 for mode 6.
     */
    public int phase;
    public int phaseSub;

    /**
     * Set by every setter that touches a byte getChunk sends; getChunk clears the flag when it
     * packs that set, so one change produces one packet.
     */
    public boolean bcChanged;
    public boolean bdChanged;
    /**
     * Armed by setMode and consumed by buildGainCommand once countdown reaches 0, which then calls
     * setLowLight(true).
     */
    public boolean resume;

    /**
     * Byte fields hold the encoded values exactly as getChunk copies them into the packet; read
     * them back with & 255.
     */
    public BcSettings bcParams = new BcSettings();
    public BdSettings bdParams = new BdSettings();

    /**
     * Previous blended frame for mode 5 (signed) and mode 6 (unsigned); a frame of another length
     * replaces it instead of being blended.
     */
    public byte[] lastBcBuffer = null;
    public byte[] lastBdBuffer = null;

    /**
     * Bytes 2..9 of the bc packet in field order. curve holds 16 line numbers, the first and last
     * being the range ends, and is sent as bytes 16..31.
     */
    public static class BcSettings {
        public byte header0 = 0;
        public byte header1 = 0;
        public byte rowOffset;
        public byte colOffset;
        public byte focus;
        public byte steer;
        public byte volume;
        public byte gain;
        public byte[] curve = new byte[16];
    }

    /**
     * Bytes 2..10 of the bd packet in getChunk order; angle is an int that is never sent and only
     * reaches the mode 7 LineSettings.
     */
    public static class BdSettings {
        public byte header0 = 0;
        public byte header1 = 0;
        public byte linePos;
        public byte steer;
        public byte startPoint;
        public byte volume;
        public byte dynamicRange;
        public byte focusPos;
        public byte gain;
        public int angle;
    }

    /**
     * Nothing is sent when the mode is not 0, 1, 5, 6 or 7, or when decoded is not exactly
     * maxPower * frameSize bytes long.
     */
    @Override
    public void writeChunk(byte[] bytes) {
        int packetLen;
        DeviceSettings frame;
        BlurProcessor blur;
        SensorConfig.SensorSettings sensorParams;
        // A blocked state or a canvas.feed result below 2 ends the call before any image buffer is
        // read.
        if (isBlocked() || (packetLen = canvas.feed(bytes)) < 2) {
            return;
        }
        byte[] payload = canvas.getImage();
        byte[] decoded = program.process(payload);
        byte[] body = canvas.getExtraImage();
        // Audio output is switched on every chunk, so it stays on only while the mode is 7.
        if (mode == 7) {
            AudioOutput.instance.setEnabled(true);
        } else {
            AudioOutput.instance.setEnabled(false);
        }
        // Modes 0 and 1 drop chunks whose feed result is 3, and every other mode drops those whose
        // result is 2.
        if (mode == 0 || mode == 1) {
            if (packetLen == 3) {
                return;
            }
            frame = new DeviceSettings();
        } else if (packetLen == 2) {
            return;
        } else {
            if (mode == 5) {
                SensorConfig sensor = new SensorConfig();
                frame = sensor;
                sensorParams = new SensorConfig.SensorSettings();
                // width is the start sample and height is start plus length. With rowOffset 98 and
                // colOffset 54 that gives 200 and 300.
                sensorParams.width = getLeftOffset();
                int startIdx = getLeftOffset();
                int endIdx = getRightOffset() + startIdx;
                sensorParams.height = endIdx;
                byte[] filtered = medianFilter(body, 16, sensorParams.width, sensorParams.height);
                // Blend with the previous frame to smooth the signal over time
                if (lastBcBuffer == null || lastBcBuffer.length != filtered.length) {
                    lastBcBuffer = filtered;
                } else {
                    byte[] temporal = new byte[filtered.length];
                    // The blend walks 16 lines of 512 bytes and only even positions; odd bytes
                    // stay 0 in temporal.
                    for (int line = 0; line < 16; line++) {
                        int lineBase = line * 512;
                        for (int pos = 0; pos <= 511; pos += 2) {
                            int byteOffset = lineBase + pos;
                            // Same-sign samples keep the new one when it is stronger, otherwise
                            // the average. Both positive: 80 over 60 gives 80, but 40 and 60 give
                            // 20 + 30 = 50. Both negative: -80 and -60 give -80, while -40 and -60
                            // give -50.
                            if (filtered[byteOffset] > 0 && lastBcBuffer[byteOffset] > 0) {
                                if (filtered[byteOffset] > lastBcBuffer[byteOffset]) {
                                    temporal[byteOffset] = filtered[byteOffset];
                                } else {
                                    temporal[byteOffset] = (byte) ((filtered[byteOffset] / 2) + (lastBcBuffer[byteOffset] / 2));
                                }
                            } else if (filtered[byteOffset] < 0 && lastBcBuffer[byteOffset] < 0) {
                                if (filtered[byteOffset] < lastBcBuffer[byteOffset]) {
                                    temporal[byteOffset] = filtered[byteOffset];
                                } else {
                                    temporal[byteOffset] = (byte) ((filtered[byteOffset] / 2) + (lastBcBuffer[byteOffset] / 2));
                                }
                            } else {
                                // A zero sample decays the previous one by half (60 becomes 30); a
                                // sign change takes the new value unchanged (-10 after 60 stays
                                // -10).
                                if (filtered[byteOffset] == 0) {
                                    temporal[byteOffset] = (byte) (lastBcBuffer[byteOffset] / 2);
                                } else {
                                    temporal[byteOffset] = filtered[byteOffset];
                                }
                            }
                        }
                    }
                    lastBcBuffer = temporal;
                    filtered = temporal;
                }
                int endIdx2 = getSteerValue();
                sensorParams.depth = endIdx2;
                int[] scanlines = getCurveValues();
                sensorParams.channels = scanlines;
                sensorParams.rate = bcParams.gain & 255;
                sensorParams.gain = bcParams.focus & 255;
                int thresh = getCurveStart();
                sensorParams.offset = thresh;
                int thresh2 = getCurveEnd();
                sensorParams.threshold = thresh2;
                int[] channels = sensorParams.channels;
                // Rounds both bounds down to even, e.g. 201 becomes 200, matching the even
                // positions that carry samples.
                int xStart = (sensorParams.width / 2) * 2;
                int xEnd = (sensorParams.height / 2) * 2;
                int beamStart = channels[0];
                int beamEnd = channels[15];
                // With channels[0] = 10 and channels[15] = 40, beamCount is 31, so 15 lines must
                // be filled between the 16 measured ones.
                int beamCount = (beamEnd - beamStart) + 1;
                byte[] interpolated;
                // A span of at most 16 means the curve has no gaps, so the filtered lines are
                // copied unchanged.
                if (beamCount <= 16) {
                    byte[] copy = new byte[filtered.length];
                    System.arraycopy(filtered, 0, copy, 0, filtered.length);
                    interpolated = copy;
                } else {
                    // Interpolate the missing beams between the measured ones
                    byte[] lineBuf = new byte[program.settings.frameSize];
                    byte[] outBuf = new byte[beamCount * program.settings.frameSize];
                    int idx0 = 0;
                    int idx1 = 1;
                    // The first beam always equals channels[0], so lineBuf holds a measured line
                    // before any interpolation. Bytes outside xStart..xEnd keep whatever the last
                    // copied line left there.
                    for (int beam = beamStart; beam <= beamEnd; beam++) {
                        if (beam == channels[idx0]) {
                            System.arraycopy(filtered, idx0 * program.settings.frameSize, lineBuf, 0, program.settings.frameSize);
                        } else if (beam == channels[idx1]) {
                            System.arraycopy(filtered, idx1 * program.settings.frameSize, lineBuf, 0, program.settings.frameSize);
                            idx0++;
                            idx1++;
                        } else {
                            float prev = channels[idx0];
                            float next = channels[idx1];
                            float w1 = (next - beam) / (next - prev);
                            float w2 = 1.0F - w1;
                            for (int x = xStart; x <= xEnd; x += 2) {
                                float v0 = filtered[(idx0 * program.settings.frameSize) + x] * w1;
                                float v1 = filtered[(idx1 * program.settings.frameSize) + x] * w2;
                                // Opposite signs are not summed, to avoid cancelling; the
                                // larger-magnitude weighted sample wins, e.g. 20 and -30 give -30.
                                if ((v0 > 0.0F && v1 > 0.0F) || (v0 < 0.0F && v1 < 0.0F)) {
                                    lineBuf[x] = (byte) (v0 + v1);
                                } else if (Math.abs(v0) > Math.abs(v1)) {
                                    lineBuf[x] = (byte) v0;
                                } else {
                                    lineBuf[x] = (byte) v1;
                                }
                            }
                        }
                        // Odd positions are rebuilt from their even neighbours for every beam,
                        // measured ones included. 20 and 40 give 30, but 20 and -50 give -50. x +
                        // 1 never passes xEnd because xEnd is even.
                        for (int x = xStart + 1; x <= xEnd; x += 2) {
                            byte a = lineBuf[x - 1];
                            byte b = lineBuf[x + 1];
                            if ((a > 0 && b > 0) || (a < 0 && b < 0)) {
                                lineBuf[x] = (byte) ((a + b) / 2);
                            } else if (Math.abs(a) > Math.abs(b)) {
                                lineBuf[x] = a;
                            } else {
                                lineBuf[x] = b;
                            }
                        }
                        // Beam b lands at line (b - beamStart), so outBuf holds beamCount
                        // consecutive frameSize-byte lines.
                        System.arraycopy(lineBuf, 0, outBuf, (beam - beamStart) * program.settings.frameSize, program.settings.frameSize);
                    }
                    interpolated = outBuf;
                }
                sensorParams.payload = interpolated;
                sensor.settings = sensorParams;
            } else if (mode == 6) {
                ImagingParams imaging = new ImagingParams();
                frame = imaging;
                ImagingParams.ImagingSettings imgParams = new ImagingParams.ImagingSettings();
                imgParams.startDepth = getLeftOffset();
                int startIdx2 = getLeftOffset();
                int endIdx3 = getRightOffset() + startIdx2;
                imgParams.endDepth = endIdx3;
                // Same flow as mode 5, but samples are treated as unsigned 0..255 throughout.
                byte[] filtered = medianFilterUnsigned(body, 16, imgParams.startDepth, imgParams.endDepth);
                // Blend with the previous frame to smooth the signal over time
                if (lastBdBuffer == null || lastBdBuffer.length != filtered.length) {
                    lastBdBuffer = filtered;
                } else {
                    byte[] temporal = new byte[filtered.length];
                    for (int line = 0; line < 16; line++) {
                        int lineBase = line * 512;
                        for (int pos = 0; pos <= 511; pos += 2) {
                            int byteOffset = lineBase + pos;
                            // Compared as unsigned. New 200 over old 100 keeps 200, while new 100
                            // after old 200 gives 50 + 100 = 150. A stored 200 is the byte -56,
                            // hence the masks.
                            if ((filtered[byteOffset] & 255) > (lastBdBuffer[byteOffset] & 255)) {
                                temporal[byteOffset] = filtered[byteOffset];
                            } else {
                                temporal[byteOffset] = (byte) (((filtered[byteOffset] & 255) / 2) + ((lastBdBuffer[byteOffset] & 255) / 2));
                            }
                        }
                    }
                    lastBdBuffer = temporal;
                    filtered = temporal;
                }
                int steerVal = getSteerValue();
                imgParams.focusCount = steerVal;
                int[] freqs = getCurveValues();
                imgParams.channelMap = freqs;
                imgParams.txFrequency = bcParams.gain & 255;
                int sampleRate = bcParams.focus & 255;
                imgParams.rxFrequency = sampleRate;
                int sampleCount = getCurveStart();
                imgParams.sampleCount = sampleCount;
                int lineCount = getCurveEnd();
                imgParams.lineCount = lineCount;
                int[] lines = imgParams.channelMap;
                int startX = (imgParams.startDepth / 2) * 2;
                int endX = (imgParams.endDepth / 2) * 2;
                int lineStart = lines[0];
                int lineEnd = lines[15];
                int lineSpan = (lineEnd - lineStart) + 1;
                byte[] interpolated;
                // As in mode 5, a line span of at most 16 leaves the filtered frame as is.
                if (lineSpan <= 16) {
                    byte[] copy = new byte[filtered.length];
                    System.arraycopy(filtered, 0, copy, 0, filtered.length);
                    interpolated = copy;
                } else {
                    // Interpolate the missing lines between the measured ones
                    byte[] row = new byte[program.settings.frameSize];
                    byte[] outBuf = new byte[lineSpan * program.settings.frameSize];
                    int idx0 = 0;
                    int idx1 = 1;
                    for (int beam = lineStart; beam <= lineEnd; beam++) {
                        if (beam == lines[idx0]) {
                            System.arraycopy(filtered, idx0 * program.settings.frameSize, row, 0, program.settings.frameSize);
                        } else if (beam == lines[idx1]) {
                            System.arraycopy(filtered, idx1 * program.settings.frameSize, row, 0, program.settings.frameSize);
                            idx0++;
                            idx1++;
                        } else {
                            float prev = lines[idx0];
                            float next = lines[idx1];
                            float w1 = (next - beam) / (next - prev);
                            float w2 = 1.0F - w1;
                            for (int x = startX; x <= endX; x += 2) {
                                float v0 = (filtered[(idx0 * program.settings.frameSize) + x] & 255) * w1;
                                float v1 = (filtered[(idx1 * program.settings.frameSize) + x] & 255) * w2;
                                row[x] = (byte) ((int) (v0 + v1) & 255);
                            }
                        }
                        // Odd bytes are the unsigned mean of their neighbours, e.g. 100 and 201
                        // give 150.
                        for (int x = startX + 1; x <= endX; x += 2) {
                            int a = row[x - 1] & 255;
                            int b = row[x + 1] & 255;
                            row[x] = (byte) ((a + b) / 2 & 255);
                        }
                        System.arraycopy(row, 0, outBuf, (beam - lineStart) * program.settings.frameSize, program.settings.frameSize);
                    }
                    interpolated = outBuf;
                }
                imgParams.rawBuffer = interpolated;
                imaging.settings = imgParams;
            } else if (mode == 7) {
                ScanLine scanline = new ScanLine();
                frame = scanline;
                byte[] dataBody = canvas.getRawExtra();
                ScanLine.LineSettings lineParams = new ScanLine.LineSettings();
                // The first 4096 bytes are 8 lines of 512 bytes. Only the first 16 bytes of each
                // are tested.
                byte[] temp = new byte[4096];
                System.arraycopy(dataBody, 0, temp, 0, 4096);
                // Count the leading lines that are not filled with 0xFF
                int realLines = 0;
                for (int line = 0; line < 8; line++) {
                    boolean empty = true;
                    for (int pos = 0; pos < 16; pos++) {
                        // -1 is the signed byte 0xFF; a line counts as filled when any of its
                        // first 16 bytes differs.
                        if (temp[(line * 512) + pos] != -1) {
                            empty = false;
                        }
                    }
                    if (!empty) {
                        realLines++;
                    }
                }
                // With 5 lines counted, trimmed keeps the first 2560 bytes of temp.
                byte[] trimmed = new byte[realLines * 512];
                System.arraycopy(temp, 0, trimmed, 0, trimmed.length);
                lineParams.rawData = addToStrip(trimmed);
                int zone = zoom;
                // The filter index comes from colorSettings.thresholds at the current zoom and
                // also serves as the header sample rate.
                int wave = ((BaseColorMode) program).colorSettings.thresholds[zone];
                lineParams.waveIndex = wave;
                // The remaining 12288 bytes after the line block are the raw input to LineFilter.
                byte[] rawPayload = new byte[12288];
                System.arraycopy(dataBody, 4096, rawPayload, 0, 12288);
                LineFilter lineFilter = LineFilter.instance;
                lineFilter.setIndex(wave);
                byte[] filtered = lineFilter.apply(rawPayload);
                lineParams.waveform = filtered;
                // AudioOutput.playPacket plays the wall-filtered Doppler audio at the zone's PRF: the span of the frame's lines,
                // 16 stereo 16-bit samples a line (a line every 16 PRF periods, as PwViewer times them)
                scanline.header = new ScanLine.Header();
                scanline.header.sampleRate = wave;
                // 256 bytes per counted line, so 5 lines keep 1280 bytes of the filtered output.
                scanline.header.payload = java.util.Arrays.copyOf(filtered, realLines * 4 * 16 * 4);
                int info0 = wave / 2;
                // startPoint was stored halved by setBdStartVolume, so doubling restores an even
                // sample position, e.g. byte 50 gives 100.
                int info1 = ((bdParams.startPoint & 255) * 2) + (0);
                lineParams.startLine = info1;
                int stepIndex = getStepIndex();
                lineParams.lineSpan = stepIndex;
                int info22 = stepIndex;
                // endLine adds the rounded step count from getStepIndex, e.g. 100 + 6 = 106.
                int endLine = info1 + info22;
                lineParams.endLine = endLine;
                lineParams.linePos = getBdLinePosValue();
                lineParams.steer = getBdSteerValue();
                lineParams.angle = bdParams.angle;
                lineParams.gain = bdParams.gain & 255;
                lineParams.focusPos = bdParams.focusPos & 255;
                scanline.settings = lineParams;
            } else {
                return;
            }
        }
        // Fields shared by every frame type, filled after the mode-specific part.
        frame.timestamp = canvas.lastTime;
        frame.program = program;
        frame.index = zoom;
        frame.gain = getCount();
        frame.minValue = getMinValue();
        frame.inverted = getInverted();
        frame.maxValue = getMaxValue();
        frame.defaultValue = defaultValue;
        // The decoded image must be exactly maxPower lines of frameSize bytes, e.g. 64 * 512 =
        // 32768, or nothing is sent.
        if (program.settings.maxPower > 0 && program.settings.frameSize > 0 && (program.settings.maxPower * program.settings.frameSize) == decoded.length) {
            blur = BlurProcessor.getInstance();
            blur.setLevel(frame.defaultValue);
            blur.setPreset(preset);
            Program.Settings gains = program.settings;
            byte[] processed = blur.process(decoded, gains.maxPower, gains.frameSize);
            frame.data = processed;
            // Mode 1 sends a HistoryRecord built from the frame at the current level instead; a
            // null record or a null key drops it.
            if (mode == 1) {
                HistoryRecord record = HistoryRecord.fromRecord(frame, level);
                if (record == null || key == null) {
                    return;
                }
                key.sendDeviceEvent(record);
                return;
            } else if (key != null) {
                key.sendDeviceEvent(frame);
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public void restore(JSONObject obj) {
        if (obj == null) {
            return;
        }
        try {
            if (!obj.isNull("bc_gain")) {
                // Values are stored as strings and parsed. A non-numeric string throws
                // NumberFormatException out of restore, since only JSONException is caught.
                int gain = Integer.parseInt(obj.getString("bc_gain"));
                setBcGain(gain);
            }
            // setBcLineRange also validates the pair and ignores ranges it rejects.
            if (!obj.isNull("COLOR_BC_LINE_START") && !obj.isNull("COLOR_BC_LINE_END")) {
                int start = Integer.parseInt(obj.getString("COLOR_BC_LINE_START"));
                int end = Integer.parseInt(obj.getString("COLOR_BC_LINE_END"));
                setBcLineRange(start, end);
            }
            if (!obj.isNull("COLOR_BC_STEER")) {
                int steer = Integer.parseInt(obj.getString("COLOR_BC_STEER"));
                setBcSteer(steer);
            }
            if (!obj.isNull("COLOR_BC_VOLUME") && !obj.isNull("COLOR_BC_START_POINT")) {
                int volume = Integer.parseInt(obj.getString("COLOR_BC_VOLUME"));
                int start = Integer.parseInt(obj.getString("COLOR_BC_START_POINT"));
                setBcStartVolume(start, volume);
            }
            if (!obj.isNull("COLOR_BD_STEER_INDEX")) {
                int linePos = Integer.parseInt(obj.getString("COLOR_BD_STEER_INDEX"));
                setBdSteerIndex(linePos);
            }
            if (!obj.isNull("COLOR_BD_START_POINT") && !obj.isNull("COLOR_BD_VOLUME")) {
                int start = Integer.parseInt(obj.getString("COLOR_BD_START_POINT"));
                int volume = Integer.parseInt(obj.getString("COLOR_BD_VOLUME"));
                setBdStartVolume(start, volume);
            }
            if (!obj.isNull("COLOR_BD_LINE_POS")) {
                int angle = Integer.parseInt(obj.getString("COLOR_BD_LINE_POS"));
                setBdLinePos(angle);
            }
            if (!obj.isNull("COLOR_BD_GAIN")) {
                int gain = Integer.parseInt(obj.getString("COLOR_BD_GAIN"));
                setBdGain(gain);
            }
            if (!obj.isNull("COLOR_BD_ANGLE")) {
                int focus = Integer.parseInt(obj.getString("COLOR_BD_ANGLE"));
                setBdAngle(focus);
            }
            if (!obj.isNull("COLOR_BD_DYNAMIC_RANGE")) {
                int focusPos = Integer.parseInt(obj.getString("COLOR_BD_DYNAMIC_RANGE"));
                // No setter is used here; the byte, the flag and the BaseColorMode value are set
                // in place, as in setActive.
                bdParams.dynamicRange = (byte) (focusPos & 255);
                bdChanged = true;
                ((BaseColorMode) program).setDynamicRange(focusPos);
            }
            if (!obj.isNull("COLOR_BD_FOCUS_POS")) {
                int focusPos = Integer.parseInt(obj.getString("COLOR_BD_FOCUS_POS"));
                setBdFocusPos(focusPos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.restore(obj);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (active) {
            // Read all stored values first, the setters below write them back
            BaseColorMode bcMode = (BaseColorMode) program;
            int bcStartPoint = bcMode.bcStartPoint;
            int bcVolume = bcMode.bcVolume;
            int bcLineStart = bcMode.bcLineStart;
            int bcLineEnd = bcMode.bcLineEnd;
            int bcGain = bcMode.bcGain;
            int bcSteer = bcMode.bcSteer;
            int bcFocusPos = bcMode.bcFocusPos;
            // setBcStartVolume derives and stores its own focus; setBcFocus below then replaces it
            // with the saved bcFocusPos.
            setBcStartVolume(bcStartPoint, bcVolume);
            setBcLineRange(bcLineStart, bcLineEnd);
            setBcGain(bcGain);
            setBcSteer(bcSteer);
            setBcFocus(bcFocusPos);
            BaseColorMode bdMode = (BaseColorMode) program;
            int bdStartPoint = bdMode.bdStartPoint;
            int bdVolume = bdMode.bdVolume;
            int bdLinePos = bdMode.bdLinePos;
            int bdSteer = bdMode.bdSteer;
            int bdGain = bdMode.bdGain;
            int bdAngle = bdMode.bdAngle;
            int bdDynamicRange = bdMode.bdDynamicRange;
            int bdFocusPos = bdMode.bdFocusPos;
            // setBdStartVolume also overwrites bdFocusPos, which is why the saved value was read
            // first and is reapplied last.
            setBdStartVolume(bdStartPoint, bdVolume);
            setBdSteerIndex(bdSteer);
            setBdLinePos(bdLinePos);
            setBdGain(bdGain);
            setBdAngle(bdAngle);
            bdParams.dynamicRange = (byte) (bdDynamicRange & 255);
            bdChanged = true;
            ((BaseColorMode) program).setDynamicRange(bdDynamicRange);
            setBdFocusPos(bdFocusPos);
        }
    }

    @Override
    public byte[] getChunk(int counter) {
        byte[] packet = super.getChunk(counter);
        // Counters 0, 10, 20 and so on give 0; a change made in between waits for the next such
        // counter.
        int phase = counter % 10;
        byte[] bcData = null;
        byte[] bdData = null;

        if (phase == 0 && bcChanged) {
            bcChanged = false;
            // 32 bytes: a 16-byte header ending in its checksum, followed by the 16 curve bytes.
            bcData = new byte[32];
            bcData[0] = 88;
            bcData[1] = -123;
            bcData[2] = bcParams.header0;
            bcData[3] = bcParams.header1;
            bcData[4] = bcParams.rowOffset;
            bcData[5] = bcParams.colOffset;
            bcData[6] = bcParams.focus;
            bcData[7] = bcParams.steer;
            bcData[8] = bcParams.volume;
            bcData[9] = bcParams.gain;
            for (int i = 10; i <= 14; i++) {
                bcData[i] = 0;
            }
            // Checksum byte makes the first 16 bytes sum to zero
            int sum = 0;
            // Byte 15 is still 0 while summing. A sum of 300 gives 300 & 0xFF = 44, and -44 & 0xFF
            // = 212; 300 + 212 = 512, a multiple of 256.
            for (int i = 0; i <= 15; i++) {
                sum += bcData[i] & 0xFF;
            }
            sum = 0 - (sum & 0xFF);
            bcData[15] = (byte) (sum & 0xFF);
            // The curve bytes follow the checksummed header and are not part of the sum.
            for (int i = 0; i < 16; i++) {
                bcData[i + 16] = bcParams.curve[i];
            }
        }

        if (phase == 0 && bdChanged) {
            bdChanged = false;
            // 16 bytes, all covered by the checksum computed below.
            bdData = new byte[16];
            bdData[0] = 89;
            bdData[1] = -107;
            bdData[2] = bdParams.header0;
            bdData[3] = bdParams.header1;
            bdData[4] = bdParams.linePos;
            bdData[5] = bdParams.steer;
            bdData[6] = bdParams.startPoint;
            bdData[7] = bdParams.volume;
            bdData[8] = bdParams.dynamicRange;
            bdData[9] = bdParams.focusPos;
            bdData[10] = bdParams.gain;
            for (int i = 11; i <= 14; i++) {
                bdData[i] = 0;
            }
            // Checksum byte makes the 16 bytes sum to zero
            int sum = 0;
            for (int i = 0; i <= 15; i++) {
                sum += bdData[i] & 0xFF;
            }
            sum = 0 - (sum & 0xFF);
            bdData[15] = (byte) (sum & 0xFF);
        }

        // Order on the wire is base chunk, then bc, then bd; each is null when it was not packed
        // this round.
        byte[] combined = Session.concatBytes(packet, bcData);
        combined = Session.concatBytes(combined, bdData);
        return combined;
    }

    @Override
    public byte[] buildGainCommand(int counter) {
        if (resume && countdown == 0) {
            resume = false;
            setLowLight(true);
        }
        byte[] packet = super.buildGainCommand(counter);
        if (packet != null && packet.length >= 4) {
            int value;
            switch (mode) {
                case 5:
                case 6:
                    value = 2;
                    break;
                case 7:
                    value = 3;
                    break;
                default:
                    value = 0;
                    break;
            }
            // Mode 5 or 6 adds 2 << 2 = 8 and mode 7 adds 12, so a byte 2 of 0x01 becomes 0x09 in
            // mode 5. Packets shorter than 4 bytes pass through untouched.
            packet[2] = (byte) ((value << 2) | packet[2]);
        }
        return packet;
    }

    @Override
    public void setMode(int newMode) {
        BaseColorMode bcMode = (BaseColorMode) program;
        resume = enabled;   // a running probe runs again after the mode's pause (setLowLight)
        if (newMode == 0 || newMode == 1) {
            mode = newMode;
            phase = 0;
        } else if (newMode == 5) {
            mode = newMode;
            phase = 2;
            phaseSub = 0;
            // Low light is turned off only when colorSettings is not enabled; mode 7 tests active
            // instead, the same fields supportsPause reports.
            if (!bcMode.colorSettings.enabled) {
                setLowLight(false);
            }
            // The bc volume byte carries phaseSub, 0 for mode 5 and 1 for mode 6, and is resent
            // through bcChanged.
            bcParams.volume = (byte) phaseSub;
            bcChanged = true;
        } else if (newMode == 6) {
            mode = newMode;
            phase = 2;
            phaseSub = 1;
            if (!bcMode.colorSettings.enabled) {
                setLowLight(false);
            }
            bcParams.volume = (byte) phaseSub;
            bcChanged = true;
        } else if (newMode == 7) {
            mode = newMode;
            phase = 3;
            if (!bcMode.colorSettings.active) {
                setLowLight(false);
            }
        }
    }

    @Override
    public int getMode() {
        return mode;
    }

    /**
     * Modes 5 and 6 report colorSettings.enabled, mode 7 reports colorSettings.active, and every
     * other mode reports true.
     */
    public boolean supportsPause() {
        BaseColorMode bcMode = (BaseColorMode) program;
        boolean result;
        switch (mode) {
            case 5:
            case 6:
                result = bcMode.colorSettings.enabled;
                break;
            case 7:
                result = bcMode.colorSettings.active;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onEnabledChanged(boolean powered) {
        if (!powered) {
            AudioOutput.instance.setEnabled(false);
        }
    }

    /**
     * Spreads 16 curve lines evenly over startLine..endLine. Ranges outside 0..maxPower-1, or
     * spanning fewer than 16 or more than 64 lines, are ignored with nothing stored.
     */
    public void setBcLineRange(int startLine, int endLine) {
        if (startLine < 0 || endLine > program.settings.maxPower - 1) {
            return;
        }
        int channelCount = endLine - startLine + 1;
        if (channelCount < 16 || channelCount > 64) {
            return;
        }
        bcParams.curve[0] = (byte) (startLine & 255);
        bcParams.curve[15] = (byte) (endLine & 255);
        // Rounded to nearest. 0..20 gives spacing 1.333, so curve[1] = (int) 1.83 = 1, curve[2] =
        // 3 and curve[3] = 4; 10..40 gives 10, 12, ... 40.
        float spacing = (endLine - startLine) / 15.0F;
        for (int i = 1; i <= 14; i++) {
            bcParams.curve[i] = (byte) ((int) ((i * spacing) + startLine + 0.5D) & 255);
        }
        bcChanged = true;
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bcLineStart = startLine;
        // Start and end are recorded as separate keys under the program's prefix; nothing is
        // recorded when Program.sink is null.
        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "COLOR_BC_LINE_START", FormatUtils.concat("", startLine));
        }
        BaseColorMode bcMode2 = (BaseColorMode) program;
        bcMode2.bcLineEnd = endLine;
        RemoteService.Client.Relay sink2 = Program.sink;
        if (sink2 != null) {
            sink2.record(bcMode2.prefix, "COLOR_BC_LINE_END", FormatUtils.concat("", endLine));
        }
    }

    public void setBcStartVolume(int startPoint, int volume) {
        // Out-of-range starts are clamped, not rejected: below 20 becomes 20, and with frameSize
        // 512 anything from 496 becomes 495.
        if (startPoint < 20) {
            startPoint = 20;
        } else if (startPoint >= program.settings.frameSize - 16) {
            startPoint = (program.settings.frameSize - 16) - 1;
        }

        // Too long a volume, or one reaching past frameSize - 16 from the clamped start, rejects
        // the whole call. With frameSize 512, volume 100 at start 200 passes (100 <= 170 and 300 <
        // 496).
        if (volume > program.settings.frameSize / 3) {
            return;
        }

        if (volume + startPoint >= program.settings.frameSize - 16) {
            return;
        }

        // Encoded halved with offsets that getLeftOffset and getRightOffset undo. Start 200 gives
        // 98 and volume 100 gives 54, which decode back to 200 and 100; odd inputs lose their low
        // bit.
        bcParams.rowOffset = (byte) (((startPoint / 2) - 2) & 255);
        bcParams.colOffset = (byte) (((volume / 2) + 4) & 255);
        bcChanged = true;
        // The focus nearest the middle of the new window is chosen and sent along with it.
        int focus = findCurveIndex(startPoint, volume);
        setBcFocus(focus);
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bcStartPoint = startPoint;

        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "COLOR_BC_START_POINT", FormatUtils.concat("", startPoint));
        }

        BaseColorMode bcMode2 = (BaseColorMode) program;
        bcMode2.bcVolume = volume;

        RemoteService.Client.Relay sink2 = Program.sink;
        if (sink2 != null) {
            sink2.record(bcMode2.prefix, "COLOR_BC_VOLUME", FormatUtils.concat("", volume));
        }
    }

    public void setBdStartVolume(int startPoint, int volume) {
        // Unlike the bc version, this clamps both values instead of rejecting: start into
        // 20..frameSize-17 and volume into 16..255, so volume always fits one byte.
        if (startPoint < 20) {
            startPoint = 20;
        } else if (startPoint > (program.settings.frameSize - 1) - 16) {
            startPoint = (program.settings.frameSize - 1) - 16;
        }

        if (volume > 255) {
            volume = 255;
        } else if (volume < 16) {
            volume = 16;
        }

        bdParams.startPoint = (byte) ((0 | (startPoint / 2)) & 255);
        bdParams.volume = (byte) (volume & 255);
        bdChanged = true;
        // getStepIndex reads the volume just written, so the focus search uses the new step count.
        int steer = getStepIndex();
        int focus = findCurveIndex(startPoint, steer);
        setBdFocusPos(focus);
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bdStartPoint = startPoint;

        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "COLOR_BD_START_POINT", FormatUtils.concat("", startPoint));
        }

        BaseColorMode bcMode2 = (BaseColorMode) program;
        bcMode2.bdVolume = volume;

        RemoteService.Client.Relay sink2 = Program.sink;
        if (sink2 != null) {
            sink2.record(bcMode2.prefix, "COLOR_BD_VOLUME", FormatUtils.concat("", volume));
        }
    }

    // Rounded number of steps covered by the BD volume
    public int getStepIndex() {
        // Rounded division of the volume by zoneDurations[zoom], which must be nonzero. Step 16
        // with volume 100 gives 108 / 16 = 6, and with volume 120 gives 128 / 16 = 8.
        int step = program.settings.zoneDurations[zoom];
        return ((step / 2) + (bdParams.volume & 255)) / step;
    }

    // Index of the focus whose center lies closest to the middle of the given range
    public int findCurveIndex(int startPoint, int volume) {
        // Scales the window middle by 780000 / getRate(zoom) and finds the colorSettings.curve
        // entry closest to it among the first colorSettings.mode entries. volume / 2 is integer
        // division.
        float range = 780000.0f / program.settings.getRate(zoom);
        float anchor = (float) (startPoint + (volume / 2));
        float center = anchor * range;
        int count = ((BaseColorMode) program).colorSettings.mode;
        float bestDist = 100000.0f;
        int bestIndex = 0;
        for (int i = 0; i < count; i++) {
            float dist = ((float) ((BaseColorMode) program).colorSettings.curve[i]) - center;
            if (dist < 0.0f) {
                dist = -dist;
            }
            // Strict < keeps the earliest of equally close entries. Range 20, start 100, volume 40
            // gives center 2400; curve {1000, 2000, 3000} picks index 1. A count of 0 returns 0.
            if (dist < bestDist) {
                bestIndex = i;
                bestDist = dist;
            }
        }
        return bestIndex;
    }

    public void setBcFocus(int focus) {
        // Values above 255 wrap in the packet byte, while BaseColorMode keeps the unmasked int.
        bcParams.focus = (byte) (focus & 255);
        bcChanged = true;
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bcFocusPos = focus;
        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "bc_Focus", FormatUtils.concat("", focus));
        }
    }

    public void setBcGain(int gain) {
        // Like the other setters: encode, flag for resend, mirror into BaseColorMode, record under
        // bc_gain when a sink exists.
        bcParams.gain = (byte) (gain & 255);
        bcChanged = true;
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bcGain = gain;
        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "bc_gain", FormatUtils.concat("", gain));
        }
    }

    public void setBcSteer(int angle) {
        // Without metric settings the angle is forced to 0, and that 0 is also what gets stored
        // and recorded.
        if (!program.settings.metric) {
            angle = 0;
        }
        byte steerFlag = 0;
        // Negative maps to 0, positive to 1 and zero to 2, which getSteerValue reads back as -7, 7
        // and 0.
        if (angle >= 0) {
            steerFlag = angle > 0 ? (byte) 1 : (byte) 2;
        }
        bcParams.steer = steerFlag;
        bcChanged = true;
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bcSteer = angle;
        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "COLOR_BC_STEER", FormatUtils.concat("", angle));
        }
    }

    public void setBdAngle(int angle) {
        // bdChanged is left alone; angle is not among the bytes getChunk sends and reaches only
        // the mode 7 LineSettings.
        bdParams.angle = angle;
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bdAngle = angle;
        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "COLOR_BD_ANGLE", FormatUtils.concat("", angle));
        }
    }

    public void setBdFocusPos(int line) {
        // Also called by setBdStartVolume with a derived focus, which overwrites the stored
        // bdFocusPos.
        bdParams.focusPos = (byte) (line & 255);
        bdChanged = true;
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bdFocusPos = line;
        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "COLOR_BD_FOCUS_POS", FormatUtils.concat("", line));
        }
    }

    public void setBdGain(int gain) {
        bdParams.gain = (byte) (gain & 255);
        bdChanged = true;
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bdGain = gain;
        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "COLOR_BD_GAIN", FormatUtils.concat("", gain));
        }
    }

    public int getBdLinePosValue() {
        return bdParams.linePos & 255;
    }

    public void setBdLinePos(int linePos) {
        // Positions outside 0..maxPower-1 are ignored without storing or recording anything.
        if (linePos >= 0 && linePos < program.settings.maxPower) {
            bdParams.linePos = (byte) (linePos & 255);
            bdChanged = true;
            BaseColorMode bcMode = (BaseColorMode) program;
            bcMode.bdLinePos = linePos;
            RemoteService.Client.Relay sink = Program.sink;
            if (sink != null) {
                sink.record(bcMode.prefix, "COLOR_BD_LINE_POS", FormatUtils.concat("", linePos));
            }
        }
    }

    public int getBdSteerValue() {
        // Same mapping as getSteerValue, but read from the bd steer byte: 0 gives -7, 1 gives 7
        // and anything else 0.
        int steerVal;
        switch (bdParams.steer) {
            case 0:
                steerVal = -7;
                break;
            case 1:
                steerVal = 7;
                break;
            default:
                steerVal = 0;
                break;
        }
        return steerVal;
    }

    public void setBdSteerIndex(int angle) {
        // Same sign encoding as setBcSteer; the raw angle, possibly forced to 0, is what gets
        // stored and recorded.
        if (!program.settings.metric) {
            angle = 0;
        }
        byte steerFlag = 0;
        if (angle >= 0) {
            steerFlag = angle > 0 ? (byte) 1 : (byte) 2;
        }
        bdParams.steer = steerFlag;
        bdChanged = true;
        BaseColorMode bcMode = (BaseColorMode) program;
        bcMode.bdSteer = angle;
        RemoteService.Client.Relay sink = Program.sink;
        if (sink != null) {
            sink.record(bcMode.prefix, "COLOR_BD_STEER_INDEX", FormatUtils.concat("", angle));
        }
    }

    public int getSteerAngle() {
        return getSteerValue();
    }

    public int getCurveStart() {
        // First curve line, unsigned; writeChunk uses it as the offset of the frame.
        return bcParams.curve[0] & 255;
    }

    public int getCurveEnd() {
        // Last curve line, unsigned.
        return bcParams.curve[15] & 255;
    }

    public int getLeftOffset() {
        // Decodes rowOffset back to the even start sample, e.g. 98 gives 200.
        return ((bcParams.rowOffset & 255) + 2) * 2;
    }

    public int getRightOffset() {
        // Decodes colOffset back to the even window length, e.g. 54 gives 100; it is added to the
        // start to get the end.
        return ((bcParams.colOffset & 255) - 4) * 2;
    }

    public int[] getCurveValues() {
        // A fresh unsigned copy, so callers can keep it in frame settings without later setter
        // calls changing it.
        int[] curves = new int[16];
        for (int i = 0; i < 16; i++) {
            curves[i] = bcParams.curve[i] & 255;
        }
        return curves;
    }

    public int getSteerValue() {
        int value;
        switch (bcParams.steer) {
            case 0:
                value = -7;
                break;
            case 1:
                value = 7;
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    // Two passes of a 3x3 median over signed samples, keeping the sign of the majority
    public byte[] medianFilter(byte[] data, int elements, int minPointSigned, int maxPointSigned) {
        int totalPoints;
        int neighborhoodSize;
        // result is refreshed from dataCopy before each pass, so every pass reads only the
        // previous pass's values and writes into dataCopy.
        byte[] dataCopy = new byte[data.length];
        byte[] result = new byte[data.length];
        System.arraycopy(data, 0, dataCopy, 0, data.length);
        for (int iteration = 0; iteration < 2; iteration++) {
            System.arraycopy(dataCopy, 0, result, 0, data.length);
            for (int j = 0; j < 16; j++) {
                int lineBase = j * program.settings.frameSize;
                // Only the 16 lines and the even positions between the two bounds change; all
                // other bytes pass through.
                for (int pos = minPointSigned; pos <= maxPointSigned; pos += 2) {
                    byte[] neighborhood = new byte[49];
                    totalPoints = 0;
                    neighborhoodSize = 0;
                    // Up to 3 lines by 3 even positions around the sample. Lines outside
                    // 0..elements-1 and positions outside the bounds are skipped, so a corner sees
                    // only 4 values.
                    for (int l = j - 1; l <= j + 1; l++) {
                        if (l >= 0 && l < elements) {
                            for (int m = pos - 2; m <= pos + 2; m += 2) {
                                if (m >= minPointSigned && m <= maxPointSigned) {
                                    neighborhood[totalPoints] = result[(l * program.settings.frameSize) + m];
                                    if (neighborhood[totalPoints] < 0) {
                                        neighborhoodSize++;
                                    }
                                    totalPoints++;
                                }
                            }
                        }
                    }
                    // Ascending bubble sort; negatives end up first, and neighborhoodSize is their
                    // count.
                    for (int k = 0; k < totalPoints - 1; k++) {
                        for (int l = 0; l < (totalPoints - 1) - k; l++) {
                            if (neighborhood[l] > neighborhood[l + 1]) {
                                byte temp = neighborhood[l];
                                neighborhood[l] = neighborhood[l + 1];
                                neighborhood[l + 1] = temp;
                            }
                        }
                    }
                    // Takes the middle of whichever sign group is at least half. Of 9 values with
                    // 5 negatives (5 >= 4), index 2 is the middle negative. With 3 negatives,
                    // index 3 + 3 = 6 is the middle of the 6 non-negatives.
                    if (neighborhoodSize >= totalPoints / 2) {
                        dataCopy[lineBase + pos] = neighborhood[neighborhoodSize / 2];
                    } else {
                        dataCopy[lineBase + pos] = neighborhood[neighborhoodSize + ((totalPoints - neighborhoodSize) / 2)];
                    }
                }
            }
        }
        return dataCopy;
    }

    // Two passes of a 3x3 median over unsigned samples
    public byte[] medianFilterUnsigned(byte[] data, int elements, int minPointUnsigned, int maxPointUnsigned) {
        int totalPoints;
        // Same window and pass structure as medianFilter, but on values masked to 0..255 with no
        // sign grouping.
        byte[] dataCopy = new byte[data.length];
        byte[] result = new byte[data.length];
        System.arraycopy(data, 0, dataCopy, 0, data.length);
        for (int iteration = 0; iteration < 2; iteration++) {
            System.arraycopy(dataCopy, 0, result, 0, data.length);
            for (int j = 0; j < 16; j++) {
                int lineBase = j * program.settings.frameSize;
                for (int pos = minPointUnsigned; pos <= maxPointUnsigned; pos += 2) {
                    int[] neighborhood = new int[49];
                    totalPoints = 0;
                    for (int l = j - 1; l <= j + 1; l++) {
                        if (l >= 0 && l < elements) {
                            for (int m = pos - 2; m <= pos + 2; m += 2) {
                                if (m >= minPointUnsigned && m <= maxPointUnsigned) {
                                    neighborhood[totalPoints] = result[(l * program.settings.frameSize) + m] & 255;
                                    totalPoints++;
                                }
                            }
                        }
                    }
                    for (int k = 0; k < totalPoints - 1; k++) {
                        for (int l = 0; l < (totalPoints - 1) - k; l++) {
                            if (neighborhood[l] > neighborhood[l + 1]) {
                                int temp = neighborhood[l];
                                neighborhood[l] = neighborhood[l + 1];
                                neighborhood[l + 1] = temp;
                            }
                        }
                    }
                    // Index totalPoints / 2 is the true median of 9 values (index 4). For an even
                    // count such as a 4-value corner, it is the upper middle, index 2.
                    dataCopy[lineBase + pos] = (byte) (neighborhood[totalPoints / 2] & 255);
                }
            }
        }
        return dataCopy;
    }
}
