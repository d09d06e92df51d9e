package app.device.profile;

import app.util.format.FormatUtils;

public class UscScan extends PauseAwareDevice {

    public UscScan(String name) {
        super(name);
        ProbeParams.ChannelSettings probe;
        Program.Settings settings;
        BaseProfile.AdvancedSettings advanced;
        setLabel("USC");
        settings = this.settings;
        settings.scale = 10.0f;
        settings.angleRadians = 2.6354473f;
        settings.metric = false;
        settings.maxPower = 256;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 30;
        settings.zoneFloors[1] = 60;
        settings.zoneFloors[2] = 90;
        settings.zoneFloors[3] = 120;
        settings.waveTable = Buffers.CurveFactory.create(4);
        settings.period = 40000000.0f;
        settings.zoneDurations[0] = 3;
        settings.zoneDurations[1] = 6;
        settings.zoneDurations[2] = 9;
        settings.zoneDurations[3] = 12;
        probe = this.probe;
        probe.startIndex = 1;
        probe.endIndex = 2;
        probe.lowCurve[0][0] = 10.0f;
        probe.lowCurve[0][1] = 20.0f;
        probe.lowCurve[1][0] = 10.0f;
        probe.lowCurve[1][1] = 30.0f;
        probe.lowCurve[2][0] = 15.0f;
        probe.lowCurve[2][1] = 40.0f;
        probe.lowCurve[3][0] = 15.0f;
        probe.lowCurve[3][1] = 60.0f;
        probe.count = 2;
        probe.highCurve[0][0] = 10.0f;
        probe.highCurve[0][1] = 20.0f;
        probe.highCurve[1][0] = 10.0f;
        probe.highCurve[1][1] = 25.0f;
        probe.highCurve[2][0] = 15.0f;
        probe.highCurve[2][1] = 30.0f;
        probe.highCurve[3][0] = 15.0f;
        probe.highCurve[3][1] = 40.0f;
        probe.stepCount = 3;
        probe.exposureOffsets[0] = 0;
        probe.exposureOffsets[1] = 7;
        probe.exposureOffsets[2] = -7;
        probe.minExposure = 6.5f;
        probe.maxExposure = 8.0f;
        advanced = this.advanced;
        advanced.mode = 0;
        advanced.depth = 4;
        advanced.levels[0] = 10.0f;
        advanced.levels[1] = 20.0f;
        advanced.levels[2] = 30.0f;
        advanced.levels[3] = 40.0f;
        advanced.sampleCount = 10;
        advanced.channels = 16;
        advanced.pixelSpan = settings.frameSize / 3;
        advanced.bufferSize = 16;
        advanced.frameRate = 64;
        advanced.stride = 4;
        advanced.frequencies[0] = 1250;
        advanced.frequencies[1] = 2000;
        advanced.frequencies[2] = 3200;
        advanced.frequencies[3] = 4000;
        advanced.scaleFactor = 6.6666665f;
        advanced.window = 16;
        advanced.order = 3;
        advanced.offsets[0] = 0;
        advanced.offsets[1] = 7;
        advanced.offsets[2] = -7;
        advanced.invert = false;
        advanced.taps = 4;
        advanced.gains[0] = 10;
        advanced.gains[1] = 20;
        advanced.gains[2] = 30;
        advanced.gains[3] = 40;
        advanced.groupSize = 4;
        advanced.tones[0] = 1250;
        advanced.tones[1] = 2000;
        advanced.tones[2] = 3200;
        advanced.tones[3] = 4000;
        advanced.maxLevel = 8;
        advanced.weight = 6.6666665f;
        advanced.rowCount = 1;
        advanced.altOffsets[0] = 0;
        advanced.passes = 3;
        advanced.curveValues[0] = 255;
        advanced.curveValues[1] = 128;
        advanced.curveValues[2] = 64;
        advanced.enabled = false;
        initDefaults();
        initialize();
    }

    @Override
    public void setPauseOn(boolean pauseOn_) {
        Program.Settings settings;
        BaseProfile.AdvancedSettings advanced;
        super.setPauseOn(pauseOn_);
        settings = this.settings;
        settings.scale = 10.0f;
        advanced = this.advanced;
        if (!pauseOn_) {
            settings.angleRadians = 2.6354473f;
            settings.metric = false;
            settings.maxPower = 256;
            settings.frameSize = 512;
            settings.zoneCeilings[0] = 512;
            settings.zoneCeilings[1] = 512;
            settings.zoneCeilings[2] = 512;
            settings.zoneCeilings[3] = 512;
            settings.zoneFloors[0] = 30;
            settings.zoneFloors[1] = 60;
            settings.zoneFloors[2] = 90;
            settings.zoneFloors[3] = 120;
            settings.waveTable = Buffers.CurveFactory.create(4);
            settings.period = 40000000.0f;
            settings.zoneDurations[0] = 3;
            settings.zoneDurations[1] = 6;
            settings.zoneDurations[2] = 9;
            settings.zoneDurations[3] = 12;
            ProbeParams.ChannelSettings probe = this.probe;
            probe.startIndex = 1;
            probe.endIndex = 2;
            probe.lowCurve[0][0] = 10.0f;
            probe.lowCurve[0][1] = 20.0f;
            probe.lowCurve[1][0] = 10.0f;
            probe.lowCurve[1][1] = 30.0f;
            probe.lowCurve[2][0] = 15.0f;
            probe.lowCurve[2][1] = 40.0f;
            probe.lowCurve[3][0] = 15.0f;
            probe.lowCurve[3][1] = 60.0f;
            probe.count = 2;
            probe.highCurve[0][0] = 10.0f;
            probe.highCurve[0][1] = 20.0f;
            probe.highCurve[1][0] = 10.0f;
            probe.highCurve[1][1] = 25.0f;
            probe.highCurve[2][0] = 15.0f;
            probe.highCurve[2][1] = 30.0f;
            probe.highCurve[3][0] = 15.0f;
            probe.highCurve[3][1] = 40.0f;
            probe.stepCount = 3;
            probe.exposureOffsets[0] = 0;
            probe.exposureOffsets[1] = 7;
            probe.exposureOffsets[2] = -7;
            probe.minExposure = 6.5f;
            probe.maxExposure = 8.0f;
            advanced.mode = 0;
            advanced.depth = 4;
            advanced.levels[0] = 10.0f;
            advanced.levels[1] = 20.0f;
            advanced.levels[2] = 30.0f;
            advanced.levels[3] = 40.0f;
            advanced.sampleCount = 10;
            advanced.channels = 16;
            advanced.pixelSpan = settings.frameSize / 3;
            advanced.bufferSize = 16;
            advanced.frameRate = 64;
            advanced.stride = 4;
            advanced.frequencies[0] = 1250;
            advanced.frequencies[1] = 2000;
            advanced.frequencies[2] = 3200;
            advanced.frequencies[3] = 4000;
            advanced.scaleFactor = 6.6666665f;
            advanced.window = 16;
            advanced.order = 3;
            advanced.offsets[0] = 0;
            advanced.offsets[1] = 7;
            advanced.offsets[2] = -7;
            advanced.invert = false;
            advanced.taps = 4;
            advanced.gains[0] = 10;
            advanced.gains[1] = 20;
            advanced.gains[2] = 30;
            advanced.gains[3] = 40;
            advanced.groupSize = 4;
            advanced.tones[0] = 1250;
            advanced.tones[1] = 2000;
            advanced.tones[2] = 3200;
            advanced.tones[3] = 4000;
            advanced.maxLevel = 8;
            advanced.weight = 6.6666665f;
            advanced.rowCount = 1;
            advanced.altOffsets[0] = 0;
            advanced.passes = 3;
            advanced.curveValues[0] = 255;
            advanced.curveValues[1] = 128;
            advanced.curveValues[2] = 64;
        } else {
            settings.angleRadians = 1.3177236f;
            settings.metric = false;
            settings.maxPower = 128;
            settings.frameSize = 512;
            settings.zoneCeilings[0] = 512;
            settings.zoneCeilings[1] = 512;
            settings.zoneCeilings[2] = 512;
            settings.zoneCeilings[3] = 512;
            settings.zoneFloors[0] = 30;
            settings.zoneFloors[1] = 60;
            settings.zoneFloors[2] = 90;
            settings.zoneFloors[3] = 120;
            settings.waveTable = Buffers.CurveFactory.create(4);
            settings.period = 40000000.0f;
            settings.zoneDurations[0] = 3;
            settings.zoneDurations[1] = 6;
            settings.zoneDurations[2] = 9;
            settings.zoneDurations[3] = 12;
            ProbeParams.ChannelSettings probe2 = this.probe;
            probe2.startIndex = 1;
            probe2.endIndex = 2;
            probe2.lowCurve[0][0] = 10.0f;
            probe2.lowCurve[0][1] = 20.0f;
            probe2.lowCurve[1][0] = 10.0f;
            probe2.lowCurve[1][1] = 30.0f;
            probe2.lowCurve[2][0] = 15.0f;
            probe2.lowCurve[2][1] = 40.0f;
            probe2.lowCurve[3][0] = 15.0f;
            probe2.lowCurve[3][1] = 60.0f;
            probe2.count = 2;
            probe2.highCurve[0][0] = 10.0f;
            probe2.highCurve[0][1] = 20.0f;
            probe2.highCurve[1][0] = 10.0f;
            probe2.highCurve[1][1] = 25.0f;
            probe2.highCurve[2][0] = 15.0f;
            probe2.highCurve[2][1] = 30.0f;
            probe2.highCurve[3][0] = 15.0f;
            probe2.highCurve[3][1] = 40.0f;
            probe2.stepCount = 1;
            probe2.exposureOffsets[0] = 0;
            probe2.minExposure = 6.5f;
            probe2.maxExposure = 8.0f;
            advanced.mode = 0;
            advanced.depth = 4;
            advanced.levels[0] = 10.0f;
            advanced.levels[1] = 20.0f;
            advanced.levels[2] = 30.0f;
            advanced.levels[3] = 40.0f;
            advanced.sampleCount = 10;
            advanced.channels = 16;
            advanced.pixelSpan = settings.frameSize / 3;
            advanced.stride = 4;
            advanced.frequencies[0] = 1250;
            advanced.frequencies[1] = 2000;
            advanced.frequencies[2] = 3200;
            advanced.frequencies[3] = 4000;
            advanced.scaleFactor = 6.6666665f;
            advanced.window = 16;
            advanced.order = 3;
            advanced.offsets[0] = 0;
            advanced.offsets[1] = 7;
            advanced.offsets[2] = -7;
            advanced.invert = false;
            advanced.taps = 4;
            advanced.gains[0] = 10;
            advanced.gains[1] = 20;
            advanced.gains[2] = 30;
            advanced.gains[3] = 40;
            advanced.groupSize = 4;
            advanced.tones[0] = 1250;
            advanced.tones[1] = 2000;
            advanced.tones[2] = 3200;
            advanced.tones[3] = 4000;
            advanced.maxLevel = 8;
            advanced.weight = 6.6666665f;
            advanced.rowCount = 1;
            advanced.altOffsets[0] = 0;
            advanced.passes = 3;
            advanced.curveValues[0] = 255;
            advanced.curveValues[1] = 128;
            advanced.curveValues[2] = 64;
        }
        advanced.enabled = false;
        initialize();
    }

    @Override
    public int extractField(byte b) {
        return (b & 0x70) >> 4;
    }

    @Override
    public Session createProcessor() {
        FrameProcessor processor = (FrameProcessor) super.createProcessor();
        int i = this.settings.maxPower;
        processor.frameWidth = i;
        processor.blockSize = 32;
        processor.setLineCount(i / 2);
        return processor;
    }

    @Override
    public int getLimit(int i, boolean z) {
        if (this.pauseOn) {
            if (i != 0 && i != 1) {
                return 91;
            } else if (z) {
                return 71;
            } else {
                return 50;
            }
        } else if (i != 0 && i != 1) {
            return 128;
        } else if (z) {
            return 107;
        } else {
            return 88;
        }
    }

    @Override
    public PhaseAberrationLoop createBuffer() {
        return new PhaseAberrationLoop(this.settings.maxPower, 32, 1);
    }

    @Override
    public BaseProfile copy() {
        UscScan copy = new UscScan(this.name);
        copy.setPauseOn(this.pauseOn);
        return copy;
    }

    @Override
    public void initialize() {
        super.initialize();
        setDepthLimit(40);
        setInverted(false);
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        lowImage = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, prefs, getLowLabel());
        highImage = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, prefs, getHighLabel());
        mapIndex = prefs.getInt(getMapKey(), settings.maxPower / 2);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean supportsPause() {
        return true;
    }

    @Override
    public FrameFilter createFilter() {
        if (this.pauseOn) {
            return null;
        }
        float[] array = new float[4];
        for (int it = 0; it < 4; it++) {
            array[it] = getBandValue(it);
        }
        FrameFilter filter = new FrameFilter();
        filter.configurePrecise(this.settings.maxPower, this.settings.frameSize, 10.0, 2.6354471705114375, 0.12217304763960307, array);
        return filter;
    }
}
