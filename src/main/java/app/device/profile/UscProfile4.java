package app.device.profile;

import app.util.format.FormatUtils;

public class UscProfile4 extends DeviceProfile {
    public UscProfile4(String name) {
        super(name);
        setLabel("USC");
        GainSettings g = gainSettings;
        g.scale = 10f;
        g.angleRadians = 2.6354473f;
        g.metric = false;
        g.maxPower = 256;
        g.frameSize = 512;
        g.zoneCeilings[0] = 512;
        g.zoneCeilings[1] = 512;
        g.zoneCeilings[2] = 512;
        g.zoneCeilings[3] = 512;
        g.zoneFloors[0] = 30;
        g.zoneFloors[1] = 60;
        g.zoneFloors[2] = 90;
        g.zoneFloors[3] = 120;
        g.waveTable = Factory.create(4);
        g.period = 4.0E7f;
        g.zoneDurations[0] = 3;
        g.zoneDurations[1] = 6;
        g.zoneDurations[2] = 9;
        g.zoneDurations[3] = 12;
        ExposureSettings e = exposureSettings;
        e.mode = 1;
        e.count = 2;
        e.levelsA[0][0] = 10f;
        e.levelsA[0][1] = 20f;
        e.levelsA[1][0] = 10f;
        e.levelsA[1][1] = 30f;
        e.levelsA[2][0] = 15f;
        e.levelsA[2][1] = 40f;
        e.levelsA[3][0] = 15f;
        e.levelsA[3][1] = 60f;
        e.levelCount = 2;
        e.levelsB[0][0] = 10f;
        e.levelsB[0][1] = 20f;
        e.levelsB[1][0] = 10f;
        e.levelsB[1][1] = 25f;
        e.levelsB[2][0] = 15f;
        e.levelsB[2][1] = 30f;
        e.levelsB[3][0] = 15f;
        e.levelsB[3][1] = 40f;
        e.zoneCount = 3;
        e.offsets[0] = 0;
        e.offsets[1] = 7;
        e.offsets[2] = -7;
        e.gainLow = 6.5f;
        e.gainHigh = 8.0f;
        TimingSettings t = timingSettings;
        t.mode = 0;
        t.stageCount = 4;
        t.levels[0] = 10f;
        t.levels[1] = 20f;
        t.levels[2] = 30f;
        t.levels[3] = 40f;
        t.windowSize = 12;
        t.blockSize = 16;
        t.sampleCount = g.frameSize / 3;
        t.overlap = 16;
        t.bufferCount = 64;
        t.channelCount = 4;
        t.exposureUs[0] = 1250;
        t.exposureUs[1] = 2000;
        t.exposureUs[2] = 3200;
        t.exposureUs[3] = 4000;
        t.exposureScale = 6.6666665f;
        t.gainSteps = 16;
        t.passes = 3;
        t.passOffsets[0] = 0;
        t.passOffsets[1] = 7;
        t.passOffsets[2] = -7;
        t.reverse = false;
        t.decimation = 4;
        t.thresholds[0] = 10;
        t.thresholds[1] = 20;
        t.thresholds[2] = 30;
        t.thresholds[3] = 40;
        t.filterTaps = 4;
        t.rangesUs[0] = 1250;
        t.rangesUs[1] = 2000;
        t.rangesUs[2] = 3200;
        t.rangesUs[3] = 4000;
        t.windowPasses = 8;
        t.windowScale = 6.6666665f;
        t.enabledFlag = 1;
        t.shifts[0] = 0;
        t.repeat = 3;
        t.limits[0] = 255;
        t.limits[1] = 128;
        t.limits[2] = 64;
        t.flagA = false;
        initDefaults();
        super.finishSetup();
        setDelay(40);
        setEnabled(false);
        ChannelMapper mapper = ChannelMapper.create(null);
        this.lowTrack = FormatUtils.loadScaledInt(g.maxPower, 2, -30, mapper, getLowLabel());
        this.highTrack = FormatUtils.loadScaledInt(g.maxPower, 2, 30, mapper, getHighLabel());
        this.centerTrack = mapper.mapChannel(getCenterLabel(), g.maxPower / 2);
    }

    @Override
    public CalibrationData createCropRect() {
        CalibrationData c = new CalibrationData();
        c.fullSize = gainSettings.frameSize;
        c.halfSize = c.fullSize / 2;
        c.horizontal = true;
        c.vertical = true;
        c.mirrored = false;
        return c;
    }

    @Override
    public SignalBuffer createModeParams() {
        SignalBuffer p = new SignalBuffer();
        p.inverted = false;
        return p;
    }

    @Override
    public Filter createGeometry() {
        float[] w = new float[4];
        for (int i = 0; i < 4; i++) {
            w[i] = levelOf(i);
        }
        Filter f = new Filter();
        f.configurePrecise(gainSettings.maxPower, gainSettings.frameSize, 10.0, 2.6354471705114375, 0.12217304763960307, w);
        return f;
    }

    @Override
    public int extractBits(byte b) {
        return (b & 112) >> 4;
    }

    @Override
    public boolean hasSignalOutput() {
        return true;
    }

    @Override
    public DecoderResult createSampleBuffer() {
        return new DecoderResult(gainSettings.maxPower, 32, 1);
    }

    @Override
    public boolean isNightMode() {
        return true;
    }
}
