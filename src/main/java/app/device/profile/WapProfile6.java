package app.device.profile;

public class WapProfile6 extends PaoScan {
    public WapProfile6(String name) {
        super(name);
        // Only this model prefix gets the WAP settings
        if (!name.startsWith("SX-8CXA ")) return;

        setLabel("WAP");

        GainSettings g = gainSettings;
        g.scale = 45f;
        g.angleRadians = 0.8709193f;
        g.metric = false;
        g.maxPower = 160;
        g.frameSize = 512;
        g.zoneCeilings[0] = 512;
        g.zoneCeilings[1] = 512;
        g.zoneCeilings[2] = 512;
        g.zoneCeilings[3] = 512;
        g.zoneFloors[0] = 90;
        g.zoneFloors[1] = 160;
        g.zoneFloors[2] = 220;
        g.zoneFloors[3] = 305;
        g.waveTable = Factory.create(4);
        g.period = 4.0E7f;
        g.zoneDurations[0] = 9;
        g.zoneDurations[1] = 16;
        g.zoneDurations[2] = 22;
        g.zoneDurations[3] = 31;

        ExposureSettings e = exposureSettings;
        e.mode = 1;
        e.count = 1;
        e.levelsA[0][0] = 40f;
        e.levelsA[1][0] = 60f;
        e.levelsA[2][0] = 80f;
        e.levelsA[3][0] = 100f;
        e.levelCount = 1;
        e.levelsB[0][0] = 40f;
        e.levelsB[1][0] = 60f;
        e.levelsB[2][0] = 80f;
        e.levelsB[3][0] = 100f;
        e.zoneCount = 3;
        e.offsets[0] = 0;
        e.offsets[1] = -7;
        e.offsets[2] = 7;
        e.gainLow = 3.2f;
        e.gainHigh = 5.0f;

        TimingSettings t = timingSettings;
        t.mode = 1;
        t.stageCount = 4;
        t.levels[0] = 40f;
        t.levels[1] = 60f;
        t.levels[2] = 80f;
        t.levels[3] = 100f;
        t.windowSize = 20;
        t.blockSize = 16;
        t.sampleCount = g.frameSize * 2 / 5;
        t.overlap = 16;
        t.bufferCount = 64;
        t.channelCount = 4;
        t.exposureUs[0] = 1250;
        t.exposureUs[1] = 1600;
        t.exposureUs[2] = 2000;
        t.exposureUs[3] = 2500;
        t.exposureScale = 2.5f;
        t.gainSteps = 16;
        t.passes = 1;
        t.passOffsets[0] = 0;
        t.reverse = false;
        t.decimation = 4;
        t.thresholds[0] = 40;
        t.thresholds[1] = 60;
        t.thresholds[2] = 80;
        t.thresholds[3] = 100;
        t.filterTaps = 4;
        t.rangesUs[0] = 1250;
        t.rangesUs[1] = 1600;
        t.rangesUs[2] = 2000;
        t.rangesUs[3] = 2500;
        t.windowPasses = 8;
        t.windowScale = 2.5f;
        t.enabledFlag = 1;
        t.shifts[0] = 0;
        t.repeat = 3;
        t.limits[0] = 255;
        t.limits[1] = 128;
        t.limits[2] = 64;
        t.flagA = false;

        initDefaults();
        finishSetup();
    }

    @Override
    public GainSettings modeParams(int id) {
        GainSettings g = gainSettings;
        if (paoOn) {
            g.scale = 0f;
            g.angleRadians = 1.186824f;
            g.metric = false;
            g.maxPower = 128;
            g.frameSize = 512;
            g.zoneCeilings[0] = 512;
            g.zoneCeilings[1] = 512;
            g.zoneCeilings[2] = 512;
            g.zoneCeilings[3] = 512;
            g.zoneFloors[0] = 90;
            g.zoneFloors[1] = 120;
            g.zoneFloors[2] = 140;
            g.zoneFloors[3] = 160;
            g.period = 4.0E7f;
            g.zoneDurations[0] = 9;
            g.zoneDurations[1] = 12;
            g.zoneDurations[2] = 14;
            g.zoneDurations[3] = 16;
        }
        return g;
    }

    @Override
    public void setPaoOn(boolean on) {
        paoOn = on;

        if (!on) {
            GainSettings g = gainSettings;
            g.scale = 45f;
            g.angleRadians = 0.8709193f;
            g.metric = false;
            g.maxPower = 160;
            g.frameSize = 512;
            g.zoneCeilings[0] = 512;
            g.zoneCeilings[1] = 512;
            g.zoneCeilings[2] = 512;
            g.zoneCeilings[3] = 512;
            g.zoneFloors[0] = 90;
            g.zoneFloors[1] = 160;
            g.zoneFloors[2] = 220;
            g.zoneFloors[3] = 305;
            g.waveTable = Factory.create(4);
            g.period = 4.0E7f;
            g.zoneDurations[0] = 9;
            g.zoneDurations[1] = 16;
            g.zoneDurations[2] = 22;
            g.zoneDurations[3] = 31;
            ExposureSettings e = exposureSettings;
            e.mode = 1;
            e.count = 1;
            e.levelsA[0][0] = 40f;
            e.levelsA[1][0] = 60f;
            e.levelsA[2][0] = 80f;
            e.levelsA[3][0] = 100f;
            e.levelCount = 1;
            e.levelsB[0][0] = 40f;
            e.levelsB[1][0] = 60f;
            e.levelsB[2][0] = 80f;
            e.levelsB[3][0] = 100f;
            e.zoneCount = 3;
            e.offsets[0] = 0;
            e.offsets[1] = -7;
            e.offsets[2] = 7;
            e.gainLow = 3.2f;
            e.gainHigh = 5.0f;
            TimingSettings t = timingSettings;
            t.mode = 1;
            t.stageCount = 4;
            t.levels[0] = 40f;
            t.levels[1] = 60f;
            t.levels[2] = 80f;
            t.levels[3] = 100f;
            t.windowSize = 20;
            t.blockSize = 16;
            t.sampleCount = g.frameSize * 2 / 5;
            t.overlap = 16;
            t.bufferCount = 64;
            t.channelCount = 4;
            t.exposureUs[0] = 1250;
            t.exposureUs[1] = 1600;
            t.exposureUs[2] = 2000;
            t.exposureUs[3] = 2500;
            t.exposureScale = 2.5f;
            t.gainSteps = 16;
            t.passes = 1;
            t.passOffsets[0] = 0;
            t.reverse = false;
            t.decimation = 4;
            t.thresholds[0] = 40;
            t.thresholds[1] = 60;
            t.thresholds[2] = 80;
            t.thresholds[3] = 100;
            t.filterTaps = 4;
            t.rangesUs[0] = 1250;
            t.rangesUs[1] = 1600;
            t.rangesUs[2] = 2000;
            t.rangesUs[3] = 2500;
            t.windowPasses = 8;
            t.windowScale = 2.5f;
            t.enabledFlag = 1;
            t.shifts[0] = 0;
            t.repeat = 3;
            t.limits[0] = 255;
            t.limits[1] = 128;
            t.limits[2] = 64;
            t.flagA = false;
        } else {
            GainSettings g = gainSettings;
            g.scale = 0f;
            g.angleRadians = 1.1868238f;
            g.metric = false;
            g.maxPower = 128;
            g.frameSize = 512;
            g.zoneCeilings[0] = 512;
            g.zoneCeilings[1] = 512;
            g.zoneCeilings[2] = 512;
            g.zoneCeilings[3] = 512;
            g.zoneFloors[0] = 90;
            g.zoneFloors[1] = 120;
            g.zoneFloors[2] = 140;
            g.zoneFloors[3] = 160;
            g.waveTable = Factory.create(4);
            g.period = 4.0E7f;
            g.zoneDurations[0] = 9;
            g.zoneDurations[1] = 12;
            g.zoneDurations[2] = 14;
            g.zoneDurations[3] = 16;
            ExposureSettings e = exposureSettings;
            e.mode = 1;
            e.count = 1;
            e.levelsA[0][0] = 50f;
            e.levelsA[1][0] = 50f;
            e.levelsA[2][0] = 80f;
            e.levelsA[3][0] = 80f;
            e.levelCount = 1;
            e.levelsB[0][0] = 50f;
            e.levelsB[1][0] = 50f;
            e.levelsB[2][0] = 80f;
            e.levelsB[3][0] = 80f;
            e.zoneCount = 3;
            e.offsets[0] = 0;
            e.offsets[1] = -7;
            e.offsets[2] = 7;
            e.gainLow = 2.5f;
            e.gainHigh = 5.0f;
            TimingSettings t = timingSettings;
            t.mode = 1;
            t.stageCount = 4;
            t.levels[0] = 50f;
            t.levels[1] = 50f;
            t.levels[2] = 80f;
            t.levels[3] = 80f;
            t.windowSize = 20;
            t.blockSize = 16;
            t.sampleCount = g.frameSize * 2 / 5;
            t.overlap = 16;
            t.bufferCount = 64;
            t.channelCount = 4;
            t.exposureUs[0] = 2500;
            t.exposureUs[1] = 3200;
            t.exposureUs[2] = 4000;
            t.exposureUs[3] = 5000;
            t.exposureScale = 2.5f;
            t.gainSteps = 16;
            t.passes = 1;
            t.passOffsets[0] = 0;
            t.reverse = false;
            t.decimation = 4;
            t.thresholds[0] = 50;
            t.thresholds[1] = 50;
            t.thresholds[2] = 80;
            t.thresholds[3] = 80;
            t.filterTaps = 4;
            t.rangesUs[0] = 2000;
            t.rangesUs[1] = 2500;
            t.rangesUs[2] = 3200;
            t.rangesUs[3] = 4000;
            t.windowPasses = 8;
            t.windowScale = 2.5f;
            t.enabledFlag = 1;
            t.shifts[0] = 0;
            t.repeat = 3;
            t.limits[0] = 255;
            t.limits[1] = 128;
            t.limits[2] = 64;
            t.flagA = false;
        }
        finishSetup();
    }

    @Override
    public SignalBuffer createModeParams() {
        SignalBuffer p;
        if (paoOn) {
            p = new SignalBuffer();
            p.offset = 2;
            p.channels = 3;
            p.height = 1;
            p.configure(true, 48);
        } else {
            p = new SignalBuffer();
            p.offset = 2;
            p.channels = 2;
        }
        return p;
    }

    @Override
    public Filter createGeometry() {
        if (paoOn) {
            return null;
        }
        float[] w = new float[4];
        for (int i = 0; i < 4; i++) {
            w[i] = levelOf(i);
        }
        Filter f = new Filter();
        f.configurePrecise(gainSettings.maxPower, gainSettings.frameSize, 45.0, 0.8709192967451703, 0.12217304763960307, w);
        return f;
    }

    @Override
    public CalibrationData createCropRect() {
        return null;
    }

    @Override
    public int getMode() {
        return paoOn ? 0 : 1;
    }

    @Override
    public DeviceProfile cloneForMode() {
        WapProfile6 c = new WapProfile6(this.profileName);
        c.setPaoOn(this.paoOn);
        return c;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean hasSignalOutput() {
        return true;
    }

    @Override
    public boolean hasAutoGain() {
        return true;
    }

    @Override
    public DecoderResult createSampleBuffer() {
        return new FrameBuffer(gainSettings.maxPower, 32);
    }

    @Override
    public boolean isNightMode() {
        return paoOn;
    }

    @Override
    public void finishSetup() {
        super.finishSetup();
        setDelay(40);
        setEnabled(false);
    }
}
