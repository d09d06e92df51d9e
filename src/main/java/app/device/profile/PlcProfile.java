package app.device.profile;

import app.util.format.FormatUtils;

public class PlcProfile extends UxCameraBase {
    public PlcProfile(final String id) {
        super(id);
        if (!id.startsWith("PL-1C ")) {
            return;
        }
        this.setTypeCode("PLC");
        final SignalSettings.GainSettings grouping = this.settings;
        grouping.scale = 100000.0f;
        grouping.angleRadians = SignalSettings.computeAngle(38.4f);
        grouping.metric = true;
        grouping.angleDegrees = 38.4f;
        grouping.maxPower = 192;
        grouping.frameSize = 512;
        grouping.zoneCeilings[0] = 502;
        grouping.zoneCeilings[1] = 502;
        grouping.zoneCeilings[2] = 502;
        grouping.zoneCeilings[3] = 502;
        grouping.zoneFloors[0] = 20;
        grouping.zoneFloors[1] = 30;
        grouping.zoneFloors[2] = 40;
        grouping.zoneFloors[3] = 60;
        grouping.waveTable = ValueUtils.CurveFactory.fromSteps(4);
        grouping.period = 4.0E7f;
        grouping.zoneDurations[0] = 2;
        grouping.zoneDurations[1] = 3;
        grouping.zoneDurations[2] = 4;
        grouping.zoneDurations[3] = 6;

        final FrameSettings.ExposureSettings exposure = this.exposure;
        exposure.mode = 1;
        exposure.primaryColumns = 2;
        exposure.primaryLevels[0][0] = 6.0f;
        exposure.primaryLevels[0][1] = 9.0f;
        exposure.primaryLevels[1][0] = 6.0f;
        exposure.primaryLevels[1][1] = 12.0f;
        exposure.primaryLevels[2][0] = 9.0f;
        exposure.primaryLevels[2][1] = 15.0f;
        exposure.primaryLevels[3][0] = 12.0f;
        exposure.primaryLevels[3][1] = 20.0f;

        exposure.secondaryColumns = 2;
        exposure.secondaryLevels[0][0] = 6.0f;
        exposure.secondaryLevels[0][1] = 9.0f;
        exposure.secondaryLevels[1][0] = 6.0f;
        exposure.secondaryLevels[1][1] = 12.0f;
        exposure.secondaryLevels[2][0] = 9.0f;
        exposure.secondaryLevels[2][1] = 15.0f;
        exposure.secondaryLevels[3][0] = 12.0f;
        exposure.secondaryLevels[3][1] = 20.0f;

        exposure.offsetCount = 3;
        exposure.offsets[0] = 0;
        exposure.offsets[1] = 7;
        exposure.offsets[2] = -7;
        exposure.lowerBound = 10.0f;
        exposure.upperBound = 14.0f;

        final TimingSettings timing = this.timing;
        timing.mode = 1;
        timing.durationCount = 4;
        timing.durations[0] = 6.0f;
        timing.durations[1] = 12.0f;
        timing.durations[2] = 20.0f;
        timing.durations[3] = 25.0f;

        timing.interval = 20;
        timing.blockSize = 16;
        timing.frameSpan = grouping.frameSize * 2 / 5;
        timing.auxBlockSize = 16;
        timing.auxRange = 64;
        timing.frequencyCount = 4;
        timing.frequencies[0] = 2500;
        timing.frequencies[1] = 4000;
        timing.frequencies[2] = 6400;
        timing.frequencies[3] = 8000;
        timing.ratio = 6.666667f;
        timing.resolution = 16;
        timing.offsetCount = 5;
        timing.offsets[0] = 0;
        timing.offsets[1] = 7;
        timing.offsets[2] = 12;
        timing.offsets[3] = -7;
        timing.offsets[4] = -12;

        timing.alternateEnabled = true;
        timing.alternateDurationCount = 4;
        timing.alternateDurations[0] = 6;
        timing.alternateDurations[1] = 12;
        timing.alternateDurations[2] = 20;
        timing.alternateDurations[3] = 25;
        timing.alternateFrequencyCount = 8;
        timing.alternateFrequencies[0] = 1250;
        timing.alternateFrequencies[1] = 2000;
        timing.alternateFrequencies[2] = 3200;
        timing.alternateFrequencies[3] = 4000;
        timing.alternateFrequencies[4] = 2500;
        timing.alternateFrequencies[5] = 4000;
        timing.alternateFrequencies[6] = 6400;
        timing.alternateFrequencies[7] = 8000;
        timing.alternateResolution = 8;
        timing.alternateRatio = 6.66667f;
        timing.alternateOffsetCount = 5;
        timing.alternateOffsets[0] = 0;
        timing.alternateOffsets[1] = 7;
        timing.alternateOffsets[2] = 12;
        timing.alternateOffsets[3] = -7;
        timing.alternateOffsets[4] = -12;
        timing.levelCount = 3;
        timing.levels[0] = 255;
        timing.levels[1] = 128;
        timing.levels[2] = 64;
        timing.levelsEnabled = true;
        applyConfiguration();
        super.initTables();
        setThreshold(40);
        setExtended(true);

        ChannelMapper mapper = ChannelMapper.create(null);
        this.primaryFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, getPrimaryFilterName());
        this.secondaryFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, getSecondaryFilterName());
        this.frameLimit = mapper.limitFor(getLimitSource(), this.settings.maxPower / 2);
    }

    @Override
    public boolean isCooled() {
        return true;
    }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer pipeline = new SignalBuffer();
        pipeline.offset = 2;
        return pipeline;
    }

    @Override
    public Filter createTable() {
        float[] responses = new float[4];
        for (int i = 0; i < 4; i++) {
            responses[i] = getResponse(i);
        }
        SignalSettings.GainSettings grouping = this.settings;
        Filter scaledTable = FormatUtils.newMeasureScale(grouping.maxPower, grouping.frameSize, 0.2f, 0.122173056f, responses);
        scaledTable.setReferenceFlags(true, true);
        return scaledTable;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public DecoderResult createEmitter() {
        return new DecoderResult(this.settings.maxPower, 40, 1);
    }

    @Override
    public int getLimit(int scanType, boolean isRelease) {
        if (scanType == 0 || scanType == 1) {
            return isRelease ? 77 : 59;
        }
        if ((scanType == 5 || scanType == 6) && activeMode == 0) {
            return 140;
        }
        return 111;
    }

    @Override
    public int extractField(byte raw) {
        return (raw & 0x70) >> 4;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public DeviceHost createFrame() {
        Recorder recorder = (Recorder)super.createFrame();
        recorder.mainBlocks = this.settings.maxPower;
        recorder.auxBlocks = 40;
        return recorder;
    }
}
