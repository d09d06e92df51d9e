package app.device.profile;

public class Sx1ctsaModel extends PaoScan {
    public Sx1ctsaModel(String str) {
        super(str);
        if (!str.startsWith("SX-1CTSA ")) {
            return;
        }
        setLabel("WAP");
        this.gainSettings.scale = 60.0f;
        this.gainSettings.angleRadians = 1.0471976f;
        this.gainSettings.metric = false;
        this.gainSettings.maxPower = 128;
        this.gainSettings.frameSize = 512;
        this.gainSettings.zoneCeilings[0] = 512;
        this.gainSettings.zoneCeilings[1] = 512;
        this.gainSettings.zoneCeilings[2] = 512;
        this.gainSettings.zoneCeilings[3] = 512;
        this.gainSettings.zoneFloors[0] = 90;
        this.gainSettings.zoneFloors[1] = 160;
        this.gainSettings.zoneFloors[2] = 220;
        this.gainSettings.zoneFloors[3] = 305;
        this.gainSettings.waveTable = ValueUtils.CurveFactory.create(4);
        this.gainSettings.period = 40000000.0f;
        this.gainSettings.zoneDurations[0] = 9;
        this.gainSettings.zoneDurations[1] = 16;
        this.gainSettings.zoneDurations[2] = 22;
        this.gainSettings.zoneDurations[3] = 31;
        this.exposureSettings.mode = 1;
        this.exposureSettings.channels = 1;
        this.exposureSettings.levels[0][0] = 40.0f;
        this.exposureSettings.levels[1][0] = 60.0f;
        this.exposureSettings.levels[2][0] = 80.0f;
        this.exposureSettings.levels[3][0] = 100.0f;
        this.exposureSettings.stages = 1;
        this.exposureSettings.gainLevels[0][0] = 40.0f;
        this.exposureSettings.gainLevels[1][0] = 60.0f;
        this.exposureSettings.gainLevels[2][0] = 80.0f;
        this.exposureSettings.gainLevels[3][0] = 100.0f;
        this.exposureSettings.count = 3;
        this.exposureSettings.offsets[0] = 0;
        this.exposureSettings.offsets[1] = -7;
        this.exposureSettings.offsets[2] = 7;
        this.exposureSettings.attackScale = 3.2f;
        this.exposureSettings.releaseScale = 5.0f;
        this.timingSettings.mode = 1;
        this.timingSettings.channels = 4;
        this.timingSettings.thresholds[0] = 40.0f;
        this.timingSettings.thresholds[1] = 60.0f;
        this.timingSettings.thresholds[2] = 80.0f;
        this.timingSettings.thresholds[3] = 100.0f;
        this.timingSettings.gain = 20;
        this.timingSettings.depth = 16;
        this.timingSettings.window = (this.gainSettings.frameSize * 2) / 5;
        this.timingSettings.padding = 16;
        this.timingSettings.size = 64;
        this.timingSettings.step = 4;
        this.timingSettings.frequencies[0] = 1250;
        this.timingSettings.frequencies[1] = 1600;
        this.timingSettings.frequencies[2] = 2000;
        this.timingSettings.frequencies[3] = 2500;
        this.timingSettings.scale = 2.5f;
        this.timingSettings.divider = 16;
        this.timingSettings.count = 1;
        this.timingSettings.offsets[0] = 0;
        this.timingSettings.enabled = false;
        this.timingSettings.ratio = 4;
        this.timingSettings.ranges[0] = 40;
        this.timingSettings.ranges[1] = 60;
        this.timingSettings.ranges[2] = 80;
        this.timingSettings.ranges[3] = 100;
        this.timingSettings.stride = 4;
        this.timingSettings.bands[0] = 1250;
        this.timingSettings.bands[1] = 1600;
        this.timingSettings.bands[2] = 2000;
        this.timingSettings.bands[3] = 2500;
        this.timingSettings.limit = 8;
        this.timingSettings.factor = 2.5f;
        DeviceProfile.GradientSettings gradientSettings = this.timingSettings;
        gradientSettings.index = 1;
        gradientSettings.shifts[0] = 0;
        this.timingSettings.delay = 3;
        this.timingSettings.colors[0] = 255;
        this.timingSettings.colors[1] = 128;
        this.timingSettings.colors[2] = 64;
        this.timingSettings.inverted = false;
        refreshDefaults();
        applyDefaults();
    }

    @Override
    public SignalSettings.GainSettings getSettings(int i) {
        SignalSettings.GainSettings gainSettings = this.gainSettings;
        if (this.paoOn) {
            gainSettings.scale = 0.0f;
            gainSettings.angleRadians = 1.3962634f;
            gainSettings.metric = false;
            gainSettings.maxPower = 128;
            gainSettings.frameSize = 512;
            gainSettings.zoneCeilings[0] = 512;
            gainSettings.zoneCeilings[1] = 512;
            gainSettings.zoneCeilings[2] = 512;
            gainSettings.zoneCeilings[3] = 512;
            gainSettings.zoneFloors[0] = 90;
            gainSettings.zoneFloors[1] = 120;
            gainSettings.zoneFloors[2] = 140;
            gainSettings.zoneFloors[3] = 160;
            gainSettings.period = 40000000.0f;
            gainSettings.zoneDurations[0] = 9;
            gainSettings.zoneDurations[1] = 12;
            gainSettings.zoneDurations[2] = 14;
            gainSettings.zoneDurations[3] = 16;
        }
        return gainSettings;
    }

    @Override
    public void setPaoOn(boolean z) {
        this.paoOn = z;
        if (!z) {
            this.gainSettings.scale = 60.0f;
            this.gainSettings.angleRadians = 1.0471976f;
            this.gainSettings.metric = false;
            this.gainSettings.maxPower = 128;
            this.gainSettings.frameSize = 512;
            this.gainSettings.zoneCeilings[0] = 512;
            this.gainSettings.zoneCeilings[1] = 512;
            this.gainSettings.zoneCeilings[2] = 512;
            this.gainSettings.zoneCeilings[3] = 512;
            this.gainSettings.zoneFloors[0] = 90;
            this.gainSettings.zoneFloors[1] = 160;
            this.gainSettings.zoneFloors[2] = 220;
            this.gainSettings.zoneFloors[3] = 305;
            this.gainSettings.waveTable = ValueUtils.CurveFactory.create(4);
            this.gainSettings.period = 40000000.0f;
            this.gainSettings.zoneDurations[0] = 9;
            this.gainSettings.zoneDurations[1] = 16;
            this.gainSettings.zoneDurations[2] = 22;
            this.gainSettings.zoneDurations[3] = 31;
            this.exposureSettings.mode = 1;
            this.exposureSettings.channels = 1;
            this.exposureSettings.levels[0][0] = 40.0f;
            this.exposureSettings.levels[1][0] = 60.0f;
            this.exposureSettings.levels[2][0] = 80.0f;
            this.exposureSettings.levels[3][0] = 100.0f;
            this.exposureSettings.stages = 1;
            this.exposureSettings.gainLevels[0][0] = 40.0f;
            this.exposureSettings.gainLevels[1][0] = 60.0f;
            this.exposureSettings.gainLevels[2][0] = 80.0f;
            this.exposureSettings.gainLevels[3][0] = 100.0f;
            this.exposureSettings.count = 3;
            this.exposureSettings.offsets[0] = 0;
            this.exposureSettings.offsets[1] = -7;
            this.exposureSettings.offsets[2] = 7;
            this.exposureSettings.attackScale = 3.2f;
            this.exposureSettings.releaseScale = 5.0f;
            this.timingSettings.mode = 1;
            this.timingSettings.channels = 4;
            this.timingSettings.thresholds[0] = 40.0f;
            this.timingSettings.thresholds[1] = 60.0f;
            this.timingSettings.thresholds[2] = 80.0f;
            this.timingSettings.thresholds[3] = 100.0f;
            this.timingSettings.gain = 20;
            this.timingSettings.depth = 16;
            this.timingSettings.window = (this.gainSettings.frameSize * 2) / 5;
            this.timingSettings.padding = 16;
            this.timingSettings.size = 64;
            this.timingSettings.step = 4;
            this.timingSettings.frequencies[0] = 1250;
            this.timingSettings.frequencies[1] = 1600;
            this.timingSettings.frequencies[2] = 2000;
            this.timingSettings.frequencies[3] = 2500;
            this.timingSettings.scale = 2.5f;
            this.timingSettings.divider = 16;
            this.timingSettings.count = 1;
            this.timingSettings.offsets[0] = 0;
            this.timingSettings.enabled = false;
            this.timingSettings.ratio = 4;
            this.timingSettings.ranges[0] = 40;
            this.timingSettings.ranges[1] = 60;
            this.timingSettings.ranges[2] = 80;
            this.timingSettings.ranges[3] = 100;
            this.timingSettings.stride = 4;
            this.timingSettings.bands[0] = 1250;
            this.timingSettings.bands[1] = 1600;
            this.timingSettings.bands[2] = 2000;
            this.timingSettings.bands[3] = 2500;
            this.timingSettings.limit = 8;
            this.timingSettings.factor = 2.5f;
            DeviceProfile.GradientSettings gradientSettings = this.timingSettings;
            gradientSettings.index = 1;
            gradientSettings.shifts[0] = 0;
            this.timingSettings.delay = 3;
            this.timingSettings.colors[0] = 255;
            this.timingSettings.colors[1] = 128;
            this.timingSettings.colors[2] = 64;
        } else {
            this.gainSettings.scale = 0.0f;
            this.gainSettings.angleRadians = 1.3962634f;
            this.gainSettings.metric = false;
            this.gainSettings.maxPower = 128;
            this.gainSettings.frameSize = 512;
            this.gainSettings.zoneCeilings[0] = 512;
            this.gainSettings.zoneCeilings[1] = 512;
            this.gainSettings.zoneCeilings[2] = 512;
            this.gainSettings.zoneCeilings[3] = 512;
            this.gainSettings.zoneFloors[0] = 90;
            this.gainSettings.zoneFloors[1] = 120;
            this.gainSettings.zoneFloors[2] = 140;
            this.gainSettings.zoneFloors[3] = 160;
            this.gainSettings.waveTable = ValueUtils.CurveFactory.create(4);
            this.gainSettings.period = 40000000.0f;
            this.gainSettings.zoneDurations[0] = 9;
            this.gainSettings.zoneDurations[1] = 12;
            this.gainSettings.zoneDurations[2] = 14;
            this.gainSettings.zoneDurations[3] = 16;
            this.exposureSettings.mode = 1;
            this.exposureSettings.channels = 1;
            this.exposureSettings.levels[0][0] = 50.0f;
            this.exposureSettings.levels[1][0] = 50.0f;
            this.exposureSettings.levels[2][0] = 80.0f;
            this.exposureSettings.levels[3][0] = 80.0f;
            this.exposureSettings.stages = 1;
            this.exposureSettings.gainLevels[0][0] = 50.0f;
            this.exposureSettings.gainLevels[1][0] = 50.0f;
            this.exposureSettings.gainLevels[2][0] = 80.0f;
            this.exposureSettings.gainLevels[3][0] = 80.0f;
            this.exposureSettings.count = 3;
            this.exposureSettings.offsets[0] = 0;
            this.exposureSettings.offsets[1] = -7;
            this.exposureSettings.offsets[2] = 7;
            this.exposureSettings.attackScale = 3.2f;
            this.exposureSettings.releaseScale = 5.0f;
            this.timingSettings.mode = 1;
            this.timingSettings.channels = 4;
            this.timingSettings.thresholds[0] = 50.0f;
            this.timingSettings.thresholds[1] = 50.0f;
            this.timingSettings.thresholds[2] = 80.0f;
            this.timingSettings.thresholds[3] = 80.0f;
            this.timingSettings.gain = 20;
            this.timingSettings.depth = 16;
            this.timingSettings.window = (this.gainSettings.frameSize * 2) / 5;
            this.timingSettings.padding = 16;
            this.timingSettings.size = 64;
            this.timingSettings.step = 4;
            this.timingSettings.frequencies[0] = 2500;
            this.timingSettings.frequencies[1] = 3200;
            this.timingSettings.frequencies[2] = 4000;
            this.timingSettings.frequencies[3] = 5000;
            this.timingSettings.scale = 2.5f;
            this.timingSettings.divider = 16;
            this.timingSettings.count = 1;
            this.timingSettings.offsets[0] = 0;
            this.timingSettings.enabled = false;
            this.timingSettings.ratio = 4;
            this.timingSettings.ranges[0] = 50;
            this.timingSettings.ranges[1] = 50;
            this.timingSettings.ranges[2] = 80;
            this.timingSettings.ranges[3] = 80;
            this.timingSettings.stride = 4;
            this.timingSettings.bands[0] = 2000;
            this.timingSettings.bands[1] = 2500;
            this.timingSettings.bands[2] = 3200;
            this.timingSettings.bands[3] = 4000;
            this.timingSettings.limit = 8;
            this.timingSettings.factor = 2.5f;
            DeviceProfile.GradientSettings gradientSettings2 = this.timingSettings;
            gradientSettings2.index = 1;
            gradientSettings2.shifts[0] = 0;
            this.timingSettings.delay = 3;
            this.timingSettings.colors[0] = 255;
            this.timingSettings.colors[1] = 128;
            this.timingSettings.colors[2] = 64;
        }
        this.timingSettings.inverted = false;
        applyDefaults();
    }

    @Override
    public SignalBuffer createEncoder() {
        if (this.paoOn) {
            SignalBuffer signalBuffer = new SignalBuffer();
            signalBuffer.offset = 2;
            signalBuffer.channels = 3;
            signalBuffer.height = 1;
            signalBuffer.configure(true, 24);
            return signalBuffer;
        }
        SignalBuffer signalBuffer2 = new SignalBuffer();
        signalBuffer2.offset = 2;
        signalBuffer2.channels = 2;
        return signalBuffer2;
    }

    @Override
    public Filter createFilter() {
        if (this.paoOn) {
            return null;
        }
        float[] fArr = new float[4];
        for (int i = 0; i < 4; i++) {
            fArr[i] = levelAt(i);
        }
        int i2 = this.gainSettings.maxPower;
        int i3 = this.gainSettings.frameSize;
        Filter filter = new Filter();
        filter.configurePrecise(i2, i3, 60.0d, 1.0471975511965976d, 0.12217304763960307d, fArr);
        return filter;
    }

    @Override
    public CalibrationData createPolicy() {
        return null;
    }

    @Override
    public int getModeIndex() {
        return this.paoOn ? 0 : 1;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean supportsRaw() {
        return true;
    }

    @Override
    public boolean supportsZoom() {
        return true;
    }

    @Override
    public DecoderResult createBuffer() {
        return new FrameBuffer(this.gainSettings.maxPower, 32);
    }

    @Override
    public boolean isHighQuality() {
        return this.paoOn;
    }

    @Override
    public void applyDefaults() {
        super.applyDefaults();
        setTimeout(40);
        setEnabled(false);
    }

    @Override
    public DeviceProfile copy() {
        Sx1ctsaModel sx1ctsaModel = new Sx1ctsaModel(this.name);
        sx1ctsaModel.setPaoOn(this.paoOn);
        return sx1ctsaModel;
    }
}
