package app.device.profile;

import app.util.format.FormatUtils;

public class UlcProfile extends DeviceProfile {

    public UlcProfile(String name) {
        super(name);
        setLabel("ULC");

        gain.metric = true;
        gain.scale = 100000;
        gain.angleDegrees = 33.6F;
        gain.angleRadians = ProbeParams.computeAngle(gain.angleDegrees);

        gain.maxPower = 160;
        gain.frameSize = 512;

        gain.zoneCeilings[0] = 502;
        gain.zoneCeilings[1] = 502;
        gain.zoneCeilings[2] = 502;
        gain.zoneCeilings[3] = 502;
        gain.zoneFloors[0] = 20;
        gain.zoneFloors[1] = 40;
        gain.zoneFloors[2] = 60;
        gain.zoneFloors[3] = 80;

        gain.waveTable = ValueUtils.curves.create(4);
        gain.period = 4E7F;
        gain.zoneDurations[0] = 2;
        gain.zoneDurations[1] = 4;
        gain.zoneDurations[2] = 6;
        gain.zoneDurations[3] = 8;

        exposure.mode = 0;
        exposure.channels = 2;
        exposure.lowTable[0][0] = 6.0F;
        exposure.lowTable[0][1] = 15.0F;
        exposure.lowTable[1][0] = 9.0F;
        exposure.lowTable[1][1] = 20.0F;
        exposure.lowTable[2][0] = 9.0F;
        exposure.lowTable[2][1] = 25.0F;
        exposure.lowTable[3][0] = 9.0F;
        exposure.lowTable[3][1] = 30.0F;
        exposure.highCount = 2;
        exposure.highTable[0][0] = 6.0F;
        exposure.highTable[0][1] = 15.0F;
        exposure.highTable[1][0] = 9.0F;
        exposure.highTable[1][1] = 20.0F;
        exposure.highTable[2][0] = 9.0F;
        exposure.highTable[2][1] = 25.0F;
        exposure.highTable[3][0] = 9.0F;
        exposure.highTable[3][1] = 30.0F;
        exposure.lowValue = 7.5F;
        exposure.highValue = 10.0F;

        timing.mode = 0;
        timing.stages = 4;
        timing.thresholds[0] = 9.0F;
        timing.thresholds[1] = 15.0F;
        timing.thresholds[2] = 20.0F;
        timing.thresholds[3] = 30.0F;

        timing.sampleCount = 10;
        timing.windowSize = 16;
        timing.sizeDivisor = gain.frameSize / 2;

        timing.decimation = 4;
        timing.frequencies[0] = 1250;
        timing.frequencies[1] = 2000;
        timing.frequencies[2] = 3200;
        timing.frequencies[3] = 4000;
        timing.minRatio = 6.6666665F;
        timing.lookahead = 16;
        timing.repeat = 1;
        timing.offsets[0] = 0;
        timing.enabled = true;

        timing.passes = 4;
        timing.levels[0] = 9;
        timing.levels[1] = 15;
        timing.levels[2] = 20;
        timing.levels[3] = 30;
        timing.channelCount = 4;

        timing.bandwidths[0] = 1600;
        timing.bandwidths[1] = 2500;
        timing.bandwidths[2] = 4000;
        timing.bandwidths[3] = 6400;
        timing.taps = 8;
        timing.maxRatio = 6.6666665F;
        timing.spacing = 1;
        timing.pattern[0] = 0;

        timing.depthLevels = 3;
        timing.values[0] = 255;
        timing.values[1] = 128;
        timing.values[2] = 64;
        timing.reversed = true;

        configureDefaults();
        super.applyDefaults();
        setDepth(40);
        setEnabled(false);

        ChannelMapper channelMapper = ChannelMapper.create(null);
        String autoLabel = getPrimaryLabel();
        primaryFilter = FormatUtils.loadScaledInt(gain.maxPower, 2, -30, channelMapper, autoLabel);
        String manualLabel = getSecondaryLabel();
        secondaryFilter = FormatUtils.loadScaledInt(gain.maxPower, 2, 30, channelMapper, manualLabel);
        channelMap = channelMapper.map(getChannelCode(), gain.maxPower / 2);
    }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer signalBuffer = new SignalBuffer();
        signalBuffer.smoothed = false;
        signalBuffer.offset = 2;
        return signalBuffer;
    }

    @Override
    public boolean isRecordable() {
        return true;
    }
}
