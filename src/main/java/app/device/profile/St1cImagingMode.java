package app.device.profile;

public class St1cImagingMode extends BaseProfile {

    public St1cImagingMode(String key) {
        super(key);

        if(!key.startsWith("ST-1C "))
            return;

        setPrefix("WTP");

        Program.Settings gain = this.gainSettings;
        gain.scale = 100000.0F;
        gain.angleRadians = Program.computeAngle(38.4F);
        gain.metric = true;
        gain.angleDegrees = 38.4F;
        gain.maxPower = 128;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 502;
        gain.zoneCeilings[1] = 502;
        gain.zoneCeilings[2] = 502;
        gain.zoneCeilings[3] = 502;
        gain.zoneFloors[0] = 20;
        gain.zoneFloors[1] = 40;
        gain.zoneFloors[2] = 60;
        gain.zoneFloors[3] = 100;
        gain.period = 40000000.0F;
        gain.zoneDurations[0] = 2;
        gain.zoneDurations[1] = 4;
        gain.zoneDurations[2] = 6;
        gain.zoneDurations[3] = 10;
        gain.waveTable = CurveFactory.create(4);

        ProbeParams.ChannelSettings channel = this.channelSettings;
        channel.mode = 0;
        channel.count = 2;
        channel.lowTable[0][0] = 6.0F;
        channel.lowTable[0][1] = 15.0F;
        channel.lowTable[1][0] = 9.0F;
        channel.lowTable[1][1] = 20.0F;
        channel.lowTable[2][0] = 12.0F;
        channel.lowTable[2][1] = 25.0F;
        channel.lowTable[3][0] = 15.0F;
        channel.lowTable[3][1] = 30.0F;
        channel.lowCount = 2;
        channel.highTable[0][0] = 4.0F;
        channel.highTable[0][1] = 9.0F;
        channel.highTable[1][0] = 9.0F;
        channel.highTable[1][1] = 15.0F;
        channel.highTable[2][0] = 9.0F;
        channel.highTable[2][1] = 20.0F;
        channel.highTable[3][0] = 12.0F;
        channel.highTable[3][1] = 25.0F;
        channel.lowLimit = 7.5F;
        channel.highLimit = 10.0F;

        BaseProfile.AdvancedSettings timing = this.timing;
        timing.mode = 0;
        timing.depth = 4;
        timing.levels[0] = 6.0F;
        timing.levels[1] = 12.0F;
        timing.levels[2] = 20.0F;
        timing.levels[3] = 25.0F;
        timing.spanA = 10;
        timing.spanB = 16;
        timing.bandWidth = gain.frameSize / 2;
        timing.taps = 4;
        timing.freqs[0] = 1250;
        timing.freqs[1] = 2000;
        timing.freqs[2] = 3200;
        timing.freqs[3] = 4000;
        timing.factor = 20.0F / 3.0F;
        timing.window = 16;
        timing.order = 5;
        timing.offsets[0] = 0;
        timing.offsets[1] = 7;
        timing.offsets[2] = 12;
        timing.offsets[3] = -7;
        timing.offsets[4] = -12;
        timing.tapCount = 4;
        timing.gains[0] = 6;
        timing.gains[1] = 12;
        timing.gains[2] = 20;
        timing.gains[3] = 25;
        timing.stages = 4;
        timing.cutoffs[0] = 1250;
        timing.cutoffs[1] = 2000;
        timing.cutoffs[2] = 3200;
        timing.cutoffs[3] = 4000;
        timing.spanC = 8;
        timing.ratio = 20.0F / 3.0F;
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
        timing.enabled = true;
        timing.alternate = true;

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
        SplitChannelFilter filter = new SplitChannelFilter();
        filter.rows = height;
        filter.firstWidth = 48;
        filter.secondWidth = 80;
        FrameFilter first = new FrameFilter();
        first.configureStandard(filter.firstWidth, height, 0.3F, 0.12217305F, scales);
        filter.firstFilter = first;
        FrameFilter second = new FrameFilter();
        second.configureStandard(filter.secondWidth, height, 0.3F, 0.12217305F, scales);
        filter.secondFilter = second;
        return filter;
    }

    @Override
    public boolean supportsColor() {
        return true;
    }
}
