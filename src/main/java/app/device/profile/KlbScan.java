package app.device.profile;

import app.util.format.FormatUtils;

public class KlbScan extends BaseProfile {

    public KlbScan(String name) {
        super(name);
        ProbeParams.ChannelSettings probe;
        Program.Settings settings;
        BaseProfile.AdvancedSettings advanced;
        setLabel("KLB");
        settings = this.settings;
        settings.scale = 100000.0f;
        settings.angleRadians = Program.computeAngle(38.4f);
        settings.metric = true;
        settings.angleDegrees = 38.4f;
        settings.maxPower = 128;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 502;
        settings.zoneCeilings[1] = 502;
        settings.zoneCeilings[2] = 502;
        settings.zoneCeilings[3] = 502;
        settings.zoneFloors[0] = 20;
        settings.zoneFloors[1] = 40;
        settings.zoneFloors[2] = 60;
        settings.zoneFloors[3] = 100;
        settings.waveTable = Buffers.CurveFactory.create(4);
        settings.period = 40000000.0f;
        settings.zoneDurations[0] = 2;
        settings.zoneDurations[1] = 4;
        settings.zoneDurations[2] = 6;
        settings.zoneDurations[3] = 10;
        probe = this.probe;
        probe.endIndex = 2;
        probe.lowCurve[0][0] = 6.0f;
        probe.lowCurve[0][1] = 15.0f;
        probe.lowCurve[1][0] = 9.0f;
        probe.lowCurve[1][1] = 20.0f;
        probe.lowCurve[2][0] = 12.0f;
        probe.lowCurve[2][1] = 25.0f;
        probe.lowCurve[3][0] = 15.0f;
        probe.lowCurve[3][1] = 30.0f;
        probe.count = 2;
        probe.highCurve[0][0] = 4.0f;
        probe.highCurve[0][1] = 9.0f;
        probe.highCurve[1][0] = 9.0f;
        probe.highCurve[1][1] = 15.0f;
        probe.highCurve[2][0] = 9.0f;
        probe.highCurve[2][1] = 20.0f;
        probe.highCurve[3][0] = 12.0f;
        probe.highCurve[3][1] = 25.0f;
        probe.minExposure = 7.5f;
        probe.maxExposure = 10.0f;
        advanced = this.advanced;
        advanced.depth = 4;
        advanced.levels[0] = 6.0f;
        advanced.levels[1] = 12.0f;
        advanced.levels[2] = 20.0f;
        advanced.levels[3] = 25.0f;
        advanced.sampleCount = 10;
        advanced.channels = 16;
        advanced.pixelSpan = settings.frameSize / 2;
        advanced.stride = 4;
        advanced.frequencies[0] = 1250;
        advanced.frequencies[1] = 2000;
        advanced.frequencies[2] = 3200;
        advanced.frequencies[3] = 4000;
        advanced.scaleFactor = 6.6666665f;
        advanced.window = 16;
        advanced.order = 5;
        advanced.offsets[0] = 0;
        advanced.offsets[1] = 7;
        advanced.offsets[2] = 12;
        advanced.offsets[3] = -7;
        advanced.offsets[4] = -12;
        advanced.invert = true;
        advanced.taps = 4;
        advanced.gains[0] = 6;
        advanced.gains[1] = 12;
        advanced.gains[2] = 20;
        advanced.gains[3] = 25;
        advanced.groupSize = 4;
        advanced.tones[0] = 1250;
        advanced.tones[1] = 2000;
        advanced.tones[2] = 3200;
        advanced.tones[3] = 4000;
        advanced.maxLevel = 8;
        advanced.weight = 6.6666665f;
        advanced.rowCount = 5;
        advanced.altOffsets[0] = 0;
        advanced.altOffsets[1] = 7;
        advanced.altOffsets[2] = 12;
        advanced.altOffsets[3] = -7;
        advanced.altOffsets[4] = -12;
        advanced.passes = 3;
        advanced.curveValues[0] = 255;
        advanced.curveValues[1] = 128;
        advanced.curveValues[2] = 64;
        advanced.enabled = true;
        initDefaults();
        super.initialize();
        setDepthLimit(40);
        setInverted(true);
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        lowImage = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, prefs, getLowLabel());
        highImage = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, prefs, getHighLabel());
        mapIndex = prefs.getInt(getMapKey(), this.settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createConfig() {
        SignalBuffer config = new SignalBuffer();
        config.smoothed = false;
        config.offset = 2;
        return config;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean supportsPause() {
        return true;
    }

    @Override
    public FrameFilter createFilter() {
        float[] array = new float[4];
        for (int it = 0; it < 4; it++) {
            array[it] = getBandValue(it);
        }
        return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.3f, 0.122173056f, array);
    }
}
