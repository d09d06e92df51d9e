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
        grouping.waveTable = CurveFactory.create(4);
        grouping.period = 4.0E7f;
        grouping.zoneDurations[0] = 4;
        grouping.zoneDurations[1] = 6;
        grouping.zoneDurations[2] = 8;
        grouping.zoneDurations[3] = 10;

        final FrameSettings.ExposureSettings exposure = this.exposure;
        channelSettings.focusCount = 2;
        channelSettings.focusDepths[0][0] = 10.0f;
        channelSettings.focusDepths[0][1] = 20.0f;
        channelSettings.focusDepths[1][0] = 10.0f;
        channelSettings.focusDepths[1][1] = 30.0f;
        channelSettings.focusDepths[2][0] = 15.0f;
        channelSettings.focusDepths[2][1] = 40.0f;
        channelSettings.focusDepths[3][0] = 15.0f;
        channelSettings.focusDepths[3][1] = 70.0f;

        channelSettings.secondaryFocusCount = 2;
        channelSettings.secondaryFocusDepths[0][0] = 10.0f;
        channelSettings.secondaryFocusDepths[0][1] = 20.0f;
        channelSettings.secondaryFocusDepths[1][0] = 10.0f;
        channelSettings.secondaryFocusDepths[1][1] = 25.0f;
        channelSettings.secondaryFocusDepths[2][0] = 15.0f;
        channelSettings.secondaryFocusDepths[2][1] = 30.0f;
        channelSettings.secondaryFocusDepths[3][0] = 15.0f;
        channelSettings.secondaryFocusDepths[3][1] = 40.0f;

        channelSettings.frequency = 6.5f;
        channelSettings.maxFrequency = 8.0f;

        final TimingSettings timing = this.timing;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 10.0f;
        advancedSettings.colorDepths[1] = 20.0f;
        advancedSettings.colorDepths[2] = 30.0f;
        advancedSettings.colorDepths[3] = 50.0f;

        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        advancedSettings.colorSamples = grouping.frameSize / 2;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1250;
        advancedSettings.colorPrfs[1] = 2000;
        advancedSettings.colorPrfs[2] = 3200;
        advancedSettings.colorPrfs[3] = 4000;
        advancedSettings.colorFrequency = 6.6666665f;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 3;
        advancedSettings.colorSteeringAngles[0] = 0;
        advancedSettings.colorSteeringAngles[1] = 7;
        advancedSettings.colorSteeringAngles[2] = -7;

        advancedSettings.colorSteerable = true;
        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 10;
        advancedSettings.pwDepths[1] = 20;
        advancedSettings.pwDepths[2] = 30;
        advancedSettings.pwDepths[3] = 50;
        advancedSettings.pwPrfCount = 4;
        advancedSettings.pwPrfs[0] = 1250;
        advancedSettings.pwPrfs[1] = 2000;
        advancedSettings.pwPrfs[2] = 3200;
        advancedSettings.pwPrfs[3] = 4000;
        advancedSettings.pwGateSize = 8;
        advancedSettings.pwFrequency = 6.6666665f;
        advancedSettings.pwSteeringCount = 3;
        advancedSettings.pwSteeringAngles[0] = 0;
        advancedSettings.pwSteeringAngles[1] = 7;
        advancedSettings.pwSteeringAngles[2] = -7;
        advancedSettings.levelCount = 3;
        advancedSettings.levels[0] = 255;
        advancedSettings.levels[1] = 128;
        advancedSettings.levels[2] = 64;
        advancedSettings.pwSteerable = true;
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
