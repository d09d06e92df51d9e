package app.device.profile;

import app.util.format.FormatUtils;

public class Kw1cImagingMode extends BaseProfile {

    public Kw1cImagingMode(String key) {
        super(key);

        if(!key.startsWith("KW-1C "))
            return;

        setLabel("KWA");

        Program.Settings gain = this.settings;
        gain.scale = 100000.0F;
        gain.angleRadians = Program.computeAngle(76.8F);
        gain.metric = true;
        int width = 256;
        gain.maxPower = width;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 512;
        gain.zoneCeilings[1] = 512;
        gain.zoneCeilings[2] = 512;
        gain.zoneCeilings[3] = 512;
        gain.zoneFloors[0] = 20;
        gain.zoneFloors[1] = 40;
        gain.zoneFloors[2] = 60;
        gain.zoneFloors[3] = 100;
        gain.waveTable = CurveFactory.create(4);
        gain.period = 40000000.0F;
        gain.zoneDurations[0] = 2;
        gain.zoneDurations[1] = 4;
        gain.zoneDurations[2] = 6;
        gain.zoneDurations[3] = 10;

        BaseProfile.ChannelSettings channel = this.channelSettings;
        channel.mode = 1;
        channel.focusCount = 2;
        channel.focusDepths[0][0] = 10.0F;
        channel.focusDepths[0][1] = 20.0F;
        channel.focusDepths[1][0] = 10.0F;
        channel.focusDepths[1][1] = 25.0F;
        channel.focusDepths[2][0] = 15.0F;
        channel.focusDepths[2][1] = 30.0F;
        channel.focusDepths[3][0] = 15.0F;
        channel.focusDepths[3][1] = 40.0F;
        channel.secondaryFocusCount = 2;
        channel.secondaryFocusDepths[0][0] = 10.0F;
        channel.secondaryFocusDepths[0][1] = 20.0F;
        channel.secondaryFocusDepths[1][0] = 10.0F;
        channel.secondaryFocusDepths[1][1] = 25.0F;
        channel.secondaryFocusDepths[2][0] = 15.0F;
        channel.secondaryFocusDepths[2][1] = 30.0F;
        channel.secondaryFocusDepths[3][0] = 15.0F;
        channel.secondaryFocusDepths[3][1] = 35.0F;
        channel.steerCount = 3;
        channel.steerAngles[0] = 0;
        channel.steerAngles[1] = 7;
        channel.steerAngles[2] = -7;
        channel.frequency = 7.5F;
        channel.maxFrequency = 10.0F;

        BaseProfile.AdvancedSettings timing = this.advancedSettings;
        timing.mode = 1;
        timing.colorDepthCount = 4;
        timing.colorDepths[0] = 10.0F;
        timing.colorDepths[1] = 20.0F;
        timing.colorDepths[2] = 30.0F;
        timing.colorDepths[3] = 40.0F;
        timing.colorLineStep = 20;
        timing.colorEnsemble = 16;
        timing.colorSamples = gain.frameSize * 2 / 5;
        timing.colorGateSize = 16;
        timing.colorLineCount = 64;
        timing.colorPrfCount = 4;
        timing.colorPrfs[0] = 1250;
        timing.colorPrfs[1] = 2000;
        timing.colorPrfs[2] = 3200;
        timing.colorPrfs[3] = 4000;
        timing.colorFrequency = 6.666667F;
        timing.colorPacketSize = 16;
        timing.colorSteeringCount = 5;
        timing.colorSteeringAngles[0] = 0;
        timing.colorSteeringAngles[1] = 7;
        timing.colorSteeringAngles[2] = 12;
        timing.colorSteeringAngles[3] = -7;
        timing.colorSteeringAngles[4] = -12;
        timing.colorSteerable = false;
        timing.pwDepthCount = 4;
        timing.pwDepths[0] = 10;
        timing.pwDepths[1] = 20;
        timing.pwDepths[2] = 30;
        timing.pwDepths[3] = 40;
        timing.pwPrfCount = 4;
        timing.pwPrfs[0] = 1250;
        timing.pwPrfs[1] = 2000;
        timing.pwPrfs[2] = 3200;
        timing.pwPrfs[3] = 4000;
        timing.pwGateSize = 8;
        timing.pwFrequency = 6.666667F;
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
        timing.pwSteerable = false;

        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(true);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buffer = new SignalBuffer();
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
        return FormatUtils.newMeasureScale(width, height, 0.3F, 0.122173056F, scales);
    }

    @Override
    public int getChannelCount() {
        return 2;
    }

    public int extractMode(byte flags) {
        return (flags & 0x70) >> 4;
    }

    public boolean isLowPower() {
        return true;
    }

    public boolean supportsColor() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(settings.maxPower, 32, 1);
    }
}
