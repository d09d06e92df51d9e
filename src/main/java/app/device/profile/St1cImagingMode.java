package app.device.profile;

public class St1cImagingMode extends BaseProfile {

    public St1cImagingMode(String key) {
        super(key);

        if(!key.startsWith("ST-1C "))
            return;

        setLabel("WTP");

        Program.Settings gain = this.settings;
        gain.scale = 100000.0F;
        gain.angleRadians = Program.computeAngle(38.4F);
        gain.metric = true;
        gain.angleDegrees = 38.4F;
        gain.maxPower = 128;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 502;
        gain.zoneCeilings[1] = 502;
        gain.zoneCeilings[2] = 502;
        gain.zoneCeilings[3] = 502;
        gain.zoneFloors[0] = 20;
        gain.zoneFloors[1] = 40;
        gain.zoneFloors[2] = 60;
        gain.zoneFloors[3] = 100;
        gain.period = 40000000.0F;
        gain.zoneDurations[0] = 2;
        gain.zoneDurations[1] = 4;
        gain.zoneDurations[2] = 6;
        gain.zoneDurations[3] = 10;
        gain.waveTable = CurveFactory.create(4);

        ChannelSettings channel = this.channelSettings;
        channel.mode = 0;
        channel.focusCount = 2;
        channel.focusDepths[0][0] = 6.0F;
        channel.focusDepths[0][1] = 15.0F;
        channel.focusDepths[1][0] = 9.0F;
        channel.focusDepths[1][1] = 20.0F;
        channel.focusDepths[2][0] = 12.0F;
        channel.focusDepths[2][1] = 25.0F;
        channel.focusDepths[3][0] = 15.0F;
        channel.focusDepths[3][1] = 30.0F;
        channel.secondaryFocusCount = 2;
        channel.secondaryFocusDepths[0][0] = 4.0F;
        channel.secondaryFocusDepths[0][1] = 9.0F;
        channel.secondaryFocusDepths[1][0] = 9.0F;
        channel.secondaryFocusDepths[1][1] = 15.0F;
        channel.secondaryFocusDepths[2][0] = 9.0F;
        channel.secondaryFocusDepths[2][1] = 20.0F;
        channel.secondaryFocusDepths[3][0] = 12.0F;
        channel.secondaryFocusDepths[3][1] = 25.0F;
        channel.frequency = 7.5F;
        channel.maxFrequency = 10.0F;

        BaseProfile.AdvancedSettings timing = this.advancedSettings;
        timing.mode = 0;
        timing.colorDepthCount = 4;
        timing.colorDepths[0] = 6.0F;
        timing.colorDepths[1] = 12.0F;
        timing.colorDepths[2] = 20.0F;
        timing.colorDepths[3] = 25.0F;
        timing.colorLineStep = 10;
        timing.colorEnsemble = 16;
        timing.colorSamples = gain.frameSize / 2;
        timing.colorPrfCount = 4;
        timing.colorPrfs[0] = 1250;
        timing.colorPrfs[1] = 2000;
        timing.colorPrfs[2] = 3200;
        timing.colorPrfs[3] = 4000;
        timing.colorFrequency = 20.0F / 3.0F;
        timing.colorPacketSize = 16;
        timing.colorSteeringCount = 5;
        timing.colorSteeringAngles[0] = 0;
        timing.colorSteeringAngles[1] = 7;
        timing.colorSteeringAngles[2] = 12;
        timing.colorSteeringAngles[3] = -7;
        timing.colorSteeringAngles[4] = -12;
        timing.pwDepthCount = 4;
        timing.pwDepths[0] = 6;
        timing.pwDepths[1] = 12;
        timing.pwDepths[2] = 20;
        timing.pwDepths[3] = 25;
        timing.pwPrfCount = 4;
        timing.pwPrfs[0] = 1250;
        timing.pwPrfs[1] = 2000;
        timing.pwPrfs[2] = 3200;
        timing.pwPrfs[3] = 4000;
        timing.pwGateSize = 8;
        timing.pwFrequency = 20.0F / 3.0F;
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
        timing.enabled = true;
        timing.pwSteerable = true;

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
        SplitChannelFilter filter = new SplitChannelFilter();
        filter.rows = height;
        filter.firstWidth = 48;
        filter.secondWidth = 80;
        FrameFilter first = new FrameFilter();
        first.configureStandard(filter.firstWidth, height, 0.3F, 0.12217305F, scales);
        filter.firstFilter = first;
        FrameFilter second = new FrameFilter();
        second.configureStandard(filter.secondWidth, height, 0.3F, 0.12217305F, scales);
        filter.secondFilter = second;
        return filter;
    }

    public boolean supportsColor() {
        return true;
    }
}
