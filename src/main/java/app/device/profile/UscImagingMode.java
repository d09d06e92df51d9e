package app.device.profile;

import app.util.format.FormatUtils;

public class UscImagingMode extends UxCameraBase {

    public UscImagingMode(String key) {
        super(key);

        setPrefix("USC");

        Program.Settings gain = this.gainSettings;
        gain.scale = 10.0F;
        gain.angleRadians = 2.6354473F;
        gain.metric = false;
        gain.maxPower = 256;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 512;
        gain.zoneCeilings[1] = 512;
        gain.zoneCeilings[2] = 512;
        gain.zoneCeilings[3] = 512;
        gain.zoneFloors[0] = 30;
        gain.zoneFloors[1] = 60;
        gain.zoneFloors[2] = 90;
        gain.zoneFloors[3] = 120;
        gain.waveTable = CurveFactory.create(4);
        gain.period = 40000000.0F;
        gain.zoneDurations[0] = 3;
        gain.zoneDurations[1] = 6;
        gain.zoneDurations[2] = 9;
        gain.zoneDurations[3] = 12;

        ProbeParams.ChannelSettings channel = this.channelSettings;
        channel.mode = 1;
        channel.count = 2;
        channel.lowTable[0][0] = 10.0F;
        channel.lowTable[0][1] = 20.0F;
        channel.lowTable[1][0] = 10.0F;
        channel.lowTable[1][1] = 30.0F;
        channel.lowTable[2][0] = 15.0F;
        channel.lowTable[2][1] = 40.0F;
        channel.lowTable[3][0] = 15.0F;
        channel.lowTable[3][1] = 60.0F;
        channel.lowCount = 2;
        channel.highTable[0][0] = 10.0F;
        channel.highTable[0][1] = 20.0F;
        channel.highTable[1][0] = 10.0F;
        channel.highTable[1][1] = 25.0F;
        channel.highTable[2][0] = 15.0F;
        channel.highTable[2][1] = 30.0F;
        channel.highTable[3][0] = 15.0F;
        channel.highTable[3][1] = 40.0F;
        channel.steps = 3;
        channel.offsets[0] = 0;
        channel.offsets[1] = 7;
        channel.offsets[2] = -7;
        channel.lowLimit = 6.0F;
        channel.highLimit = 8.0F;

        BaseProfile.AdvancedSettings timing = this.timing;
        timing.mode = 0;
        timing.depth = 4;
        timing.levels[0] = 10.0F;
        timing.levels[1] = 20.0F;
        timing.levels[2] = 30.0F;
        timing.levels[3] = 40.0F;
        timing.spanA = 20;
        timing.spanB = 16;
        timing.bandWidth = gain.frameSize / 3;
        timing.windowA = 16;
        timing.windowB = 64;
        timing.taps = 4;
        timing.freqs[0] = 1250;
        timing.freqs[1] = 2000;
        timing.freqs[2] = 3200;
        timing.freqs[3] = 4000;
        timing.factor = 20.0F / 3.0F;
        timing.window = 16;
        timing.order = 1;
        timing.offsets[0] = 0;
        timing.enabled = false;
        timing.tapCount = 4;
        timing.gains[0] = 10;
        timing.gains[1] = 20;
        timing.gains[2] = 30;
        timing.gains[3] = 40;
        timing.stages = 4;
        timing.cutoffs[0] = 1250;
        timing.cutoffs[1] = 2000;
        timing.cutoffs[2] = 3200;
        timing.cutoffs[3] = 4000;
        timing.spanC = 8;
        timing.ratio = 20.0F / 3.0F;
        timing.tail = 1;
        timing.tailOffsets[0] = 0;
        timing.intensityCount = 3;
        timing.intensities[0] = 255;
        timing.intensities[1] = 128;
        timing.intensities[2] = 64;
        timing.alternate = false;

        applyDefaults();
        super.initBase();
        setTimeout(40);
        setEnabled(false);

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
    public FrameDecoder createBuffer() {
        return new FrameDecoder(gainSettings.maxPower, 32, 1);
    }

    @Override
    public Session createFrame() {
        Recorder recorder = (Recorder) super.createFrame();
        int power = gainSettings.maxPower;
        recorder.mainBlocks = power;
        recorder.auxBlocks = 32;
        recorder.reversed = true;
        recorder.frameCount = power;
        return recorder;
    }

    @Override
    public SignalBuffer createConfig() {
        SignalBuffer buffer = new SignalBuffer();
        buffer.smoothed = false;
        return buffer;
    }

    @Override
    public ImageReorder createSettings() {
        ImageReorder reorder = new ImageReorder();
        int size = gainSettings.frameSize;
        reorder.blockSize = size;
        reorder.rowSize = size / 2;
        reorder.flipEnabled = true;
        reorder.cropEnabled = true;
        reorder.halfIndices = false;
        return reorder;
    }

    @Override
    public FrameFilter createFilters() {
        float[] scales = new float[4];
        for (int i = 0; i < 4; i++) {
            scales[i] = limitAt(i);
        }
        Program.Settings gain = this.gainSettings;
        int power = gain.maxPower;
        int size = gain.frameSize;
        FrameFilter filter = new FrameFilter();
        filter.configurePrecise(power, size, 10.0, 2.6354471705114375, 0.12217304763960307, scales);
        return filter;
    }

    @Override
    public int getLimit(int key, boolean enabled) {
        if (key == 0 || key == 1) {
            return enabled ? 107 : 88;
        }
        return 169;
    }

    @Override
    public int extractMode(byte flags) {
        return (flags & 0x70) >> 4;
    }

    @Override
    public boolean supportsColor() {
        return true;
    }
}
