package app.device.profile;

import app.util.format.FormatUtils;

public class WhpImagingMode extends BaseProfile {

    public WhpImagingMode(String key) {
        super(key);

        setLabel("WHP");

        Program.Settings gain = this.settings;
        gain.scale = 100000.0F;
        gain.angleRadians = Program.computeAngle(25.6F);
        gain.metric = true;
        gain.angleDegrees = 25.6F;
        gain.maxPower = 128;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 502;
        gain.zoneCeilings[1] = 502;
        gain.zoneCeilings[2] = 502;
        gain.zoneCeilings[3] = 502;
        gain.zoneFloors[0] = 20;
        gain.zoneFloors[1] = 30;
        gain.zoneFloors[2] = 40;
        gain.zoneFloors[3] = 55;
        gain.waveTable = CurveFactory.create(1);
        gain.period = 50000000.0F;
        gain.zoneDurations[0] = 3;
        gain.zoneDurations[1] = 4;
        gain.zoneDurations[2] = 5;
        gain.zoneDurations[3] = 7;

        ChannelSettings channel = this.channelSettings;
        channel.focusCount = 2;
        channel.focusDepths[0][0] = 6.0F;
        channel.focusDepths[0][1] = 12.0F;
        channel.focusDepths[1][0] = 9.0F;
        channel.focusDepths[1][1] = 15.0F;
        channel.focusDepths[2][0] = 9.0F;
        channel.focusDepths[2][1] = 20.0F;
        channel.focusDepths[3][0] = 9.0F;
        channel.focusDepths[3][1] = 25.0F;
        channel.secondaryFocusCount = 2;
        channel.secondaryFocusDepths[0][0] = 4.0F;
        channel.secondaryFocusDepths[0][1] = 9.0F;
        channel.secondaryFocusDepths[1][0] = 6.0F;
        channel.secondaryFocusDepths[1][1] = 12.0F;
        channel.secondaryFocusDepths[2][0] = 9.0F;
        channel.secondaryFocusDepths[2][1] = 15.0F;
        channel.secondaryFocusDepths[3][0] = 9.0F;
        channel.secondaryFocusDepths[3][1] = 20.0F;
        channel.frequency = 10.0F;
        channel.maxFrequency = 14.0F;

        BaseProfile.AdvancedSettings timing = this.advancedSettings;
        timing.colorDepthCount = 4;
        timing.colorDepths[0] = 6.0F;
        timing.colorDepths[1] = 12.0F;
        timing.colorDepths[2] = 20.0F;
        timing.colorDepths[3] = 30.0F;
        timing.colorLineStep = 10;
        timing.colorEnsemble = 16;
        timing.colorSamples = gain.frameSize / 2;
        timing.colorPrfCount = 4;
        timing.colorPrfs[0] = 1000;
        timing.colorPrfs[1] = 2000;
        timing.colorPrfs[2] = 4000;
        timing.colorPrfs[3] = 8000;
        timing.colorFrequency = 50.0F / 7.0F;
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
        timing.pwDepths[3] = 30;
        timing.pwPrfCount = 3;
        timing.pwPrfs[0] = 1000;
        timing.pwPrfs[1] = 2000;
        timing.pwPrfs[2] = 4000;
        timing.pwGateSize = 8;
        timing.pwFrequency = 50.0F / 7.0F;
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

        int maxPower = this.settings.maxPower;
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        String primaryKey = lineStartKey();
        lineStart = FormatUtils.loadScaledInt(maxPower, 2, -30, prefs, primaryKey);
        String secondaryKey = lineEndKey();
        lineEnd = FormatUtils.loadScaledInt(maxPower, 2, 30, prefs, secondaryKey);
        String mapperKey = linePosKey();
        linePos = prefs.getInt(mapperKey, maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buffer = new SignalBuffer();
        buffer.smoothed = false;
        buffer.offset = 2;
        return buffer;
    }

    @Override
    public FrameFilter createFilter() {
        float[] scales = new float[4];
        for (int i = 0; i < 4; i++) {
            scales[i] = getZoneFactor(i);
        }
        Program.Settings gain = this.settings;
        int width = gain.maxPower;
        int height = gain.frameSize;
        return FormatUtils.newMeasureScale(width, height, 0.2F, 0.122173056F, scales);
    }

    public boolean isLowPower() {
        return true;
    }

    public boolean supportsColor() {
        return true;
    }
}
