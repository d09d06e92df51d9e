package app.device.profile;

import app.util.format.FormatUtils;

public class ProbeUsc extends BaseProfile {
    public ProbeUsc(String model) {
        super(model);
        setLabel("USC");
        Program.Settings cfg = this.gain;
        cfg.scale = 20.0f;
        cfg.angleRadians = 1.9050269f;
        cfg.metric = false;
        cfg.maxPower = 256;
        cfg.frameSize = 512;
        for (int i = 0; i < 4; i++) {
            cfg.zoneCeilings[i] = 512;
        }
        cfg.zoneFloors[0] = 30;
        cfg.zoneFloors[1] = 60;
        cfg.zoneFloors[2] = 90;
        cfg.zoneFloors[3] = 120;
        cfg.waveTable = Buffers.CurveFactory.create(4);
        cfg.period = 4.0E7f;
        cfg.zoneDurations[0] = 3;
        cfg.zoneDurations[1] = 6;
        cfg.zoneDurations[2] = 9;
        cfg.zoneDurations[3] = 12;
        ChannelSettings ch = this.exposure;
        ch.mode = 1;
        ch.count = 1;
        ch.ranges[0][0] = 15.0f;
        ch.ranges[1][0] = 25.0f;
        ch.ranges[2][0] = 40.0f;
        ch.ranges[3][0] = 60.0f;
        ch.altCount = 1;
        ch.altRanges[0][0] = 15.0f;
        ch.altRanges[1][0] = 25.0f;
        ch.altRanges[2][0] = 40.0f;
        ch.altRanges[3][0] = 60.0f;
        ch.phaseCount = 3;
        ch.phases[0] = 0;
        ch.phases[1] = 7;
        ch.phases[2] = -7;
        ch.minLimit = 6.0f;
        ch.maxLimit = 8.0f;
        AdvancedSettings adv = this.timing;
        adv.mode = 0;
        adv.count = 4;
        adv.rates[0] = 15.0f;
        adv.rates[1] = 25.0f;
        adv.rates[2] = 40.0f;
        adv.rates[3] = 60.0f;
        adv.minDepth = 10;
        adv.maxDepth = 16;
        adv.sampleCount = cfg.frameSize / 3;
        adv.spacing = 16;
        adv.spread = 64;
        adv.tapCount = 4;
        adv.tapFrequencies[0] = 1250;
        adv.tapFrequencies[1] = 2000;
        adv.tapFrequencies[2] = 3200;
        adv.tapFrequencies[3] = 4000;
        adv.tapPeriod = 5.0f;
        adv.windowSize = 16;
        adv.windowCount = 1;
        adv.offsets[0] = 0;
        adv.enabled = false;
        adv.repeat = 4;
        adv.stages = 4;
        adv.gateCount = 8;
        adv.gateScale = 5.0f;
        adv.gateIndex = 1;
        adv.gateOffsets[0] = 0;
        adv.gateLevel = 3;
        adv.values[0] = 15;
        adv.values[1] = 25;
        adv.values[2] = 40;
        adv.values[3] = 60;
        adv.steps[0] = 1250;
        adv.steps[1] = 2000;
        adv.steps[2] = 3200;
        adv.steps[3] = 4000;
        adv.gainLevels[0] = 255;
        adv.gainLevels[1] = 128;
        adv.gainLevels[2] = 64;
        adv.inverted = false;
        initialize();
        super.resetDefaults();
        setDepthLimit(40);
        setActive(false);
        PreferenceStore ctx = PreferenceStore.getInstance(null);
        String lowKey = getLowLabel();
        lowBand = FormatUtils.loadScaledInt(this.gain.maxPower, 2, -30, ctx, lowKey);
        String highKey = getHighLabel();
        highBand = FormatUtils.loadScaledInt(this.gain.maxPower, 2, 30, ctx, highKey);
        rangeScale = ctx.getInt(getCentreLabel(), this.gain.maxPower / 2);
    }

    @Override
    public boolean isScanning() {
        return true;
    }

    @Override
    public SignalBuffer createEchoConfig() {
        SignalBuffer cfg = new SignalBuffer();
        cfg.smoothed = false;
        return cfg;
    }

    @Override
    public FrameDecoder createFrameBuffer() {
        return new FrameDecoder(this.gain.maxPower, 32, 1);
    }

    @Override
    public FrameFilter createImageProcessor() {
        float[] table = new float[4];
        for (int i = 0; i < 4; i++) {
            table[i] = getBand(i);
        }
        int bitDepth = this.gain.maxPower;
        int scale = this.gain.frameSize;
        FrameFilter filter = new FrameFilter();
        filter.configurePrecise(bitDepth, scale, 20.0d, 1.9050268785518105d, 0.12217304763960307d, table);
        return filter;
    }

    @Override
    public int decodeMode(byte channel) {
        return (channel & 112) >> 4;
    }
}
