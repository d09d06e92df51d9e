package app.device.profile;

import app.util.format.FormatUtils;

public class Kw1cImagingMode extends BaseProfile {

    public Kw1cImagingMode(String key) {
        super(key);

        if(!key.startsWith("KW-1C "))
            return;

        setPrefix("KWA");

        Program.Settings gain = this.gainSettings;
        gain.scale = 100000.0F;
        gain.angleRadians = Program.computeAngle(76.8F);
        gain.metric = true;
        int width = 256;
        gain.maxPower = width;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 512;
        gain.zoneCeilings[1] = 512;
        gain.zoneCeilings[2] = 512;
        gain.zoneCeilings[3] = 512;
        gain.zoneFloors[0] = 20;
        gain.zoneFloors[1] = 40;
        gain.zoneFloors[2] = 60;
        gain.zoneFloors[3] = 100;
        gain.waveTable = CurveFactory.create(4);
        gain.period = 40000000.0F;
        gain.zoneDurations[0] = 2;
        gain.zoneDurations[1] = 4;
        gain.zoneDurations[2] = 6;
        gain.zoneDurations[3] = 10;

        ProbeParams.ChannelSettings channel = this.channelSettings;
        channel.mode = 1;
        channel.count = 2;
        channel.lowTable[0][0] = 10.0F;
        channel.lowTable[0][1] = 20.0F;
        channel.lowTable[1][0] = 10.0F;
        channel.lowTable[1][1] = 25.0F;
        channel.lowTable[2][0] = 15.0F;
        channel.lowTable[2][1] = 30.0F;
        channel.lowTable[3][0] = 15.0F;
        channel.lowTable[3][1] = 40.0F;
        channel.lowCount = 2;
        channel.highTable[0][0] = 10.0F;
        channel.highTable[0][1] = 20.0F;
        channel.highTable[1][0] = 10.0F;
        channel.highTable[1][1] = 25.0F;
        channel.highTable[2][0] = 15.0F;
        channel.highTable[2][1] = 30.0F;
        channel.highTable[3][0] = 15.0F;
        channel.highTable[3][1] = 35.0F;
        channel.steps = 3;
        channel.offsets[0] = 0;
        channel.offsets[1] = 7;
        channel.offsets[2] = -7;
        channel.lowLimit = 7.5F;
        channel.highLimit = 10.0F;

        BaseProfile.AdvancedSettings timing = this.timing;
        timing.mode = 1;
        timing.depth = 4;
        timing.levels[0] = 10.0F;
        timing.levels[1] = 20.0F;
        timing.levels[2] = 30.0F;
        timing.levels[3] = 40.0F;
        timing.spanA = 20;
        timing.spanB = 16;
        timing.bandWidth = gain.frameSize * 2 / 5;
        timing.windowA = 16;
        timing.windowB = 64;
        timing.taps = 4;
        timing.freqs[0] = 1250;
        timing.freqs[1] = 2000;
        timing.freqs[2] = 3200;
        timing.freqs[3] = 4000;
        timing.factor = 6.666667F;
        timing.window = 16;
        timing.order = 5;
        timing.offsets[0] = 0;
        timing.offsets[1] = 7;
        timing.offsets[2] = 12;
        timing.offsets[3] = -7;
        timing.offsets[4] = -12;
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
        timing.ratio = 6.666667F;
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
        timing.alternate = false;

        applyDefaults();
        super.initBase();
        setTimeout(40);
        setEnabled(true);
    }

    @Override
    public SignalBuffer createConfig() {
        SignalBuffer buffer = new SignalBuffer();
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
        return FormatUtils.newMeasureScale(width, height, 0.3F, 0.122173056F, scales);
    }

    @Override
    public int getChannelCount() {
        return 2;
    }

    @Override
    public int extractMode(byte flags) {
        return (flags & 0x70) >> 4;
    }

    @Override
    public boolean isLowPower() {
        return true;
    }

    @Override
    public boolean supportsColor() {
        return true;
    }

    @Override
    public FrameDecoder createBuffer() {
        return new FrameDecoder(gainSettings.maxPower, 32, 1);
    }
}
