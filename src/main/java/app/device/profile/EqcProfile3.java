package app.device.profile;

import app.util.format.FormatUtils;

public class EqcProfile3 extends DeviceProfile {
    public EqcProfile3(String name) {
        super(name);
        setLabel("EQC");
        GainSettings g = gainSettings;
        g.scale = 60f;
        g.angleRadians = 1.0471976f;
        g.metric = false;
        g.maxPower = 160;
        g.frameSize = 512;
        g.zoneCeilings[0] = 512;
        g.zoneCeilings[1] = 512;
        g.zoneCeilings[2] = 512;
        g.zoneCeilings[3] = 512;
        g.zoneFloors[0] = 90;
        g.zoneFloors[1] = 160;
        g.zoneFloors[2] = 220;
        g.zoneFloors[3] = 305;
        g.waveTable = Factory.create(4);
        g.period = 4.0E7f;
        g.zoneDurations[0] = 9;
        g.zoneDurations[1] = 16;
        g.zoneDurations[2] = 22;
        g.zoneDurations[3] = 31;
        ExposureSettings e = exposureSettings;
        e.mode = 1;
        e.count = 1;
        e.levelsA[0][0] = 40f;
        e.levelsA[1][0] = 60f;
        e.levelsA[2][0] = 80f;
        e.levelsA[3][0] = 100f;
        e.levelCount = 1;
        e.levelsB[0][0] = 40f;
        e.levelsB[1][0] = 60f;
        e.levelsB[2][0] = 80f;
        e.levelsB[3][0] = 100f;
        e.zoneCount = 3;
        e.offsets[0] = 0;
        e.offsets[1] = 7;
        e.offsets[2] = -7;
        e.gainLow = 3.5f;
        e.gainHigh = 5.0f;
        TimingSettings t = timingSettings;
        t.mode = 1;
        t.stageCount = 4;
        t.levels[0] = 40f;
        t.levels[1] = 60f;
        t.levels[2] = 80f;
        t.levels[3] = 100f;
        t.windowSize = 10;
        t.blockSize = 16;
        t.sampleCount = g.frameSize / 3;
        t.overlap = 16;
        t.bufferCount = 64;
        t.channelCount = 4;
        t.exposureUs[0] = 1000;
        t.exposureUs[1] = 1250;
        t.exposureUs[2] = 1600;
        t.exposureUs[3] = 2000;
        t.exposureScale = 2.5f;
        t.gainSteps = 16;
        t.passes = 1;
        t.passOffsets[0] = 0;
        t.reverse = false;
        t.decimation = 4;
        t.thresholds[0] = 40;
        t.thresholds[1] = 60;
        t.thresholds[2] = 80;
        t.thresholds[3] = 100;
        t.filterTaps = 4;
        t.rangesUs[0] = 1250;
        t.rangesUs[1] = 1600;
        t.rangesUs[2] = 2000;
        t.rangesUs[3] = 2500;
        t.windowPasses = 8;
        t.windowScale = 2.5f;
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
    public SignalBuffer createModeParams() {
        SignalBuffer p = new SignalBuffer();
        p.inverted = false;
        p.offset = 2;
        return p;
    }

    @Override
    public Filter createGeometry() {
        float[] w = new float[4];
        for (int i = 0; i < 4; i++) {
            w[i] = levelOf(i);
        }
        Filter f = new Filter();
        f.configurePrecise(gainSettings.maxPower, gainSettings.frameSize, 60.0, 1.0471975511965976, 0.12217304763960307, w);
        return f;
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    public boolean hasSignalOutput() {
        return true;
    }

    @Override
    public DecoderResult createSampleBuffer() {
        return new DecoderResult(gainSettings.maxPower, 32);
    }
}
