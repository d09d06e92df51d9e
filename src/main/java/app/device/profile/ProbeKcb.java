package app.device.profile;

import app.util.format.FormatUtils;

public class ProbeKcb extends BaseProfile {
    public ProbeKcb(String model) {
        super(model);
        if (!model.startsWith("KX-1CTB ") && !model.startsWith("UX-1CB ")) {
            return;
        }
        setLabel("KCB");
        Program.Settings cfg = this.gain;
        cfg.scale = 45.0f;
        cfg.angleRadians = 0.8709193f;
        cfg.metric = false;
        cfg.maxPower = 128;
        cfg.frameSize = 512;
        for (int i = 0; i < 4; i++) {
            cfg.zoneCeilings[i] = 502;
        }
        cfg.zoneFloors[0] = 20;
        cfg.zoneFloors[1] = 40;
        cfg.zoneFloors[2] = 60;
        cfg.zoneFloors[3] = 80;
        cfg.waveTable = Buffers.CurveFactory.create(4);
        cfg.period = 4.0E7f;
        cfg.zoneDurations[0] = 2;
        cfg.zoneDurations[1] = 4;
        cfg.zoneDurations[2] = 6;
        cfg.zoneDurations[3] = 8;
        ChannelSettings ch = this.exposure;
        ch.mode = 0;
        ch.count = 2;
        ch.ranges[0][0] = 6.0f;
        ch.ranges[0][1] = 15.0f;
        ch.ranges[1][0] = 9.0f;
        ch.ranges[1][1] = 20.0f;
        ch.ranges[2][0] = 12.0f;
        ch.ranges[2][1] = 25.0f;
        ch.ranges[3][0] = 15.0f;
        ch.ranges[3][1] = 30.0f;
        ch.altCount = 2;
        ch.altRanges[0][0] = 4.0f;
        ch.altRanges[0][1] = 9.0f;
        ch.altRanges[1][0] = 9.0f;
        ch.altRanges[1][1] = 15.0f;
        ch.altRanges[2][0] = 9.0f;
        ch.altRanges[2][1] = 20.0f;
        ch.altRanges[3][0] = 12.0f;
        ch.altRanges[3][1] = 25.0f;
        ch.minLimit = 7.5f;
        ch.maxLimit = 10.0f;
        AdvancedSettings adv = this.timing;
        adv.mode = 0;
        adv.count = 4;
        adv.rates[0] = 6.0f;
        adv.rates[1] = 12.0f;
        adv.rates[2] = 20.0f;
        adv.rates[3] = 25.0f;
        adv.minDepth = 10;
        adv.maxDepth = 16;
        adv.sampleCount = (cfg.frameSize / 2) - 12;
        adv.tapCount = 4;
        adv.tapFrequencies[0] = 1250;
        adv.tapFrequencies[1] = 2000;
        adv.tapFrequencies[2] = 3200;
        adv.tapFrequencies[3] = 4000;
        adv.tapPeriod = 6.6666665f;
        adv.windowSize = 16;
        adv.windowCount = 5;
        adv.offsets[0] = 0;
        adv.offsets[1] = -7;
        adv.offsets[2] = -12;
        adv.offsets[3] = 7;
        adv.offsets[4] = 12;
        adv.enabled = true;
        adv.repeat = 4;
        adv.stages = 4;
        adv.gateCount = 8;
        adv.gateScale = 6.6666665f;
        adv.gateIndex = 5;
        adv.gateOffsets[0] = 0;
        adv.gateOffsets[1] = -7;
        adv.gateOffsets[2] = -12;
        adv.gateOffsets[3] = 7;
        adv.gateOffsets[4] = 12;
        adv.gateLevel = 3;
        adv.values[0] = 6;
        adv.values[1] = 12;
        adv.values[2] = 20;
        adv.values[3] = 25;
        adv.steps[0] = 1250;
        adv.steps[1] = 2000;
        adv.steps[2] = 3200;
        adv.steps[3] = 4000;
        adv.gainLevels[0] = 255;
        adv.gainLevels[1] = 128;
        adv.gainLevels[2] = 64;
        adv.inverted = true;
        initialize();
        super.resetDefaults();
        setDepthLimit(40);
        setActive(true);
        PreferenceStore ctx = PreferenceStore.getInstance(null);
        String lowKey = getLowLabel();
        lowBand = FormatUtils.loadScaledInt(this.gain.maxPower, 2, -30, ctx, lowKey);
        String highKey = getHighLabel();
        highBand = FormatUtils.loadScaledInt(this.gain.maxPower, 2, 30, ctx, highKey);
        rangeScale = ctx.getInt(getCentreLabel(), this.gain.maxPower / 2);
    }

    @Override
    public boolean isColorEnabled() {
        return true;
    }

    @Override
    public boolean isFocusEnabled() {
        return true;
    }

    @Override
    public boolean isScanning() {
        return true;
    }

    @Override
    public SignalBuffer createEchoConfig() {
        SignalBuffer cfg = new SignalBuffer();
        cfg.offset = 2;
        return cfg;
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
        filter.configurePrecise(bitDepth, scale, 45.0d, 0.8709192967451703d, 0.12217304763960307d, table);
        return filter;
    }

    @Override
    public ImageReorder createImageConfig() {
        ImageReorder cfg = new ImageReorder();
        cfg.blockSize = this.gain.frameSize;
        cfg.rowSize = cfg.blockSize / 2;
        cfg.flipEnabled = true;
        cfg.cropEnabled = true;
        cfg.halfIndices = false;
        return cfg;
    }
}
