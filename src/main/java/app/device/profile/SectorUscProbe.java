package app.device.profile;

import app.util.format.FormatUtils;

public class SectorUscProbe extends BaseProfile {

    public SectorUscProbe(String key) {
        super(key);
        setProbeType("USC");
        Program.Settings settings = this.gainSettings;
        settings.scale = 60.0f;
        settings.angleRadians = 1.0471976f;
        settings.metric = false;
        settings.maxPower = 160;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 160;
        settings.zoneFloors[2] = 220;
        settings.zoneFloors[3] = 305;
        settings.waveTable = CurveFactory.create(4);
        Program.Settings settings2 = this.gainSettings;
        settings2.period = 4.0E7f;
        settings2.zoneDurations[0] = 9;
        settings2.zoneDurations[1] = 16;
        settings2.zoneDurations[2] = 22;
        settings2.zoneDurations[3] = 31;
        ProbeParams.ChannelSettings channelSettings = this.channelSettings;
        channelSettings.mode = 1;
        channelSettings.focusCount = 1;
        channelSettings.focusDepths[0][0] = 40.0f;
        channelSettings.focusDepths[1][0] = 60.0f;
        channelSettings.focusDepths[2][0] = 80.0f;
        channelSettings.focusDepths[3][0] = 100.0f;
        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 40.0f;
        channelSettings.secondaryFocusDepths[1][0] = 60.0f;
        channelSettings.secondaryFocusDepths[2][0] = 80.0f;
        channelSettings.secondaryFocusDepths[3][0] = 100.0f;
        channelSettings.steerCount = 3;
        channelSettings.steerAngles[0] = 0;
        channelSettings.steerAngles[1] = 7;
        channelSettings.steerAngles[2] = -7;
        channelSettings.frequency = 3.5f;
        channelSettings.maxFrequency = 5.0f;
        AdvancedSettings advancedSettings = this.advanced;
        advancedSettings.txMode = 1;
        advancedSettings.rxMode = 4;
        advancedSettings.depths[0] = 40.0f;
        advancedSettings.depths[1] = 60.0f;
        advancedSettings.depths[2] = 80.0f;
        advancedSettings.depths[3] = 100.0f;
        advancedSettings.txStart = 10;
        advancedSettings.txCount = 16;
        advancedSettings.rxStart = this.gainSettings.frameSize / 3;
        advancedSettings.rxCount = 16;
        advancedSettings.lineSpacing = 64;
        advancedSettings.levels = 4;
        advancedSettings.frequencies[0] = 1000;
        advancedSettings.frequencies[1] = 1250;
        advancedSettings.frequencies[2] = 1600;
        advancedSettings.frequencies[3] = 2000;
        advancedSettings.rate = 2.5f;
        advancedSettings.lines = 16;
        advancedSettings.group = 1;
        advancedSettings.offsets[0] = 0;
        advancedSettings.enabled = false;
        advancedSettings.stepCount = 4;
        advancedSettings.gains[0] = 40;
        advancedSettings.gains[1] = 60;
        advancedSettings.gains[2] = 80;
        advancedSettings.gains[3] = 100;
        advancedSettings.taps = 4;
        advancedSettings.bands[0] = 1250;
        advancedSettings.bands[1] = 1600;
        advancedSettings.bands[2] = 2000;
        advancedSettings.bands[3] = 2500;
        advancedSettings.bandCount = 8;
        advancedSettings.bandRate = 2.5f;
        advancedSettings.bandGroup = 1;
        advancedSettings.bandOffsets[0] = 0;
        advancedSettings.divider = 3;
        advancedSettings.levelValues[0] = 255;
        advancedSettings.levelValues[1] = 128;
        advancedSettings.levelValues[2] = 64;
        advancedSettings.flagEnabled = false;
        this.resetDefaults();
        super.initDefaults();
        this.setDepthRange(40);
        this.setSteeringEnabled(true);
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        this.primaryFilter = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, -30, prefs, this.nearLabel());
        this.secondaryFilter = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, 30, prefs, this.farLabel());
        this.depthLimit = prefs.getInt(this.depthKey(), this.gainSettings.maxPower / 2);
    }

    @Override
    public SignalBuffer createBeamConfig() {
        SignalBuffer c = new SignalBuffer();
        c.smoothed = false;
        c.offset = 2;
        return c;
    }

    @Override
    public FrameFilter createScanConverter() {
        float[] sb = new float[4];
        for (int i1 = 0; i1 < 4; i1++) {
            sb[i1] = this.gainAt(i1);
        }
        int maxPower = this.gainSettings.maxPower;
        int frameSize = this.gainSettings.frameSize;
        FrameFilter filter = new FrameFilter();

        filter.configurePrecise(maxPower, frameSize, 60.0, 1.0471975511965976, 0.12217304763960307, sb);
        return filter;
    }

    @Override
    public int getModeCount() {
        return 2;
    }

    @Override
    public FrameDecoder createRenderer() {
        return new FrameDecoder(this.gainSettings.maxPower, 40);
    }

    @Override
    public boolean isFrequencyTunable() {
        return true;
    }

    @Override
    public boolean isGainAdjustable() {
        return true;
    }

    @Override
    public boolean isSteeringSupported() {
        return true;
    }
}
