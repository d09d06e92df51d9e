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

        channels.mode = 1;
        channels.channelCount = 1;
        channels.thresholds[0][0] = 15;
        channels.thresholds[1][0] = 25;
        channels.thresholds[2][0] = 40;
        channels.thresholds[3][0] = 60;
        channels.level = 1;
        channels.limits[0][0] = 15;
        channels.limits[1][0] = 25;
        channels.limits[2][0] = 40;
        channels.limits[3][0] = 60;
        channels.slotCount = 3;
        channels.offsets[0] = 0;
        channels.offsets[1] = 7;
        channels.offsets[2] = -7;
        channels.minGain = 6;
        channels.maxGain = 8;

        advanced.startDelay = 0;
        advanced.repeatCount = 4;
        advanced.levels[0] = 15.0f;
        advanced.levels[1] = 25.0f;
        advanced.levels[2] = 40.0f;
        advanced.levels[3] = 60.0f;
        advanced.timeoutMs = 20;
        advanced.pad = 16;
        advanced.divider = settings.frameSize / 3;
        advanced.alignment = 16;
        advanced.maxCount = 64;
        advanced.filterMode = 4;
        advanced.shutterUs[0] = 1250;
        advanced.shutterUs[1] = 2000;
        advanced.shutterUs[2] = 3200;
        advanced.shutterUs[3] = 4000;
        advanced.gainDb = 5.0f;
        advanced.precision = 16;
        advanced.enabled = 1;
        advanced.flags[0] = 0;
        advanced.locked = false;
        advanced.delay = 4;
        advanced.thresholdCodes[0] = 15;
        advanced.thresholdCodes[1] = 25;
        advanced.thresholdCodes[2] = 40;
        advanced.thresholdCodes[3] = 60;
        advanced.padding = 4;
        advanced.offsetSteps[0] = 1250;
        advanced.offsetSteps[1] = 2000;
        advanced.offsetSteps[2] = 3200;
        advanced.offsetSteps[3] = 4000;
        advanced.baseline = 8;
        advanced.rangeGain = 5.0f;
        advanced.mode = 1;
        advanced.masks[0] = 0;
        advanced.channels = 3;
        advanced.codeValues[0] = 255;
        advanced.codeValues[1] = 128;
        advanced.codeValues[2] = 64;
        advanced.active = false;

        applyDefaults();
        super.initialize();

        setWidth(40);
        setEnabled(false);

        PreferenceStore store = PreferenceStore.getInstance(null);
        String keyLow = getLowLabel();
        lowLabel = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, store, keyLow);
        String keyHigh = getHighLabel();
        highLabel = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, store, keyHigh);
        baseline = store.getInt(getPrefKey(), settings.maxPower / 2);
    }

    @Override
    public Session createSession() {
        Recorder in = (Recorder) super.createSession();
        int blocks = settings.maxPower;
        in.mainBlocks = blocks;
        in.auxBlocks = 32;
        in.setBufferSize(blocks / 2);
        return in;
    }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer config = new SignalBuffer();
        config.smoothed = false;
        return config;
    }

    @Override
    public FrameFilter createFilter() {
        float[] coefs = new float[4];
        for (int i = 0; i < 4; i++) {
            coefs[i] = getCoefficient(i);
        }
        int max = settings.maxPower;
        int size = settings.frameSize;
        FrameFilter filter = new FrameFilter();
        filter.configurePrecise(max, size, 20.0, 1.9050268785518105, 0.12217304763960307, coefs);
        return filter;
    }

    @Override
    public int extractMode(byte blockFlag) {
        int mode = (blockFlag & 0x70) >> 4;
        return mode;
    }

    @Override
    public int getLimit(int mode, boolean invert) {
        int blockCount;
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

    @Override
    public boolean isAutoGain() {
        return true;
    }

    @Override
    public FrameDecoder createBuffer() {
        int max = settings.maxPower;
        FrameDecoder buffer = new FrameDecoder(max, 32, 1);
        return buffer;
    }
}
