package app.device.profile;

public class SaAircraft extends BaseProfile {

    public SaAircraft(String modelKey) {
        super(modelKey);
        if (!modelKey.startsWith("SA-1C ")) return;
        setFamily("WAP");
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

        ProbeParams.ChannelSettings ch = channelSettings;
        ch.mode = 1;
        ch.primaryColumns = 2;
        ch.primaryTable[0][0] = 10.0f;
        ch.primaryTable[0][1] = 20.0f;
        ch.primaryTable[1][0] = 10.0f;
        ch.primaryTable[1][1] = 25.0f;
        ch.primaryTable[2][0] = 15.0f;
        ch.primaryTable[2][1] = 30.0f;
        ch.primaryTable[3][0] = 15.0f;
        ch.primaryTable[3][1] = 40.0f;
        ch.secondaryColumns = 2;
        ch.secondaryTable[0][0] = 10.0f;
        ch.secondaryTable[0][1] = 20.0f;
        ch.secondaryTable[1][0] = 10.0f;
        ch.secondaryTable[1][1] = 25.0f;
        ch.secondaryTable[2][0] = 15.0f;
        ch.secondaryTable[2][1] = 30.0f;
        ch.secondaryTable[3][0] = 15.0f;
        ch.secondaryTable[3][1] = 35.0f;
        ch.offsetCount = 3;
        int[] channelOffsets = ch.offsets;
        channelOffsets[0] = 0;
        channelOffsets[1] = 7;
        channelOffsets[2] = -7;
        ch.minStep = 7.5f;
        ch.maxStep = 10.0f;

        BaseProfile.AdvancedSettings pp = advancedSettings;
        pp.mode = 1;
        pp.levelCount = 4;
        pp.levels[0] = 10.0f;
        pp.levels[1] = 20.0f;
        pp.levels[2] = 30.0f;
        pp.levels[3] = 40.0f;
        pp.gain = 20;
        pp.steps = 16;
        pp.depth = (main.frameSize * 2) / 5;
        pp.minLines = 16;
        pp.maxLines = 64;
        pp.rateCount = 4;
        int[] rates = pp.rates;
        rates[0] = 1250;
        rates[1] = 2000;
        rates[2] = 3200;
        rates[3] = 4000;
        pp.rateScale = 6.666667f;
        pp.averaging = 16;
        pp.offsetCount = 3;
        int[] offsets = pp.offsets;
        offsets[0] = 0;
        offsets[1] = 7;
        offsets[2] = -7;

        pp.offsetsEnabled = false;
        pp.thresholdCount = 4;
        int[] thresholds = pp.thresholds;
        thresholds[0] = 10;
        thresholds[1] = 20;
        thresholds[2] = 30;
        thresholds[3] = 40;
        pp.secondaryRateCount = 4;
        int[] secondaryRates = pp.secondaryRates;
        secondaryRates[0] = 1250;
        secondaryRates[1] = 2000;
        secondaryRates[2] = 3200;
        secondaryRates[3] = 4000;
        pp.secondaryAveraging = 8;
        pp.secondaryRateScale = 6.666667f;
        pp.secondaryOffsetCount = 3;
        int[] secondaryOffsets = pp.secondaryOffsets;
        secondaryOffsets[0] = 0;
        secondaryOffsets[1] = 7;
        secondaryOffsets[2] = -7;
        pp.intensityCount = 3;
        int[] intensities = pp.intensities;
        intensities[0] = 255;
        intensities[1] = 128;
        intensities[2] = 64;
        pp.secondaryOffsetsEnabled = false;

        applySettings();
        super.initDefaults();
        setDefaultLevel(40);
        setOption(true);
    }

    @Override
    public FrameDecoder createRenderModel() {
        return new FrameDecoder(settings.maxPower, 32, 1);
    }

    @Override
    public FrameFilter createSimulation() {
        float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) gains[i] = getGain(i);
        Program.Settings s = settings;
        FrameFilter filter = new FrameFilter();
        filter.configure(s.maxPower, s.frameSize, -360.0f, 0.20018928f, 0.12217304763960307, gains);
        return filter;
    }

    @Override
    public boolean hasFlaps() { return true; }

    @Override
    public boolean isLive() { return true; }

    @Override
    public int getEngineCount() { return 2; }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer sb = new SignalBuffer();
        sb.offset = 2;
        return sb;
    }

    // bits 4-6 of the byte
    @Override
    public int bitsToIndex(byte b) {
        return (b & 0x70) >> 4;
    }
}
