package app.device.profile;

import app.util.format.FormatUtils;

public class SxCxbAircraft extends BaseProfile {

    public SxCxbAircraft(String str) {
        super(str);
        if (!str.startsWith("SX-8CXB ")) return;
        setFamily("WXP");
        Program.Settings main = settings;
        main.scale = 100000.0f;
        main.period = 4.0E7f;
        main.maxPower = 128;
        main.frameSize = 512;
        main.angleRadians = Program.computeAngle(38.4f);
        main.metric = true;
        main.angleDegrees = 38.4f;

        int[] zones = main.zoneCeilings;
        zones[0] = 502;
        zones[1] = 502;
        zones[2] = 502;
        zones[3] = 502;
        int[] floors = main.zoneFloors;
        floors[0] = 20;
        floors[1] = 40;
        floors[2] = 60;
        floors[3] = 80;
        main.waveTable = CurveFactory.create(4);
        int[] durations = main.zoneDurations;
        durations[0] = 2;
        durations[1] = 4;
        durations[2] = 6;
        durations[3] = 8;
        ProbeParams.ChannelSettings ch = channelSettings;
        ch.mode = 0;
        ch.primaryColumns = 2;
        ch.primaryTable[0][0] = 6.0f; ch.primaryTable[0][1] = 15.0f;
        ch.primaryTable[1][0] = 9.0f; ch.primaryTable[1][1] = 20.0f;
        ch.primaryTable[2][0] = 12.0f; ch.primaryTable[2][1] = 25.0f;
        ch.primaryTable[3][0] = 15.0f; ch.primaryTable[3][1] = 30.0f;
        ch.secondaryColumns = 2;
        ch.secondaryTable[0][0] = 4.0f; ch.secondaryTable[0][1] = 9.0f;
        ch.secondaryTable[1][0] = 9.0f; ch.secondaryTable[1][1] = 15.0f;
        ch.secondaryTable[2][0] = 9.0f; ch.secondaryTable[2][1] = 20.0f;
        ch.secondaryTable[3][0] = 12.0f; ch.secondaryTable[3][1] = 25.0f;
        ch.minStep = 7.5f;
        ch.maxStep = 10.0f;
        BaseProfile.AdvancedSettings pp = advancedSettings;
        pp.mode = 0;
        pp.levelCount = 4;
        pp.levels[0] = 6.0f; pp.levels[1] = 12.0f; pp.levels[2] = 20.0f; pp.levels[3] = 25.0f;
        pp.gain = 10;
        pp.steps = 16;
        pp.depth = main.frameSize / 2;
        pp.rateCount = 4;
        int[] pShutter = pp.rates;
        pShutter[0] = 1250; pShutter[1] = 2000; pShutter[2] = 3200; pShutter[3] = 4000;
        pp.rateScale = 6.6666665f;
        pp.averaging = 16;
        pp.offsetCount = 5;
        int[] pOffset = pp.offsets;
        pOffset[0] = 0; pOffset[1] = 7; pOffset[2] = 12; pOffset[3] = -7; pOffset[4] = -12;
        pp.offsetsEnabled = true;
        pp.thresholdCount = 4;
        int[] pThresh = pp.thresholds;
        pThresh[0] = 6; pThresh[1] = 12; pThresh[2] = 20; pThresh[3] = 25;
        pp.secondaryRateCount = 4;
        int[] pShutter2 = pp.secondaryRates;
        pShutter2[0] = 1250; pShutter2[1] = 2000; pShutter2[2] = 3200; pShutter2[3] = 4000;
        pp.secondaryAveraging = 8;
        pp.secondaryRateScale = 6.6666665f;
        pp.secondaryOffsetCount = 5;
        int[] pOffset2 = pp.secondaryOffsets;
        pOffset2[0] = 0; pOffset2[1] = 7; pOffset2[2] = 12; pOffset2[3] = -7; pOffset2[4] = -12;
        pp.intensityCount = 3;
        int[] pLevel = pp.intensities;
        pLevel[0] = 255; pLevel[1] = 128; pLevel[2] = 64;
        pp.secondaryOffsetsEnabled = true;
        applySettings();
        super.initDefaults();
        setDefaultLevel(60);
        setOption(true);
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        lowerValue = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, prefs, getLowerKey());
        upperValue = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, prefs, getUpperKey());
        levelValue = prefs.getInt(getLevelKey(), settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer sb = new SignalBuffer();
        sb.offset = 2;
        return sb;
    }

    @Override
    public FrameFilter createSimulation() {
        float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) gains[i] = getGain(i);
        Program.Settings s = settings;
        return FormatUtils.newMeasureScale(s.maxPower, s.frameSize, 0.3f, 0.122173056f, gains);
    }

    @Override
    public DeviceHost createView() {
        CameraController controller = (CameraController) super.createView();
        controller.profile = this;
        UdpFrameReceiver receiver = new UdpFrameReceiver(controller);
        receiver.frameAssembler = new FrameBuffer2();
        receiver.frameAssembler.listener = receiver;
        controller.addReceiver(receiver);
        controller.setMidpoint(settings.maxPower / 2);
        return controller;
    }

    @Override
    public boolean hasFlaps() { return true; }

    @Override
    public boolean isLive() { return true; }

    @Override
    public boolean hasWheels() { return true; }

    @Override
    public FrameDecoder createRenderModel() {
        return new CompactFrameDecoder(settings.maxPower, 32);
    }
}
