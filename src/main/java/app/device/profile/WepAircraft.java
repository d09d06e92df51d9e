package app.device.profile;

public class WepAircraft extends UxCameraBase {

    public WepAircraft(String str) {
        super(str);
        setLabel("WEP");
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
        main.waveTable = CurveFactory.create(4);
        int[] durations = main.zoneDurations;
        durations[0] = 3;
        durations[1] = 5;
        durations[2] = 7;
        durations[3] = 9;

        ChannelSettings ch = channelSettings;
        ch.mode = 1;
        ch.focusCount = 1;
        ch.focusDepths[0][0] = 12.0f;
        ch.focusDepths[1][0] = 20.0f;
        ch.focusDepths[2][0] = 30.0f;
        ch.focusDepths[3][0] = 40.0f;
        ch.secondaryFocusCount = 1;
        ch.secondaryFocusDepths[0][0] = 12.0f;
        ch.secondaryFocusDepths[1][0] = 20.0f;
        ch.secondaryFocusDepths[2][0] = 30.0f;
        ch.secondaryFocusDepths[3][0] = 40.0f;
        ch.frequency = 8.0f;
        ch.maxFrequency = 11.0f;
        ch.steerCount = 1;
        ch.steerAngles[0] = 0;
        BaseProfile.AdvancedSettings pp = advancedSettings;
        pp.mode = 1;
        pp.colorDepthCount = 4;
        pp.colorDepths[0] = 12.0f;
        pp.colorDepths[1] = 20.0f;
        pp.colorDepths[2] = 30.0f;
        pp.colorDepths[3] = 40.0f;
        pp.colorLineStep = 20;
        pp.colorEnsemble = 16;
        pp.colorSamples = settings.frameSize / 3;
        pp.colorGateSize = 16;
        pp.colorLineCount = 64;
        pp.colorPrfCount = 4;
        int[] rates = pp.colorPrfs;
        rates[0] = 1250;
        rates[1] = 2000;
        rates[2] = 3200;
        rates[3] = 4000;
        pp.colorFrequency = 6.6666665f;
        pp.colorPacketSize = 16;
        pp.colorSteeringCount = 1;
        pp.colorSteeringAngles[0] = 0;
        pp.colorSteerable = false;
        pp.pwDepthCount = 4;
        int[] thresholds = pp.pwDepths;
        thresholds[0] = 12;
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
        pp.pwFrequency = 6.6666665f;
        pp.pwSteeringCount = 1;
        pp.pwSteeringAngles[0] = 0;
        pp.levelCount = 3;
        int[] intensities = pp.levels;
        intensities[0] = 255;
        intensities[1] = 128;
        intensities[2] = 64;
        pp.pwSteerable = false;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(settings.maxPower, 32, 1);
    }

    @Override
    public Session createSession() {
        PhaseAberrationControl settingsFragment = new PhaseAberrationControl();
        settingsFragment.program = this;
        settingsFragment.canvas = createDecoder();
        settingsFragment.filter = null;
        settingsFragment.reorder = new ImageReorder();
        settingsFragment.signalBuffer = createSignalBuffer();
        settingsFragment.channelCount = 0;
        settingsFragment.setLevel(settings.maxPower / 2);
        settingsFragment.phaseAberrationEnabled = true;
        settingsFragment.mainBlocks = settings.maxPower;
        settingsFragment.auxBlocks = 32;
        return settingsFragment;
    }
    public int getEngineCount() {
        return 0;
    }
    @Override
    public int getLimit(int index, boolean modifier) {
        return (index == 0 || index == 1) ? 100 : 153;
    }
    public boolean hasFlaps() {
        return false;
    }

    public boolean isLive() {
        return true;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer sb = new SignalBuffer();
        sb.offset = 2;
        sb.smoothed = false;
        return sb;
    }
}
