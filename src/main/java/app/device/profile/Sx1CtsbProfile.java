package app.device.profile;

import app.util.format.FormatUtils;

public class Sx1CtsbProfile extends DeviceProfile {
    public Sx1CtsbProfile(String modelCode) {
        super(modelCode);
        if (modelCode.startsWith("SX-1CTSB ")) {
            return;
        }
        setFamily("WLP");

        this.signal.scale = 100000.0f;
        this.signal.angleRadians = SignalSettings.computeAngle(38.4f);
        this.signal.metric = true;
        this.signal.angleDegrees = 38.4f;
        this.signal.maxPower = 128;
        this.signal.frameSize = 512;
        this.signal.zoneCeilings[0] = 502;
        this.signal.zoneCeilings[1] = 502;
        this.signal.zoneCeilings[2] = 502;
        this.signal.zoneCeilings[3] = 502;
        this.signal.zoneFloors[0] = 20;
        this.signal.zoneFloors[1] = 40;
        this.signal.zoneFloors[2] = 60;
        this.signal.zoneFloors[3] = 80;
        this.signal.waveTable = ValueUtils.CurveFactory.create(4);
        this.signal.period = 4.0E7f;
        this.signal.zoneDurations[0] = 2;
        this.signal.zoneDurations[1] = 4;
        this.signal.zoneDurations[2] = 6;
        this.signal.zoneDurations[3] = 8;

        this.frame.mode = 0;
        this.frame.pairCount = 2;
        this.frame.primaryRanges[0][0] = 6.0f; this.frame.primaryRanges[0][1] = 15.0f;
        this.frame.primaryRanges[1][0] = 9.0f; this.frame.primaryRanges[1][1] = 20.0f;
        this.frame.primaryRanges[2][0] = 12.0f; this.frame.primaryRanges[2][1] = 25.0f;
        this.frame.primaryRanges[3][0] = 15.0f; this.frame.primaryRanges[3][1] = 30.0f;
        this.frame.secondaryCount = 2;
        this.frame.secondaryRanges[0][0] = 4.0f; this.frame.secondaryRanges[0][1] = 9.0f;
        this.frame.secondaryRanges[1][0] = 9.0f; this.frame.secondaryRanges[1][1] = 15.0f;
        this.frame.secondaryRanges[2][0] = 9.0f; this.frame.secondaryRanges[2][1] = 20.0f;
        this.frame.secondaryRanges[3][0] = 12.0f; this.frame.secondaryRanges[3][1] = 25.0f;
        this.frame.primaryLimit = 7.5f;
        this.frame.secondaryLimit = 10.0f;

        this.timing.mode = 0;
        this.timing.bufferCount = 4;
        this.timing.levels[0] = 6.0f;
        this.timing.levels[1] = 12.0f;
        this.timing.levels[2] = 20.0f;
        this.timing.levels[3] = 25.0f;
        this.timing.lagMs = 10;
        this.timing.windowSize = 16;
        this.timing.frameLength = (this.signal.frameSize * 3) / 7;
        this.timing.history = 16;
        this.timing.blockSize = 64;
        this.timing.channelCount = 4;
        this.timing.frequencies[0] = 1250;
        this.timing.frequencies[1] = 2000;
        this.timing.frequencies[2] = 3200;
        this.timing.frequencies[3] = 4000;
        this.timing.resolution = 6.6666665f;
        this.timing.depth = 16;
        this.timing.retries = 5;
        this.timing.offsets[0] = 0;
        this.timing.offsets[1] = 7;
        this.timing.offsets[2] = 12;
        this.timing.offsets[3] = -7;
        this.timing.offsets[4] = -12;
        this.timing.interleaved = true;
        this.timing.groupCount = 4;
        this.timing.delays[0] = 6;
        this.timing.delays[1] = 12;
        this.timing.delays[2] = 20;
        this.timing.delays[3] = 25;
        this.timing.slots = 8;
        this.timing.bands[0] = 1250;
        this.timing.bands[1] = 2000;
        this.timing.bands[2] = 3200;
        this.timing.bands[3] = 4000;
        this.timing.bands[4] = 2500;
        this.timing.bands[5] = 4000;
        this.timing.bands[6] = 6400;
        this.timing.bands[7] = 8000;
        this.timing.bandCount = 8;
        this.timing.spacing = 6.6666665f;
        this.timing.passes = 5;
        this.timing.shifts[0] = 0;
        this.timing.shifts[1] = 7;
        this.timing.shifts[2] = 12;
        this.timing.shifts[3] = -7;
        this.timing.shifts[4] = -12;
        this.timing.stageCount = 3;
        this.timing.weights[0] = 255;
        this.timing.weights[1] = 128;
        this.timing.weights[2] = 64;
        this.timing.tracking = true;

        applyDefaults();
        super.initSettings();
        setRange(40);
        setDualMode(true);
        ChannelMapper mapper = ChannelMapper.forDevice(null);
        this.lowFilter = FormatUtils.loadScaledInt(this.signal.maxPower, 2, -30, mapper, getLowLabel());
        this.highFilter = FormatUtils.loadScaledInt(this.signal.maxPower, 2, 30, mapper, getHighLabel());
        this.channelMap = mapper.map(getChannelSpec(), this.signal.maxPower / 2);
    }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer floatBuffer = new SignalBuffer();
        floatBuffer.offset = 2;
        return floatBuffer;
    }

    @Override
    public Filter createFilter() {
        float[] thresholds = new float[4];
        for (int i = 0; i < 4; i++) {
            thresholds[i] = getGain(i);
        }
        SignalSettings.GainSettings sp = this.signal;
        return FormatUtils.newMeasureScale(sp.maxPower, sp.frameSize, 0.3f, 0.122173056f, thresholds);
    }

    @Override
    public boolean usesFrames() {
        return true;
    }

    @Override
    public boolean hasDepth() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public DecoderResult createDetector() {
        return new FrameBuffer(this.signal.maxPower, 32);
    }
}
