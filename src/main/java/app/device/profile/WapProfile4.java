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
        grouping.waveTable = CurveFactory.create(4);
        grouping.period = 4.0E7f;
        grouping.zoneDurations[0] = 9;
        grouping.zoneDurations[1] = 16;
        grouping.zoneDurations[2] = 22;
        grouping.zoneDurations[3] = 31;

        final FrameSettings.ExposureSettings exposure = this.exposure;
        channelSettings.focusCount = 1;
        channelSettings.focusDepths[0][0] = 40.0f;
        channelSettings.focusDepths[1][0] = 60.0f;
        channelSettings.focusDepths[2][0] = 80.0f;
        channelSettings.focusDepths[3][0] = 100.0f;

        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 40.0f;
        channelSettings.secondaryFocusDepths[1][0] = 60.0f;
        channelSettings.secondaryFocusDepths[2][0] = 80.0f;
        channelSettings.secondaryFocusDepths[3][0] = 100.0f;

        channelSettings.frequency = 3.2f;
        channelSettings.maxFrequency = 5.0f;

        final TimingSettings timing = this.timing;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 40.0f;
        advancedSettings.colorDepths[1] = 60.0f;
        advancedSettings.colorDepths[2] = 80.0f;
        advancedSettings.colorDepths[3] = 100.0f;

        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        advancedSettings.colorSamples = grouping.frameSize / 3;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1000;
        advancedSettings.colorPrfs[1] = 1250;
        advancedSettings.colorPrfs[2] = 1600;
        advancedSettings.colorPrfs[3] = 2000;

        advancedSettings.colorFrequency = 3.3333333f;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 1;
        advancedSettings.colorSteeringAngles[0] = 0;
        advancedSettings.colorSteerable = false;
        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 40;
        advancedSettings.pwDepths[1] = 60;
        advancedSettings.pwDepths[2] = 80;
        advancedSettings.pwDepths[3] = 100;

        advancedSettings.pwPrfCount = 4;
        advancedSettings.pwPrfs[0] = 1250;
        advancedSettings.pwPrfs[1] = 1600;
        advancedSettings.pwPrfs[2] = 2000;
        advancedSettings.pwPrfs[3] = 2500;

        advancedSettings.pwGateSize = 8;
        advancedSettings.pwFrequency = 3.3333333f;
        advancedSettings.pwSteeringCount = 1;
        advancedSettings.pwSteeringAngles[0] = 0;
        advancedSettings.levelCount = 3;
        advancedSettings.levels[0] = 255;
        advancedSettings.levels[1] = 128;
        advancedSettings.levels[2] = 64;
        final boolean enabled = false;
        advancedSettings.pwSteerable = enabled;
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
