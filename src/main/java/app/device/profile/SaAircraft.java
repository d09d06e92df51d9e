package app.device.profile;

public class SaAircraft extends BaseProfile {

    public SaAircraft(String modelKey) {
        super(modelKey);
        if (!modelKey.startsWith("SA-1C ")) return;
        setLabel("WAP");
        Program.Settings main = settings;
        main.scale = -360.0f;
        main.period = 4.0E7f;
        main.maxPower = 256;
        main.frameSize = 512;
        main.angleRadians = 0.20018926f;
        main.metric = false;

        int[] z1 = main.zoneCeilings;
        z1[0] = 512;
        z1[1] = 512;
        z1[2] = 512;
        z1[3] = 512;
        int[] z2 = main.zoneFloors;
        z2[0] = 20;
        z2[1] = 40;
        z2[2] = 60;
        z2[3] = 100;
        main.waveTable = CurveFactory.create(4);
        int[] z3 = main.zoneDurations;
        z3[0] = 2;
        z3[1] = 4;
        z3[2] = 6;
        z3[3] = 10;

        BaseProfile.ChannelSettings ch = channelSettings;
        ch.mode = 1;
        ch.focusCount = 2;
        ch.focusDepths[0][0] = 10.0f;
        ch.focusDepths[0][1] = 20.0f;
        ch.focusDepths[1][0] = 10.0f;
        ch.focusDepths[1][1] = 25.0f;
        ch.focusDepths[2][0] = 15.0f;
        ch.focusDepths[2][1] = 30.0f;
        ch.focusDepths[3][0] = 15.0f;
        ch.focusDepths[3][1] = 40.0f;
        ch.secondaryFocusCount = 2;
        ch.secondaryFocusDepths[0][0] = 10.0f;
        ch.secondaryFocusDepths[0][1] = 20.0f;
        ch.secondaryFocusDepths[1][0] = 10.0f;
        ch.secondaryFocusDepths[1][1] = 25.0f;
        ch.secondaryFocusDepths[2][0] = 15.0f;
        ch.secondaryFocusDepths[2][1] = 30.0f;
        ch.secondaryFocusDepths[3][0] = 15.0f;
        ch.secondaryFocusDepths[3][1] = 35.0f;
        ch.steerCount = 3;
        int[] channelOffsets = ch.steerAngles;
        channelOffsets[0] = 0;
        channelOffsets[1] = 7;
        channelOffsets[2] = -7;
        ch.frequency = 7.5f;
        ch.maxFrequency = 10.0f;

        BaseProfile.AdvancedSettings pp = advancedSettings;
        pp.mode = 1;
        pp.colorDepthCount = 4;
        pp.colorDepths[0] = 10.0f;
        pp.colorDepths[1] = 20.0f;
        pp.colorDepths[2] = 30.0f;
        pp.colorDepths[3] = 40.0f;
        pp.colorLineStep = 20;
        pp.colorEnsemble = 16;
        pp.colorSamples = (main.frameSize * 2) / 5;
        pp.colorGateSize = 16;
        pp.colorLineCount = 64;
        pp.colorPrfCount = 4;
        int[] rates = pp.colorPrfs;
        rates[0] = 1250;
        rates[1] = 2000;
        rates[2] = 3200;
        rates[3] = 4000;
        pp.colorFrequency = 6.666667f;
        pp.colorPacketSize = 16;
        pp.colorSteeringCount = 3;
        int[] offsets = pp.colorSteeringAngles;
        offsets[0] = 0;
        offsets[1] = 7;
        offsets[2] = -7;

        pp.colorSteerable = false;
        pp.pwDepthCount = 4;
        int[] thresholds = pp.pwDepths;
        thresholds[0] = 10;
        thresholds[1] = 20;
        thresholds[2] = 30;
        thresholds[3] = 40;
        pp.pwPrfCount = 4;
        int[] secondaryRates = pp.pwPrfs;
        secondaryRates[0] = 1250;
        secondaryRates[1] = 2000;
        secondaryRates[2] = 3200;
        secondaryRates[3] = 4000;
        pp.pwGateSize = 8;
        pp.pwFrequency = 6.666667f;
        pp.pwSteeringCount = 3;
        int[] secondaryOffsets = pp.pwSteeringAngles;
        secondaryOffsets[0] = 0;
        secondaryOffsets[1] = 7;
        secondaryOffsets[2] = -7;
        pp.levelCount = 3;
        int[] intensities = pp.levels;
        intensities[0] = 255;
        intensities[1] = 128;
        intensities[2] = 64;
        pp.pwSteerable = false;

        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(true);
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(settings.maxPower, 32, 1);
    }

    @Override
    public FrameFilter createFilter() {
        float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) gains[i] = getZoneFactor(i);
        Program.Settings s = settings;
        FrameFilter filter = new FrameFilter();
        filter.configurePrecise(s.maxPower, s.frameSize, -360.0f, 0.20018928f, 0.12217304763960307, gains);
        return filter;
    }

    public boolean hasFlaps() { return true; }

    @Override
    public boolean isLive() { return true; }

    public int getEngineCount() { return 2; }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer sb = new SignalBuffer();
        sb.offset = 2;
        return sb;
    }

    // bits 4-6 of the byte
    public int lookupByte(byte b) {
        return (b & 0x70) >> 4;
    }
}
