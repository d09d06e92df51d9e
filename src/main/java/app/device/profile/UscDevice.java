/*
 * Configures a camera profile with four zones that share one 512 ceiling, three steering angles,
 * and color and PW Doppler tables. It then derives settings through onUpdate and
 * initAdvancedSettings, and loads line positions from PreferenceStore. createSession sizes the
 * Recorder to maxPower main blocks plus 32 extra blocks. createDecoder uses the same maxPower and
 * 32, so the session and decoder agree on the buffer layout. getLimit supplies the poll interval
 * the Recorder requests in getChunk.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UscDevice extends UxCameraBase {

    public UscDevice(String description) {
        super(description);

        setLabel("USC");

        settings.scale = 20.0f;
        settings.angleRadians = 1.9050269f;
        settings.metric = false;
        settings.maxPower = 256;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 30;
        settings.zoneFloors[1] = 60;
        settings.zoneFloors[2] = 90;
        settings.zoneFloors[3] = 120;
        settings.waveTable = CurveFactory.create(4);
        settings.period = (float) 4E7;
        settings.zoneDurations[0] = 3;
        settings.zoneDurations[1] = 6;
        settings.zoneDurations[2] = 9;
        settings.zoneDurations[3] = 12;

        // The steering angles 0, 7 and -7 are the entries that Recorder.getChunk cycles through,
        // using frameIndex % 3.
        channelSettings.mode = 1;
        channelSettings.focusCount = 1;
        channelSettings.focusDepths[0][0] = 15;
        channelSettings.focusDepths[1][0] = 25;
        channelSettings.focusDepths[2][0] = 40;
        channelSettings.focusDepths[3][0] = 60;
        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 15;
        channelSettings.secondaryFocusDepths[1][0] = 25;
        channelSettings.secondaryFocusDepths[2][0] = 40;
        channelSettings.secondaryFocusDepths[3][0] = 60;
        channelSettings.steerCount = 3;
        channelSettings.steerAngles[0] = 0;
        channelSettings.steerAngles[1] = 7;
        channelSettings.steerAngles[2] = -7;
        channelSettings.frequency = 6;
        channelSettings.maxFrequency = 8;

        advancedSettings.mode = 0;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 15.0f;
        advancedSettings.colorDepths[1] = 25.0f;
        advancedSettings.colorDepths[2] = 40.0f;
        advancedSettings.colorDepths[3] = 60.0f;
        advancedSettings.colorLineStep = 20;
        advancedSettings.colorEnsemble = 16;
        // Integer division: 512 / 3 gives 170.
        advancedSettings.colorSamples = settings.frameSize / 3;
        advancedSettings.colorGateSize = 16;
        advancedSettings.colorLineCount = 64;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1250;
        advancedSettings.colorPrfs[1] = 2000;
        advancedSettings.colorPrfs[2] = 3200;
        advancedSettings.colorPrfs[3] = 4000;
        advancedSettings.colorFrequency = 5.0f;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 1;
        advancedSettings.colorSteeringAngles[0] = 0;
        advancedSettings.colorSteerable = false;
        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 15;
        advancedSettings.pwDepths[1] = 25;
        advancedSettings.pwDepths[2] = 40;
        advancedSettings.pwDepths[3] = 60;
        advancedSettings.pwPrfCount = 4;
        advancedSettings.pwPrfs[0] = 1250;
        advancedSettings.pwPrfs[1] = 2000;
        advancedSettings.pwPrfs[2] = 3200;
        advancedSettings.pwPrfs[3] = 4000;
        advancedSettings.pwGateSize = 8;
        advancedSettings.pwFrequency = 5.0f;
        advancedSettings.pwSteeringCount = 1;
        advancedSettings.pwSteeringAngles[0] = 0;
        advancedSettings.levelCount = 3;
        advancedSettings.levels[0] = 255;
        advancedSettings.levels[1] = 128;
        advancedSettings.levels[2] = 64;
        advancedSettings.pwSteerable = false;

        // These are called only after every table is filled, so the derived values and the
        // advanced defaults use the values above.
        onUpdate();
        super.initAdvancedSettings();

        setDefaultLevel(40);
        setSteeringEnabled(false);

        PreferenceStore store = PreferenceStore.getInstance(null);
        String keyLow = lineStartKey();
        // The line start and end are loaded from stored preferences through FormatUtils, using the
        // keys returned by lineStartKey and lineEndKey. The line position defaults to half of
        // maxPower, which is 128.
        lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, store, keyLow);
        String keyHigh = lineEndKey();
        lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, store, keyHigh);
        linePos = store.getInt(linePosKey(), settings.maxPower / 2);
    }

    @Override
    public Session createSession() {
        // Relies on the base session being a Recorder. With maxPower 256 the Recorder expects 256
        // main blocks plus 32 extra, and its level starts at 128.
        Recorder in = (Recorder) super.createSession();
        int blocks = settings.maxPower;
        in.mainBlocks = blocks;
        in.auxBlocks = 32;
        in.setLevel(blocks / 2);
        return in;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer config = new SignalBuffer();
        config.smoothed = false;
        return config;
    }

    @Override
    public FrameFilter createFilter() {
        // The factor of every zone, 0..3, is passed to the filter.
        float[] coefs = new float[4];
        for (int i = 0; i < 4; i++) {
            coefs[i] = getZoneFactor(i);
        }
        int max = settings.maxPower;
        int size = settings.frameSize;
        FrameFilter filter = new FrameFilter();
        // The 20.0 and 1.905... arguments match settings.scale and settings.angleRadians.
        filter.configurePrecise(max, size, 20.0, 1.9050268785518105, 0.12217304763960307, coefs);
        return filter;
    }

    public int extractMode(byte blockFlag) {
        // Reads bits 4..6 of the flag byte. For example, 0x35 gives 0x30 >> 4 = 3, and bit 7 is
        // dropped.
        int mode = (blockFlag & 0x70) >> 4;
        return mode;
    }

    @Override
    public int getLimit(int mode, boolean invert) {
        int blockCount;
        // Modes 0 and 1 use 88 blocks, or 107 when inverted. Every other mode uses 128.
        if (mode == 0 || mode == 1) {
            if (invert) {
                blockCount = 107;
            } else {
                blockCount = 88;
            }
        } else {
            blockCount = 128;
        }
        return blockCount;
    }

    public boolean isAutoGain() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        int max = settings.maxPower;
        // The 32 here matches the auxBlocks that createSession gives the Recorder.
        FrameDecoder buffer = new FrameDecoder(max, 32, 1);
        return buffer;
    }
}
