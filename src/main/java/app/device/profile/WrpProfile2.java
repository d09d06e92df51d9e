package app.device.profile;

import app.util.format.FormatUtils;

public class WrpProfile2 extends BaseProfile {
    public WrpProfile2(final String id) {
        super(id);
        setLabel("WRP");
        final Program.Settings grouping = this.settings;
        grouping.scale = 100000.0f;
        grouping.angleRadians = Program.computeAngle(64.128f);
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

        final BaseProfile.ChannelSettings exposure = this.channelSettings;
        exposure.focusCount = 2;
        exposure.focusDepths[0][0] = 10.0f;
        exposure.focusDepths[0][1] = 20.0f;
        exposure.focusDepths[1][0] = 10.0f;
        exposure.focusDepths[1][1] = 30.0f;
        exposure.focusDepths[2][0] = 15.0f;
        exposure.focusDepths[2][1] = 40.0f;
        exposure.focusDepths[3][0] = 15.0f;
        exposure.focusDepths[3][1] = 70.0f;

        exposure.secondaryFocusCount = 2;
        exposure.secondaryFocusDepths[0][0] = 10.0f;
        exposure.secondaryFocusDepths[0][1] = 20.0f;
        exposure.secondaryFocusDepths[1][0] = 10.0f;
        exposure.secondaryFocusDepths[1][1] = 25.0f;
        exposure.secondaryFocusDepths[2][0] = 15.0f;
        exposure.secondaryFocusDepths[2][1] = 30.0f;
        exposure.secondaryFocusDepths[3][0] = 15.0f;
        exposure.secondaryFocusDepths[3][1] = 40.0f;

        exposure.frequency = 6.5f;
        exposure.maxFrequency = 8.0f;

        final BaseProfile.AdvancedSettings timing = this.advancedSettings;
        timing.colorDepthCount = 4;
        timing.colorDepths[0] = 10.0f;
        timing.colorDepths[1] = 20.0f;
        timing.colorDepths[2] = 30.0f;
        timing.colorDepths[3] = 50.0f;

        timing.colorLineStep = 10;
        timing.colorEnsemble = 16;
        timing.colorSamples = grouping.frameSize / 2;
        timing.colorPrfCount = 4;
        timing.colorPrfs[0] = 1250;
        timing.colorPrfs[1] = 2000;
        timing.colorPrfs[2] = 3200;
        timing.colorPrfs[3] = 4000;
        timing.colorFrequency = 6.6666665f;
        timing.colorPacketSize = 16;
        timing.colorSteeringCount = 3;
        timing.colorSteeringAngles[0] = 0;
        timing.colorSteeringAngles[1] = 7;
        timing.colorSteeringAngles[2] = -7;

        timing.colorSteerable = true;
        timing.pwDepthCount = 4;
        timing.pwDepths[0] = 10;
        timing.pwDepths[1] = 20;
        timing.pwDepths[2] = 30;
        timing.pwDepths[3] = 50;
        timing.pwPrfCount = 4;
        timing.pwPrfs[0] = 1250;
        timing.pwPrfs[1] = 2000;
        timing.pwPrfs[2] = 3200;
        timing.pwPrfs[3] = 4000;
        timing.pwGateSize = 8;
        timing.pwFrequency = 6.6666665f;
        timing.pwSteeringCount = 3;
        timing.pwSteeringAngles[0] = 0;
        timing.pwSteeringAngles[1] = 7;
        timing.pwSteeringAngles[2] = -7;
        timing.levelCount = 3;
        timing.levels[0] = 255;
        timing.levels[1] = 128;
        timing.levels[2] = 64;
        timing.pwSteerable = true;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);

        PreferenceStore mapper = PreferenceStore.getInstance(null);
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, lineEndKey());
        this.linePos = mapper.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        return new SignalBuffer();
    }

    @Override
    public FrameFilter createFilter() {
        float[] responses = new float[4];
        for (int i = 0; i < 4; i++) {
            responses[i] = getZoneFactor(i);
        }
        Program.Settings grouping = this.settings;
        return FormatUtils.newMeasureScale(grouping.maxPower, grouping.frameSize, 0.3f, 0.122173056f, responses);
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
