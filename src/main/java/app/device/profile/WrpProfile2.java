package app.device.profile;

import app.util.format.FormatUtils;

public class WrpProfile2 extends DeviceProfile {
    public WrpProfile2(final String id) {
        super(id);
        setTypeCode("WRP");
        final SignalSettings.GainSettings grouping = this.settings;
        grouping.scale = 100000.0f;
        grouping.angleRadians = SignalSettings.computeAngle(64.128f);
        grouping.metric = true;
        grouping.angleDegrees = 64.128f;
        grouping.maxPower = 128;
        grouping.frameSize = 512;
        grouping.zoneCeilings[0] = 502;
        grouping.zoneCeilings[1] = 502;
        grouping.zoneCeilings[2] = 502;
        grouping.zoneCeilings[3] = 502;
        grouping.zoneFloors[0] = 40;
        grouping.zoneFloors[1] = 60;
        grouping.zoneFloors[2] = 80;
        grouping.zoneFloors[3] = 100;
        grouping.waveTable = ValueUtils.CurveFactory.fromSteps(4);
        grouping.period = 4.0E7f;
        grouping.zoneDurations[0] = 4;
        grouping.zoneDurations[1] = 6;
        grouping.zoneDurations[2] = 8;
        grouping.zoneDurations[3] = 10;

        final FrameSettings.ExposureSettings exposure = this.exposure;
        exposure.primaryColumns = 2;
        exposure.primaryLevels[0][0] = 10.0f;
        exposure.primaryLevels[0][1] = 20.0f;
        exposure.primaryLevels[1][0] = 10.0f;
        exposure.primaryLevels[1][1] = 30.0f;
        exposure.primaryLevels[2][0] = 15.0f;
        exposure.primaryLevels[2][1] = 40.0f;
        exposure.primaryLevels[3][0] = 15.0f;
        exposure.primaryLevels[3][1] = 70.0f;

        exposure.secondaryColumns = 2;
        exposure.secondaryLevels[0][0] = 10.0f;
        exposure.secondaryLevels[0][1] = 20.0f;
        exposure.secondaryLevels[1][0] = 10.0f;
        exposure.secondaryLevels[1][1] = 25.0f;
        exposure.secondaryLevels[2][0] = 15.0f;
        exposure.secondaryLevels[2][1] = 30.0f;
        exposure.secondaryLevels[3][0] = 15.0f;
        exposure.secondaryLevels[3][1] = 40.0f;

        exposure.lowerBound = 6.5f;
        exposure.upperBound = 8.0f;

        final TimingSettings timing = this.timing;
        timing.durationCount = 4;
        timing.durations[0] = 10.0f;
        timing.durations[1] = 20.0f;
        timing.durations[2] = 30.0f;
        timing.durations[3] = 50.0f;

        timing.interval = 10;
        timing.blockSize = 16;
        timing.frameSpan = grouping.frameSize / 2;
        timing.frequencyCount = 4;
        timing.frequencies[0] = 1250;
        timing.frequencies[1] = 2000;
        timing.frequencies[2] = 3200;
        timing.frequencies[3] = 4000;
        timing.ratio = 6.6666665f;
        timing.resolution = 16;
        timing.offsetCount = 3;
        timing.offsets[0] = 0;
        timing.offsets[1] = 7;
        timing.offsets[2] = -7;

        timing.alternateEnabled = true;
        timing.alternateDurationCount = 4;
        timing.alternateDurations[0] = 10;
        timing.alternateDurations[1] = 20;
        timing.alternateDurations[2] = 30;
        timing.alternateDurations[3] = 50;
        timing.alternateFrequencyCount = 4;
        timing.alternateFrequencies[0] = 1250;
        timing.alternateFrequencies[1] = 2000;
        timing.alternateFrequencies[2] = 3200;
        timing.alternateFrequencies[3] = 4000;
        timing.alternateResolution = 8;
        timing.alternateRatio = 6.6666665f;
        timing.alternateOffsetCount = 3;
        timing.alternateOffsets[0] = 0;
        timing.alternateOffsets[1] = 7;
        timing.alternateOffsets[2] = -7;
        timing.levelCount = 3;
        timing.levels[0] = 255;
        timing.levels[1] = 128;
        timing.levels[2] = 64;
        timing.levelsEnabled = true;
        applyConfiguration();
        super.initTables();
        setThreshold(40);
        setExtended(false);

        ChannelMapper mapper = ChannelMapper.create(null);
        this.primaryFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, getPrimaryFilterName());
        this.secondaryFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, getSecondaryFilterName());
        this.frameLimit = mapper.limitFor(getLimitSource(), this.settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSettings() {
        return new SignalBuffer();
    }

    @Override
    public Filter createTable() {
        float[] responses = new float[4];
        for (int i = 0; i < 4; i++) {
            responses[i] = getResponse(i);
        }
        SignalSettings.GainSettings grouping = this.settings;
        return FormatUtils.newMeasureScale(grouping.maxPower, grouping.frameSize, 0.3f, 0.122173056f, responses);
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
