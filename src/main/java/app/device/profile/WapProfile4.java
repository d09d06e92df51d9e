package app.device.profile;

import app.util.format.FormatUtils;

public class WapProfile4 extends BaseProfile {
    public WapProfile4(final String id) {
        super(id);
        if (!id.startsWith("SX-2CA ")) {
            return;
        }
        this.setLabel("WAP");
        final Program.Settings grouping = this.settings;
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

        final BaseProfile.ChannelSettings exposure = this.channelSettings;
        exposure.focusCount = 1;
        exposure.focusDepths[0][0] = 40.0f;
        exposure.focusDepths[1][0] = 60.0f;
        exposure.focusDepths[2][0] = 80.0f;
        exposure.focusDepths[3][0] = 100.0f;

        exposure.secondaryFocusCount = 1;
        exposure.secondaryFocusDepths[0][0] = 40.0f;
        exposure.secondaryFocusDepths[1][0] = 60.0f;
        exposure.secondaryFocusDepths[2][0] = 80.0f;
        exposure.secondaryFocusDepths[3][0] = 100.0f;

        exposure.frequency = 3.2f;
        exposure.maxFrequency = 5.0f;

        final BaseProfile.AdvancedSettings timing = this.advancedSettings;
        timing.colorDepthCount = 4;
        timing.colorDepths[0] = 40.0f;
        timing.colorDepths[1] = 60.0f;
        timing.colorDepths[2] = 80.0f;
        timing.colorDepths[3] = 100.0f;

        timing.colorLineStep = 10;
        timing.colorEnsemble = 16;
        timing.colorSamples = grouping.frameSize / 3;
        timing.colorPrfCount = 4;
        timing.colorPrfs[0] = 1000;
        timing.colorPrfs[1] = 1250;
        timing.colorPrfs[2] = 1600;
        timing.colorPrfs[3] = 2000;

        timing.colorFrequency = 3.3333333f;
        timing.colorPacketSize = 16;
        timing.colorSteeringCount = 1;
        timing.colorSteeringAngles[0] = 0;
        timing.colorSteerable = false;
        timing.pwDepthCount = 4;
        timing.pwDepths[0] = 40;
        timing.pwDepths[1] = 60;
        timing.pwDepths[2] = 80;
        timing.pwDepths[3] = 100;

        timing.pwPrfCount = 4;
        timing.pwPrfs[0] = 1250;
        timing.pwPrfs[1] = 1600;
        timing.pwPrfs[2] = 2000;
        timing.pwPrfs[3] = 2500;

        timing.pwGateSize = 8;
        timing.pwFrequency = 3.3333333f;
        timing.pwSteeringCount = 1;
        timing.pwSteeringAngles[0] = 0;
        timing.levelCount = 3;
        timing.levels[0] = 255;
        timing.levels[1] = 128;
        timing.levels[2] = 64;
        final boolean enabled = false;
        timing.pwSteerable = enabled;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(enabled);

        final PreferenceStore mapper = PreferenceStore.getInstance(null);
        lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, mapper, lineStartKey());
        lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, mapper, lineEndKey());
        linePos = mapper.getInt(linePosKey(), settings.maxPower / 2);
    }

    @Override
    public ImageReorder createReorder() {
        final ImageReorder calibration = new ImageReorder();
        final int frameSize = settings.frameSize;
        calibration.blockSize = frameSize;
        calibration.rowSize = frameSize / 2;
        calibration.flipEnabled = true;
        calibration.cropEnabled = true;
        calibration.halfIndices = true;
        return calibration;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        final SignalBuffer pipeline = new SignalBuffer();
        pipeline.smoothed = true;
        return pipeline;
    }

    @Override
    public int getChannelCount() {
        return 1;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
