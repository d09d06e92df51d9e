package app.device.profile;

import app.util.format.FormatUtils;

public class WhpImagingMode extends BaseProfile {

    public WhpImagingMode(String key) {
        super(key);

        setPrefix("WHP");

        Program.Settings gain = this.gainSettings;
        gain.scale = 100000.0F;
        gain.angleRadians = Program.computeAngle(25.6F);
        gain.metric = true;
        gain.angleDegrees = 25.6F;
        gain.maxPower = 128;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 502;
        gain.zoneCeilings[1] = 502;
        gain.zoneCeilings[2] = 502;
        gain.zoneCeilings[3] = 502;
        gain.zoneFloors[0] = 20;
        gain.zoneFloors[1] = 30;
        gain.zoneFloors[2] = 40;
        gain.zoneFloors[3] = 55;
        gain.waveTable = CurveFactory.create(1);
        gain.period = 50000000.0F;
        gain.zoneDurations[0] = 3;
        gain.zoneDurations[1] = 4;
        gain.zoneDurations[2] = 5;
        gain.zoneDurations[3] = 7;

        ProbeParams.ChannelSettings channel = this.channelSettings;
        channel.count = 2;
        channel.lowTable[0][0] = 6.0F;
        channel.lowTable[0][1] = 12.0F;
        channel.lowTable[1][0] = 9.0F;
        channel.lowTable[1][1] = 15.0F;
        channel.lowTable[2][0] = 9.0F;
        channel.lowTable[2][1] = 20.0F;
        channel.lowTable[3][0] = 9.0F;
        channel.lowTable[3][1] = 25.0F;
        channel.lowCount = 2;
        channel.highTable[0][0] = 4.0F;
        channel.highTable[0][1] = 9.0F;
        channel.highTable[1][0] = 6.0F;
        channel.highTable[1][1] = 12.0F;
        channel.highTable[2][0] = 9.0F;
        channel.highTable[2][1] = 15.0F;
        channel.highTable[3][0] = 9.0F;
        channel.highTable[3][1] = 20.0F;
        channel.lowLimit = 10.0F;
        channel.highLimit = 14.0F;

        BaseProfile.AdvancedSettings timing = this.timing;
        timing.depth = 4;
        timing.levels[0] = 6.0F;
        timing.levels[1] = 12.0F;
        timing.levels[2] = 20.0F;
        timing.levels[3] = 30.0F;
        timing.spanA = 10;
        timing.spanB = 16;
        timing.bandWidth = gain.frameSize / 2;
        timing.taps = 4;
        timing.freqs[0] = 1000;
        timing.freqs[1] = 2000;
        timing.freqs[2] = 4000;
        timing.freqs[3] = 8000;
        timing.factor = 50.0F / 7.0F;
        timing.window = 16;
        timing.order = 5;
        timing.offsets[0] = 0;
        timing.offsets[1] = 7;
        timing.offsets[2] = 12;
        timing.offsets[3] = -7;
        timing.offsets[4] = -12;
        timing.enabled = true;
        timing.tapCount = 4;
        timing.gains[0] = 6;
        timing.gains[1] = 12;
        timing.gains[2] = 20;
        timing.gains[3] = 30;
        timing.stages = 3;
        timing.cutoffs[0] = 1000;
        timing.cutoffs[1] = 2000;
        timing.cutoffs[2] = 4000;
        timing.spanC = 8;
        timing.ratio = 50.0F / 7.0F;
        timing.tail = 5;
        timing.tailOffsets[0] = 0;
        timing.tailOffsets[1] = 7;
        timing.tailOffsets[2] = 12;
        timing.tailOffsets[3] = -7;
        timing.tailOffsets[4] = -12;
        timing.intensityCount = 3;
        timing.intensities[0] = 255;
        timing.intensities[1] = 128;
        timing.intensities[2] = 64;
        timing.alternate = true;

        applyDefaults();
        super.initBase();
        setTimeout(40);
        setEnabled(true);

        int maxPower = this.gainSettings.maxPower;
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        String primaryKey = primaryLabel();
        primary = FormatUtils.loadScaledInt(maxPower, 2, -30, prefs, primaryKey);
        String secondaryKey = secondaryLabel();
        secondary = FormatUtils.loadScaledInt(maxPower, 2, 30, prefs, secondaryKey);
        String mapperKey = mapperLabel();
        table = prefs.getInt(mapperKey, maxPower / 2);
    }

    @Override
    public SignalBuffer createConfig() {
        SignalBuffer buffer = new SignalBuffer();
        buffer.smoothed = false;
        buffer.offset = 2;
        return buffer;
    }

    @Override
    public FrameFilter createFilters() {
        float[] scales = new float[4];
        for (int i = 0; i < 4; i++) {
            scales[i] = limitAt(i);
        }
        Program.Settings gain = this.gainSettings;
        int width = gain.maxPower;
        int height = gain.frameSize;
        return FormatUtils.newMeasureScale(width, height, 0.2F, 0.122173056F, scales);
    }

    @Override
    public boolean isLowPower() {
        return true;
    }

    @Override
    public boolean supportsColor() {
        return true;
    }
}
