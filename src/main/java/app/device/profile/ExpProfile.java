package app.device.profile;

import app.util.format.FormatUtils;

public class ExpProfile extends DeviceProfile {

    public ExpProfile(String name) {
        super(name);
        setLabel("EXP");

        gain.metric = false;
        gain.scale = 60;
        gain.angleRadians = 1.0471976F;

        gain.maxPower = 160;
        gain.frameSize = 512;

        for(int i = 0; i < 4; i++) {
            gain.zoneCeilings[i] = 512;
        }
        gain.zoneFloors[0] = 90;
        gain.zoneFloors[1] = 140;
        gain.zoneFloors[2] = 160;
        gain.zoneFloors[3] = 180;

        gain.waveTable = ValueUtils.curves.create(4);
        gain.period = 4E7F;

        gain.zoneDurations[0] = 9;
        gain.zoneDurations[1] = 14;
        gain.zoneDurations[2] = 16;
        gain.zoneDurations[3] = 18;

        exposure.mode = 1;
        exposure.channels = 1;

        exposure.lowTable[0][0] = 20.0F;
        exposure.lowTable[1][0] = 40.0F;
        exposure.lowTable[2][0] = 60.0F;
        exposure.lowTable[3][0] = 80.0F;

        exposure.highCount = 1;
        exposure.highTable[0][0] = 20.0F;
        exposure.highTable[1][0] = 40.0F;
        exposure.highTable[2][0] = 60.0F;
        exposure.highTable[3][0] = 80.0F;

        exposure.sideMode = 1;
        exposure.offsets[0] = 0;
        exposure.lowValue = 3.5F;
        exposure.highValue = 5.0F;

        timing.mode = 1;
        timing.stages = 4;
        timing.thresholds[0] = 40.0F;
        timing.thresholds[1] = 60.0F;
        timing.thresholds[2] = 80.0F;
        timing.thresholds[3] = 100.0F;

        timing.sampleCount = 10;
        timing.windowSize = 16;
        timing.sizeDivisor = gain.frameSize / 3;

        timing.blockSize = 16;
        timing.history = 64;
        timing.decimation = 4;

        timing.frequencies[0] = 1000;
        timing.frequencies[1] = 1250;
        timing.frequencies[2] = 1600;
        timing.frequencies[3] = 2000;
        timing.minRatio = 2.5F;
        timing.lookahead = 16;
        timing.repeat = 1;
        timing.offsets[0] = 0;
        timing.enabled = false;

        timing.passes = 4;
        timing.levels[0] = 40;
        timing.levels[1] = 60;
        timing.levels[2] = 80;
        timing.levels[3] = 100;
        timing.channelCount = 4;
        timing.bandwidths[0] = 1250;
        timing.bandwidths[1] = 1600;
        timing.bandwidths[2] = 2000;
        timing.bandwidths[3] = 2500;
        timing.taps = 8;
        timing.maxRatio = 2.5F;
        timing.spacing = 1;
        timing.pattern[0] = 0;

        timing.depthLevels = 3;
        timing.values[0] = 255;
        timing.values[1] = 128;
        timing.values[2] = 64;
        timing.reversed = false;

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
    public FrameBuffer createBuffer() {
        return new FixedFrameBuffer(gain.maxPower, 32);
    }

    @Override
    public Session createSession() {
        BModeState bModeState = (BModeState)super.createSession();

        bModeState.owner = this;

        UdpFrameReceiver frameCallback = new UdpFrameReceiver(bModeState);
        frameCallback.frameAssembler = new FrameBuffer2();
        frameCallback.frameAssembler.listener = frameCallback;
        bModeState.attach(frameCallback);

        bModeState.setWidth(gain.maxPower / 2);
        return bModeState;
    }

    @Override
    public boolean isCompoundSupported() {
        return true;
    }

    @Override
    public boolean isRecordable() {
        return true;
    }

    @Override
    public boolean isDualChannel() {
        return false;
    }

    @Override
    public boolean isPowerDoppler() {
        return false;
    }

    @Override
    public boolean isCompound() {
        return false;
    }
}
