package app.device.profile;

import app.util.format.FormatUtils;

public class WapProfile4 extends DeviceProfile {
    public WapProfile4(final String id) {
        super(id);
        if (!id.startsWith("SX-2CA ")) {
            return;
        }
        this.setTypeCode("WAP");
        final SignalSettings.GainSettings grouping = this.settings;
        grouping.scale = 60.0f;
        grouping.angleRadians = 1.0471976f;
        grouping.metric = false;
        grouping.maxPower = 160;
        grouping.frameSize = 512;
        grouping.zoneCeilings[0] = 512;
        grouping.zoneCeilings[1] = 512;
        grouping.zoneCeilings[2] = 512;
        grouping.zoneCeilings[3] = 512;
        grouping.zoneFloors[0] = 90;
        grouping.zoneFloors[1] = 160;
        grouping.zoneFloors[2] = 220;
        grouping.zoneFloors[3] = 305;
        grouping.waveTable = ValueUtils.CurveFactory.fromSteps(4);
        grouping.period = 4.0E7f;
        grouping.zoneDurations[0] = 9;
        grouping.zoneDurations[1] = 16;
        grouping.zoneDurations[2] = 22;
        grouping.zoneDurations[3] = 31;

        final FrameSettings.ExposureSettings exposure = this.exposure;
        exposure.primaryColumns = 1;
        exposure.primaryLevels[0][0] = 40.0f;
        exposure.primaryLevels[1][0] = 60.0f;
        exposure.primaryLevels[2][0] = 80.0f;
        exposure.primaryLevels[3][0] = 100.0f;

        exposure.secondaryColumns = 1;
        exposure.secondaryLevels[0][0] = 40.0f;
        exposure.secondaryLevels[1][0] = 60.0f;
        exposure.secondaryLevels[2][0] = 80.0f;
        exposure.secondaryLevels[3][0] = 100.0f;

        exposure.lowerBound = 3.2f;
        exposure.upperBound = 5.0f;

        final TimingSettings timing = this.timing;
        timing.durationCount = 4;
        timing.durations[0] = 40.0f;
        timing.durations[1] = 60.0f;
        timing.durations[2] = 80.0f;
        timing.durations[3] = 100.0f;

        timing.interval = 10;
        timing.blockSize = 16;
        timing.frameSpan = grouping.frameSize / 3;
        timing.frequencyCount = 4;
        timing.frequencies[0] = 1000;
        timing.frequencies[1] = 1250;
        timing.frequencies[2] = 1600;
        timing.frequencies[3] = 2000;

        timing.ratio = 3.3333333f;
        timing.resolution = 16;
        timing.offsetCount = 1;
        timing.offsets[0] = 0;
        timing.alternateEnabled = false;
        timing.alternateDurationCount = 4;
        timing.alternateDurations[0] = 40;
        timing.alternateDurations[1] = 60;
        timing.alternateDurations[2] = 80;
        timing.alternateDurations[3] = 100;

        timing.alternateFrequencyCount = 4;
        timing.alternateFrequencies[0] = 1250;
        timing.alternateFrequencies[1] = 1600;
        timing.alternateFrequencies[2] = 2000;
        timing.alternateFrequencies[3] = 2500;

        timing.alternateResolution = 8;
        timing.alternateRatio = 3.3333333f;
        timing.alternateOffsetCount = 1;
        timing.alternateOffsets[0] = 0;
        timing.levelCount = 3;
        timing.levels[0] = 255;
        timing.levels[1] = 128;
        timing.levels[2] = 64;
        final boolean enabled = false;
        timing.levelsEnabled = enabled;
        applyConfiguration();
        super.initTables();
        setThreshold(40);
        setExtended(enabled);

        final ChannelMapper mapper = ChannelMapper.create(null);
        primaryFilter = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, mapper, getPrimaryFilterName());
        secondaryFilter = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, mapper, getSecondaryFilterName());
        frameLimit = mapper.limitFor(getLimitSource(), settings.maxPower / 2);
    }

    @Override
    public CalibrationData createDetector() {
        final CalibrationData calibration = new CalibrationData();
        final int frameSize = settings.frameSize;
        calibration.size = frameSize;
        calibration.halfSize = frameSize / 2;
        calibration.firstEnabled = true;
        calibration.secondEnabled = true;
        calibration.thirdEnabled = true;
        return calibration;
    }

    @Override
    public SignalBuffer createSettings() {
        final SignalBuffer pipeline = new SignalBuffer();
        pipeline.smoothed = true;
        return pipeline;
    }

    @Override
    public int getSlotCount() {
        return 1;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
