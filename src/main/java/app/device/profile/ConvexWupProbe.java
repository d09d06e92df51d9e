package app.device.profile;

import app.util.format.FormatUtils;

public class ConvexWupProbe extends BaseProfile {

    public ConvexWupProbe(String key) {
        super(key);

        setProbeType("WUP");
        Program.Settings settings = this.gainSettings;
        settings.scale = 100000.0f;
        settings.angleRadians = computeAngle(180.0f);
        Program.Settings settings2 = this.gainSettings;
        settings2.metric = true;
        settings2.angleDegrees = 180.0f;
        settings2.maxPower = 256;
        settings2.frameSize = 512;
        settings2.zoneCeilings[0] = 512;
        settings2.zoneCeilings[1] = 512;
        settings2.zoneCeilings[2] = 512;
        settings2.zoneCeilings[3] = 512;
        settings2.zoneFloors[0] = 80;
        settings2.zoneFloors[1] = 120;
        settings2.zoneFloors[2] = 140;
        settings2.zoneFloors[3] = 160;
        settings2.waveTable = CurveFactory.create(1.0f);
        Program.Settings settings3 = this.gainSettings;
        settings3.period = 4.0E7f;
        settings3.zoneDurations[0] = 8;
        settings3.zoneDurations[1] = 12;
        settings3.zoneDurations[2] = 14;
        settings3.zoneDurations[3] = 16;
        ProbeParams.ChannelSettings channelSettings = this.channelSettings;
        channelSettings.txChannels = 1;
        channelSettings.rxChannels = 1;
        channelSettings.txTable[0][0] = 20.0f;
        channelSettings.txTable[1][0] = 40.0f;
        channelSettings.txTable[2][0] = 60.0f;
        channelSettings.txTable[3][0] = 80.0f;
        channelSettings.txStep = 1;
        channelSettings.rxTable[0][0] = 20.0f;
        channelSettings.rxTable[1][0] = 40.0f;
        channelSettings.rxTable[2][0] = 60.0f;
        channelSettings.rxTable[3][0] = 80.0f;
        channelSettings.mixMode = 3;
        channelSettings.offsets[0] = 0;
        channelSettings.offsets[1] = -7;
        channelSettings.offsets[2] = 7;
        channelSettings.txPeriod = 3.5f;
        channelSettings.rxPeriod = 5.0f;
        AdvancedSettings advancedSettings = this.advanced;
        advancedSettings.txMode = 1;
        advancedSettings.rxMode = 4;
        advancedSettings.depths[0] = 10.0f;
        advancedSettings.depths[1] = 20.0f;
        advancedSettings.depths[2] = 30.0f;
        advancedSettings.depths[3] = 40.0f;
        advancedSettings.levels = 4;
        advancedSettings.frequencies[0] = 1250;
        advancedSettings.frequencies[1] = 2000;
        advancedSettings.frequencies[2] = 3200;
        advancedSettings.frequencies[3] = 4000;
        advancedSettings.rate = 6.666667f;
        advancedSettings.lines = 16;
        advancedSettings.group = 5;
        advancedSettings.offsets[0] = 0;
        advancedSettings.offsets[1] = 7;
        advancedSettings.offsets[2] = 12;
        advancedSettings.offsets[3] = -7;
        advancedSettings.offsets[4] = -12;
        advancedSettings.stepCount = 4;
        advancedSettings.gains[0] = 10;
        advancedSettings.gains[1] = 20;
        advancedSettings.gains[2] = 30;
        advancedSettings.gains[3] = 40;
        advancedSettings.taps = 4;
        advancedSettings.bands[0] = 1250;
        advancedSettings.bands[1] = 2000;
        advancedSettings.bands[2] = 3200;
        advancedSettings.bands[3] = 4000;
        advancedSettings.bandCount = 8;
        advancedSettings.bandRate = 6.666667f;
        advancedSettings.bandGroup = 5;
        advancedSettings.bandOffsets[0] = 0;
        advancedSettings.bandOffsets[1] = 7;
        advancedSettings.bandOffsets[2] = 12;
        advancedSettings.bandOffsets[3] = -7;
        advancedSettings.bandOffsets[4] = -12;
        advancedSettings.divider = 3;
        advancedSettings.levelValues[0] = 255;
        advancedSettings.levelValues[1] = 128;
        advancedSettings.levelValues[2] = 64;
        advancedSettings.enabled = false;
        advancedSettings.flagEnabled = false;
        resetDefaults();
        super.initDefaults();
        setDepthRange(40);
        setSteeringEnabled(false);
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        this.primaryFilter = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, -30, prefs, this.nearLabel());
        this.secondaryFilter = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, 30, prefs, this.farLabel());
        this.depthLimit = prefs.getInt(this.depthKey(), this.gainSettings.maxPower / 2);
        this.focusLevel = prefs.getInt(this.focusKey(), 2);
        this.zoomLevel = prefs.getInt(this.zoomKey(), 0);
        this.frequency = prefs.getInt(this.frequencyKey(), 80);
        this.steering = prefs.getBoolean(this.steeringKey(), false);
    }

    @Override
    public SignalBuffer createBeamConfig() {
        SignalBuffer c = new SignalBuffer();
        c.offset = 2;
        return c;
    }

    @Override
    public FrameFilter createScanConverter() {
        float[] sb = new float[4];
        int i1;
        for (i1 = 0; i1 < 4; i1++) {
            sb[i1] = this.gainAt(i1);
        }
        return FormatUtils.newMeasureScale(this.gainSettings.maxPower, this.gainSettings.frameSize, 0.696f, 0.122173056f, sb);
    }

    @Override
    public int getModeCount() {
        return 2;
    }

    @Override
    public FrameDecoder createRenderer() {
        return new FrameDecoder(this.gainSettings.maxPower, 32, 1);
    }

    @Override
    public int decodeFocusBits(byte b) {
        return (b & 112) >> 4;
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
        return false;
    }

    @Override
    public boolean isPowerDopplerSupported() {
        return false;
    }
}
