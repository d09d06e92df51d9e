package app.device.profile;

import app.util.format.FormatUtils;

public class LinearWlpProbe extends BaseProfile {

    public LinearWlpProbe(String key) {
        super(key);
        if (!key.startsWith("SX-1TB ")) {
            return;
        }
        setProbeType("WLP");
        Program.Settings settings = this.gainSettings;
        settings.scale = 100000.0f;
        settings.angleRadians = computeAngle(38.4f);
        Program.Settings settings2 = this.gainSettings;
        settings2.metric = true;
        settings2.angleDegrees = 38.4f;
        settings2.maxPower = 128;
        settings2.frameSize = 512;
        settings2.zoneCeilings[0] = 512;
        settings2.zoneCeilings[1] = 512;
        settings2.zoneCeilings[2] = 512;
        settings2.zoneCeilings[3] = 512;
        settings2.zoneFloors[0] = 20;
        settings2.zoneFloors[1] = 30;
        settings2.zoneFloors[2] = 40;
        settings2.zoneFloors[3] = 60;
        settings2.waveTable = CurveFactory.create(4);
        Program.Settings settings3 = this.gainSettings;
        settings3.period = 4.0E7f;
        settings3.zoneDurations[0] = 2;
        settings3.zoneDurations[1] = 3;
        settings3.zoneDurations[2] = 4;
        settings3.zoneDurations[3] = 6;
        ProbeParams.ChannelSettings channelSettings = this.channelSettings;
        channelSettings.rxChannels = 2;
        channelSettings.txTable[0][0] = 8.0f;
        channelSettings.txTable[0][1] = 15.0f;
        channelSettings.txTable[1][0] = 10.0f;
        channelSettings.txTable[1][1] = 20.0f;
        channelSettings.txTable[2][0] = 10.0f;
        channelSettings.txTable[2][1] = 25.0f;
        channelSettings.txTable[3][0] = 10.0f;
        channelSettings.txTable[3][1] = 3.0f;
        channelSettings.txStep = 2;
        channelSettings.rxTable[0][0] = 4.0f;
        channelSettings.rxTable[0][1] = 10.0f;
        channelSettings.rxTable[1][0] = 8.0f;
        channelSettings.rxTable[1][1] = 15.0f;
        channelSettings.rxTable[2][0] = 8.0f;
        channelSettings.rxTable[2][1] = 20.0f;
        channelSettings.rxTable[3][0] = 8.0f;
        channelSettings.rxTable[3][1] = 25.0f;
        channelSettings.txPeriod = 7.5f;
        channelSettings.rxPeriod = 10.0f;
        this.advanced.group = 3;
        this.advanced.offsets[0] = 0;
        this.advanced.offsets[1] = -7;
        this.advanced.offsets[2] = 7;
        setSteeringEnabled(true);
        resetDefaults();
    }

    @Override
    public FrameFilter createScanConverter() {
        float[] sb = new float[4];
        int i1;
        for (i1 = 0; i1 < 4; i1++) {
            sb[i1] = this.gainAt(i1);
        }
        return FormatUtils.newMeasureScale(this.gainSettings.maxPower, this.gainSettings.frameSize, 0.3f, 0.122173056f, sb);
    }

    @Override
    public FrameDecoder createRenderer() {
        return new FrameDecoder(this.gainSettings.maxPower, 0);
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
