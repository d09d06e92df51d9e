package app.device.profile;

public class WepAircraft extends UxCameraBase {

    public WepAircraft(String str) {
        super(str);
        setFamily("WEP");
        Program.Settings main = settings;
        main.scale = 13.0f;
        main.period = 4.0E7f;
        main.maxPower = 160;
        main.frameSize = 512;
        main.angleRadians = 1.2217305f;
        main.metric = false;
        int[] ceilings = main.zoneCeilings;
        ceilings[0] = 512;
        ceilings[1] = 512;
        ceilings[2] = 512;
        ceilings[3] = 512;
        int[] floors = main.zoneFloors;
        floors[0] = 30;
        floors[1] = 50;
        floors[2] = 70;
        floors[3] = 90;
        main.waveTable = Buffers.CurveFactory.fromLevels(4);
        int[] durations = main.zoneDurations;
        durations[0] = 3;
        durations[1] = 5;
        durations[2] = 7;
        durations[3] = 9;

        ProbeParams.ChannelSettings ch = channelSettings;
        ch.mode = 1;
        ch.primaryColumns = 1;
        ch.primaryTable[0][0] = 12.0f;
        ch.primaryTable[1][0] = 20.0f;
        ch.primaryTable[2][0] = 30.0f;
        ch.primaryTable[3][0] = 40.0f;
        ch.secondaryColumns = 1;
        ch.secondaryTable[0][0] = 12.0f;
        ch.secondaryTable[1][0] = 20.0f;
        ch.secondaryTable[2][0] = 30.0f;
        ch.secondaryTable[3][0] = 40.0f;
        ch.minStep = 8.0f;
        ch.maxStep = 11.0f;
        ch.offsetCount = 1;
        ch.offsets[0] = 0;
        BaseProfile.AdvancedSettings pp = advancedSettings;
        pp.mode = 1;
        pp.levelCount = 4;
        pp.levels[0] = 12.0f;
        pp.levels[1] = 20.0f;
        pp.levels[2] = 30.0f;
        pp.levels[3] = 40.0f;
        pp.gain = 20;
        pp.steps = 16;
        pp.depth = settings.frameSize / 3;
        pp.minLines = 16;
        pp.maxLines = 64;
        pp.rateCount = 4;
        int[] rates = pp.rates;
        rates[0] = 1250;
        rates[1] = 2000;
        rates[2] = 3200;
        rates[3] = 4000;
        pp.rateScale = 6.6666665f;
        pp.averaging = 16;
        pp.offsetCount = 1;
        pp.offsets[0] = 0;
        pp.offsetsEnabled = false;
        pp.thresholdCount = 4;
        int[] thresholds = pp.thresholds;
        thresholds[0] = 12;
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
        pp.secondaryRateScale = 6.6666665f;
        pp.secondaryOffsetCount = 1;
        pp.secondaryOffsets[0] = 0;
        pp.intensityCount = 3;
        int[] intensities = pp.intensities;
        intensities[0] = 255;
        intensities[1] = 128;
        intensities[2] = 64;
        pp.secondaryOffsetsEnabled = false;
        applySettings();
        super.initDefaults();
        setDefaultLevel(40);
        setOption(false);
    }

    @Override
    public FrameDecoder createRenderModel() {
        return new FrameDecoder(settings.maxPower, 32, 1);
    }

    @Override
    public DeviceHost createView() {
        PhaseAberrationControl settingsFragment = new PhaseAberrationControl();
        settingsFragment.profile = this;
        settingsFragment.decoder = createRenderModel();
        settingsFragment.attachment = null;
        settingsFragment.calibration = new CalibrationData();
        settingsFragment.signalSettings = createSettings();
        settingsFragment.flags = 0;
        settingsFragment.setMidpoint(settings.maxPower / 2);
        settingsFragment.phaseAberrationEnabled = true;
        settingsFragment.sampleWidth = settings.maxPower;
        settingsFragment.sampleDepth = 32;
        return settingsFragment;
    }
    @Override
    public int getEngineCount() {
        return 0;
    }
    @Override
    public int getLimit(int index, boolean modifier) {
        return (index == 0 || index == 1) ? 100 : 153;
    }
    @Override
    public boolean hasFlaps() {
        return false;
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer sb = new SignalBuffer();
        sb.offset = 2;
        sb.smoothed = false;
        return sb;
    }
}
