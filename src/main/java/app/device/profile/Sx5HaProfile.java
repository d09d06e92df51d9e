package app.device.profile;

import app.util.format.FormatUtils;

public class Sx5HaProfile extends DeviceProfile {
    public Sx5HaProfile(String modelCode) {
        super(modelCode);
        if (!modelCode.startsWith("SX-5HA ")) {
            return;
        }

        setFamily("WCP");
        this.signal.scale = 20.0f;
        this.signal.angleRadians = 1.7453293f;
        this.signal.metric = false;
        this.signal.maxPower = 160;
        this.signal.frameSize = 512;
        this.signal.zoneCeilings[0] = 512;
        this.signal.zoneCeilings[1] = 512;
        this.signal.zoneCeilings[2] = 512;
        this.signal.zoneCeilings[3] = 512;
        this.signal.zoneFloors[0] = 60;
        this.signal.zoneFloors[1] = 90;
        this.signal.zoneFloors[2] = 120;
        this.signal.zoneFloors[3] = 160;
        this.signal.waveTable = ValueUtils.CurveFactory.create(4);
        this.signal.period = 4.0E7f;
        this.signal.zoneDurations[0] = 6;
        this.signal.zoneDurations[1] = 9;
        this.signal.zoneDurations[2] = 12;
        this.signal.zoneDurations[3] = 16;

        this.frame.pairCount = 2;
        this.frame.primaryRanges[0][0] = 20.0f; this.frame.primaryRanges[0][1] = 40.0f;
        this.frame.primaryRanges[1][0] = 30.0f; this.frame.primaryRanges[1][1] = 60.0f;
        this.frame.primaryRanges[2][0] = 40.0f; this.frame.primaryRanges[2][1] = 80.0f;
        this.frame.primaryRanges[3][0] = 50.0f; this.frame.primaryRanges[3][1] = 100.0f;
        this.frame.secondaryCount = 2;
        this.frame.secondaryRanges[0][0] = 20.0f; this.frame.secondaryRanges[0][1] = 40.0f;
        this.frame.secondaryRanges[1][0] = 30.0f; this.frame.secondaryRanges[1][1] = 60.0f;
        this.frame.secondaryRanges[2][0] = 40.0f; this.frame.secondaryRanges[2][1] = 80.0f;
        this.frame.secondaryRanges[3][0] = 50.0f; this.frame.secondaryRanges[3][1] = 100.0f;
        this.frame.primaryLimit = 5.0f;
        this.frame.secondaryLimit = 7.0f;

        this.timing.bufferCount = 4;
        this.timing.levels[0] = 20.0f;
        this.timing.levels[1] = 40.0f;
        this.timing.levels[2] = 60.0f;
        this.timing.levels[3] = 80.0f;
        this.timing.lagMs = 10;
        this.timing.windowSize = 16;
        this.timing.frameLength = this.signal.frameSize / 3;
        this.timing.channelCount = 4;
        this.timing.frequencies[0] = 1000;
        this.timing.frequencies[1] = 1250;
        this.timing.frequencies[2] = 1600;
        this.timing.frequencies[3] = 2000;
        this.timing.resolution = 4.0f;
        this.timing.depth = 16;
        this.timing.retries = 1;
        this.timing.offsets[0] = 0;
        this.timing.interleaved = false;
        this.timing.groupCount = 4;
        this.timing.delays[0] = 20;
        this.timing.delays[1] = 40;
        this.timing.delays[2] = 60;
        this.timing.delays[3] = 80;
        this.timing.slots = 4;
        this.timing.bands[0] = 1250;
        this.timing.bands[1] = 1600;
        this.timing.bands[2] = 2000;
        this.timing.bands[3] = 2500;
        this.timing.bandCount = 8;
        this.timing.spacing = 4.0f;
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
        return kv;
    }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer floatBuffer = new SignalBuffer();
        floatBuffer.offset = 2;
        floatBuffer.channels = 2;
        return floatBuffer;
    }

    @Override
    public boolean hasDepth() {
        return true;
    }
}
