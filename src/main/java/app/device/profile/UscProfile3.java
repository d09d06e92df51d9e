package app.device.profile;

import app.util.format.FormatUtils;

public class UscProfile3 extends DeviceProfile {
    public UscProfile3(String modelCode) {
        super(modelCode);
        setFamily("USC");

        this.signal.scale = 10.0f;
        this.signal.angleRadians = 2.6354473f;
        this.signal.metric = false;
        this.signal.maxPower = 256;
        this.signal.frameSize = 512;
        this.signal.zoneCeilings[0] = 512;
        this.signal.zoneCeilings[1] = 512;
        this.signal.zoneCeilings[2] = 512;
        this.signal.zoneCeilings[3] = 512;
        this.signal.zoneFloors[0] = 30;
        this.signal.zoneFloors[1] = 60;
        this.signal.zoneFloors[2] = 90;
        this.signal.zoneFloors[3] = 120;
        this.signal.waveTable = ValueUtils.CurveFactory.create(4);
        this.signal.period = 4.0E7f;
        this.signal.zoneDurations[0] = 3;
        this.signal.zoneDurations[1] = 6;
        this.signal.zoneDurations[2] = 9;
        this.signal.zoneDurations[3] = 12;

        this.frame.mode = 1;
        this.frame.pairCount = 2;
        this.frame.primaryRanges[0][0] = 10.0f; this.frame.primaryRanges[0][1] = 20.0f;
        this.frame.primaryRanges[1][0] = 10.0f; this.frame.primaryRanges[1][1] = 30.0f;
        this.frame.primaryRanges[2][0] = 15.0f; this.frame.primaryRanges[2][1] = 40.0f;
        this.frame.primaryRanges[3][0] = 15.0f; this.frame.primaryRanges[3][1] = 60.0f;
        this.frame.secondaryCount = 2;
        this.frame.secondaryRanges[0][0] = 10.0f; this.frame.secondaryRanges[0][1] = 20.0f;
        this.frame.secondaryRanges[1][0] = 10.0f; this.frame.secondaryRanges[1][1] = 25.0f;
        this.frame.secondaryRanges[2][0] = 15.0f; this.frame.secondaryRanges[2][1] = 30.0f;
        this.frame.secondaryRanges[3][0] = 15.0f; this.frame.secondaryRanges[3][1] = 40.0f;
        this.frame.phaseCount = 3;
        this.frame.phaseOffsets[0] = 0;
        this.frame.phaseOffsets[1] = 7;
        this.frame.phaseOffsets[2] = -7;
        this.frame.primaryLimit = 6.0f;
        this.frame.secondaryLimit = 8.0f;

        this.timing.mode = 0;
        this.timing.bufferCount = 4;
        this.timing.levels[0] = 10.0f;
        this.timing.levels[1] = 20.0f;
        this.timing.levels[2] = 30.0f;
        this.timing.levels[3] = 40.0f;
        this.timing.lagMs = 20;
        this.timing.windowSize = 16;
        this.timing.frameLength = this.signal.frameSize / 3;
        this.timing.history = 16;
        this.timing.blockSize = 64;
        this.timing.channelCount = 4;
        this.timing.frequencies[0] = 1250;
        this.timing.frequencies[1] = 2000;
        this.timing.frequencies[2] = 3200;
        this.timing.frequencies[3] = 4000;
        this.timing.resolution = 6.6666665f;
        this.timing.depth = 16;
        this.timing.retries = 1;
        this.timing.offsets[0] = 0;
        this.timing.interleaved = false;
        this.timing.groupCount = 4;
        this.timing.delays[0] = 10;
        this.timing.delays[1] = 20;
        this.timing.delays[2] = 30;
        this.timing.delays[3] = 40;
        this.timing.slots = 4;
        this.timing.bands[0] = 1250;
        this.timing.bands[1] = 2000;
        this.timing.bands[2] = 3200;
        this.timing.bands[3] = 4000;
        this.timing.bandCount = 8;
        this.timing.spacing = 6.6666665f;
        this.timing.passes = 1;
        this.timing.shifts[0] = 0;
        this.timing.stageCount = 3;
        this.timing.weights[0] = 255;
        this.timing.weights[1] = 128;
        this.timing.weights[2] = 64;
        this.timing.tracking = false;

        applyDefaults();
        super.initSettings();
        setRange(40);
        setDualMode(false);
        ChannelMapper mapper = ChannelMapper.forDevice(null);
        this.lowFilter = FormatUtils.loadScaledInt(this.signal.maxPower, 2, -30, mapper, getLowLabel());
        this.highFilter = FormatUtils.loadScaledInt(this.signal.maxPower, 2, 30, mapper, getHighLabel());
        this.channelMap = mapper.map(getChannelSpec(), this.signal.maxPower / 2);
    }

    @Override
    public CalibrationData createLayout() {
        CalibrationData kv = new CalibrationData();
        kv.size = this.signal.frameSize;
        kv.center = this.signal.frameSize / 2;
        kv.enabled = true;
        kv.centered = true;
        kv.mirrored = false;
        return kv;
    }

    @Override
    public SignalBuffer createSettings() {
        return new SignalBuffer();
    }

    @Override
    public Filter createFilter() {
        float[] thresholds = new float[4];
        for (int i = 0; i < 4; i++) {
            thresholds[i] = getGain(i);
        }
        SignalSettings.GainSettings sp = this.signal;
        int power = sp.maxPower;
        int length = sp.frameSize;
        Filter adjusted = new Filter();
        adjusted.configurePrecise(power, length, 10.0d, 2.6354471705114375d, 0.12217304763960307d, thresholds);
        return adjusted;
    }

    @Override
    public int channelOf(byte b) {
        return (b & 112) >> 4;
    }

    @Override
    public boolean hasDepth() {
        return true;
    }

    @Override
    public DecoderResult createDetector() {
        return new DecoderResult(this.signal.maxPower, 32, 1);
    }

    @Override
    public boolean hasPhaseOffsets() {
        return true;
    }
}
