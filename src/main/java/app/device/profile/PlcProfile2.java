package app.device.profile;

import app.util.format.FormatUtils;

// PL-1C over Wi-Fi. No class of its own survived: written as the Wi-Fi twin of the USB PL-1C class (PlcProfile),
// same settings blocks, without the USB session/limit/byte overrides.
public class PlcProfile2 extends BaseProfile {
    public PlcProfile2(final String id) {
        super(id);
        this.setLabel("PLC");
        final Program.Settings grouping = this.settings;
        grouping.scale = 100000.0f;
        grouping.angleRadians = Program.computeAngle(38.4f);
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
        grouping.waveTable = CurveFactory.create(4);
        grouping.period = 4.0E7f;
        grouping.zoneDurations[0] = 2;
        grouping.zoneDurations[1] = 3;
        grouping.zoneDurations[2] = 4;
        grouping.zoneDurations[3] = 6;

        final ChannelSettings exposure = this.channelSettings;
        exposure.mode = 1;
        exposure.focusCount = 2;
        exposure.focusDepths[0][0] = 6.0f;
        exposure.focusDepths[0][1] = 9.0f;
        exposure.focusDepths[1][0] = 6.0f;
        exposure.focusDepths[1][1] = 12.0f;
        exposure.focusDepths[2][0] = 9.0f;
        exposure.focusDepths[2][1] = 15.0f;
        exposure.focusDepths[3][0] = 12.0f;
        exposure.focusDepths[3][1] = 20.0f;

        exposure.secondaryFocusCount = 2;
        exposure.secondaryFocusDepths[0][0] = 6.0f;
        exposure.secondaryFocusDepths[0][1] = 9.0f;
        exposure.secondaryFocusDepths[1][0] = 6.0f;
        exposure.secondaryFocusDepths[1][1] = 12.0f;
        exposure.secondaryFocusDepths[2][0] = 9.0f;
        exposure.secondaryFocusDepths[2][1] = 15.0f;
        exposure.secondaryFocusDepths[3][0] = 12.0f;
        exposure.secondaryFocusDepths[3][1] = 20.0f;

        exposure.steerCount = 3;
        exposure.steerAngles[0] = 0;
        exposure.steerAngles[1] = 7;
        exposure.steerAngles[2] = -7;
        exposure.frequency = 10.0f;
        exposure.maxFrequency = 14.0f;

        final AdvancedSettings timing = this.advancedSettings;
        timing.mode = 1;
        timing.colorDepthCount = 4;
        timing.colorDepths[0] = 6.0f;
        timing.colorDepths[1] = 12.0f;
        timing.colorDepths[2] = 20.0f;
        timing.colorDepths[3] = 25.0f;

        timing.colorLineStep = 20;
        timing.colorEnsemble = 16;
        timing.colorSamples = grouping.frameSize * 2 / 5;
        timing.colorGateSize = 16;
        timing.colorLineCount = 64;
        timing.colorPrfCount = 4;
        timing.colorPrfs[0] = 2500;
        timing.colorPrfs[1] = 4000;
        timing.colorPrfs[2] = 6400;
        timing.colorPrfs[3] = 8000;
        timing.colorFrequency = 6.666667f;
        timing.colorPacketSize = 16;
        timing.colorSteeringCount = 5;
        timing.colorSteeringAngles[0] = 0;
        timing.colorSteeringAngles[1] = 7;
        timing.colorSteeringAngles[2] = 12;
        timing.colorSteeringAngles[3] = -7;
        timing.colorSteeringAngles[4] = -12;

        timing.colorSteerable = true;
        timing.pwDepthCount = 4;
        timing.pwDepths[0] = 6;
        timing.pwDepths[1] = 12;
        timing.pwDepths[2] = 20;
        timing.pwDepths[3] = 25;
        timing.pwPrfCount = 8;
        timing.pwPrfs[0] = 1250;
        timing.pwPrfs[1] = 2000;
        timing.pwPrfs[2] = 3200;
        timing.pwPrfs[3] = 4000;
        timing.pwPrfs[4] = 2500;
        timing.pwPrfs[5] = 4000;
        timing.pwPrfs[6] = 6400;
        timing.pwPrfs[7] = 8000;
        timing.pwGateSize = 8;
        timing.pwFrequency = 6.66667f;
        timing.pwSteeringCount = 5;
        timing.pwSteeringAngles[0] = 0;
        timing.pwSteeringAngles[1] = 7;
        timing.pwSteeringAngles[2] = 12;
        timing.pwSteeringAngles[3] = -7;
        timing.pwSteeringAngles[4] = -12;
        timing.levelCount = 3;
        timing.levels[0] = 255;
        timing.levels[1] = 128;
        timing.levels[2] = 64;
        timing.pwSteerable = true;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(true);

        PreferenceStore mapper = PreferenceStore.getInstance(null);
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, lineEndKey());
        this.linePos = mapper.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    public boolean isCooled() {
        return true;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer pipeline = new SignalBuffer();
        pipeline.offset = 2;
        return pipeline;
    }

    @Override
    public FrameFilter createFilter() {
        float[] responses = new float[4];
        for (int i = 0; i < 4; i++) {
            responses[i] = getZoneFactor(i);
        }
        Program.Settings grouping = this.settings;
        FrameFilter scaledTable = FormatUtils.newMeasureScale(grouping.maxPower, grouping.frameSize, 0.2f, 0.122173056f, responses);
        scaledTable.setReferenceFlags(true, true);
        return scaledTable;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(this.settings.maxPower, 40, 1);
    }



    public boolean isSupported() {
        return true;
    }

}
