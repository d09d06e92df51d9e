package app.device.profile;

public class ModelCtaDevice extends PaoScan {

    public ModelCtaDevice(String modelName) {
        super(modelName);
        if (!modelName.startsWith("SX-1CTA ")) {
            if (!modelName.startsWith("SX-2CTA ")) {
                return;
            }
        }

        this.setTypeCode("WAP");
        SignalSettings.GainSettings gain = this.gainSettings;
        gain.scale = 60.0F;
        gain.angleRadians = 1.0471976F;
        gain.metric = false;
        gain.maxPower = 128;
        gain.frameSize = 512;
        gain.ceilings[0] = 512;
        gain.ceilings[1] = 512;
        gain.ceilings[2] = 512;
        gain.ceilings[3] = 512;
        gain.floors[0] = 90;
        gain.floors[1] = 160;
        gain.floors[2] = 220;
        gain.floors[3] = 305;
        gain.waveTable = CurveFactory.create(4);
        gain.period = 4E7F;
        gain.durations[0] = 9;
        gain.durations[1] = 16;
        gain.durations[2] = 22;
        gain.durations[3] = 31;
        FrameSettings.ExposureSettings exposure = this.exposureSettings;
        exposure.minCount = 1;
        exposure.maxCount = 1;
        float[][] thresholds = exposure.thresholdsA;
        thresholds[0][0] = 40.0F;
        thresholds[1][0] = 60.0F;
        thresholds[2][0] = 80.0F;
        thresholds[3][0] = 100.0F;
        exposure.countB = 1;
        thresholds = exposure.thresholdsB;
        thresholds[0][0] = 40.0F;
        thresholds[1][0] = 60.0F;
        thresholds[2][0] = 80.0F;
        thresholds[3][0] = 100.0F;
        exposure.steps = 3;
        int[] values = exposure.offsets;
        values[0] = 0;
        values[1] = -7;
        values[2] = 7;
        exposure.offsetLow = 3.2F;
        exposure.offsetHigh = 5.0F;
        DeviceProfile.TimingSettings timing = this.timingSettings;
        timing.minA = 1;
        timing.countA = 4;
        float[] levels = timing.levels;
        levels[0] = 40.0F;
        levels[1] = 60.0F;
        levels[2] = 80.0F;
        levels[3] = 100.0F;
        timing.holdMs = 20;
        timing.windowA = 16;
        timing.spanB = gain.frameSize * 2 / 5;
        timing.windowB = 16;
        timing.spanC = 64;
        timing.countC = 4;
        int[] intervals = timing.intervalsA;
        intervals[0] = 1250;
        intervals[1] = 1600;
        intervals[2] = 2000;
        intervals[3] = 2500;
        timing.ratio = 2.5F;
        timing.windowD = 16;
        timing.minD = 1;
        timing.zeroFlags[0] = 0;
        timing.flagA = false;
        timing.countE = 4;
        values = timing.levelsB;
        values[0] = 40;
        values[1] = 60;
        values[2] = 80;
        values[3] = 100;
        timing.countF = 4;
        intervals = timing.intervalsB;
        intervals[0] = 1250;
        intervals[1] = 1600;
        intervals[2] = 2000;
        intervals[3] = 2500;
        timing.sizeG = 8;
        timing.ratioB = 2.5F;
        timing.minH = 1;
        timing.bits[0] = 0;
        timing.countI = 3;
        values = timing.ranges;
        values[0] = 255;
        values[1] = 128;
        values[2] = 64;
        timing.flagB = false;
        this.resetState();
        this.initDefaults();
    }

    public ModelCtaDevice() {
    }

    @Override
    public SignalSettings.GainSettings getConfig(int index) {
        SignalSettings.GainSettings settings = this.gainSettings;
        if (this.paoOn) {
            settings.scale = 0.0F;
            settings.angleRadians = 1.3962634F;
            settings.metric = false;
            settings.maxPower = 128;
            settings.frameSize = 512;
            settings.ceilings[0] = 512;
            settings.ceilings[1] = 512;
            settings.ceilings[2] = 512;
            settings.ceilings[3] = 512;
            settings.floors[0] = 90;
            settings.floors[1] = 120;
            settings.floors[2] = 140;
            settings.floors[3] = 160;
            settings.period = 4E7F;
            settings.durations[0] = 9;
            settings.durations[1] = 12;
            settings.durations[2] = 14;
            settings.durations[3] = 16;
        }

        return settings;
    }

    // Switches between the standard and the PAO parameter sets.
    @Override
    public void setPaoOn(boolean paoOn) {
        this.paoOn = paoOn;
        DeviceProfile.TimingSettings timing;
        SignalSettings.GainSettings gain;
        if (!paoOn) {
            gain = this.gainSettings;
            gain.scale = 60.0F;
            gain.angleRadians = 1.0471976F;
            gain.metric = false;
            gain.maxPower = 128;
            gain.frameSize = 512;
            gain.ceilings[0] = 512;
            gain.ceilings[1] = 512;
            gain.ceilings[2] = 512;
            gain.ceilings[3] = 512;
            gain.floors[0] = 90;
            gain.floors[1] = 160;
            gain.floors[2] = 220;
            gain.floors[3] = 305;
            gain.waveTable = CurveFactory.create(4);
            gain = this.gainSettings;
            gain.period = 4E7F;
            gain.durations[0] = 9;
            gain.durations[1] = 16;
            gain.durations[2] = 22;
            gain.durations[3] = 31;
            FrameSettings.ExposureSettings exposure = this.exposureSettings;
            exposure.minCount = 1;
            exposure.maxCount = 1;
            float[][] thresholds = exposure.thresholdsA;
            thresholds[0][0] = 40.0F;
            thresholds[1][0] = 60.0F;
            thresholds[2][0] = 80.0F;
            thresholds[3][0] = 100.0F;
            exposure.countB = 1;
            thresholds = exposure.thresholdsB;
            thresholds[0][0] = 40.0F;
            thresholds[1][0] = 60.0F;
            thresholds[2][0] = 80.0F;
            thresholds[3][0] = 100.0F;
            exposure.steps = 3;
            int[] offsets = exposure.offsets;
            offsets[0] = 0;
            offsets[1] = -7;
            offsets[2] = 7;
            exposure.offsetLow = 3.2F;
            exposure.offsetHigh = 5.0F;
            timing = this.timingSettings;
            timing.minA = 1;
            timing.countA = 4;
            float[] levels = timing.levels;
            levels[0] = 40.0F;
            levels[1] = 60.0F;
            levels[2] = 80.0F;
            levels[3] = 100.0F;
            timing.holdMs = 20;
            timing.windowA = 16;
            timing.spanB = gain.frameSize * 2 / 5;
            timing.windowB = 16;
            timing.spanC = 64;
            timing.countC = 4;
            int[] intervals = timing.intervalsA;
            intervals[0] = 1250;
            intervals[1] = 1600;
            intervals[2] = 2000;
            intervals[3] = 2500;
            timing.ratio = 2.5F;
            timing.windowD = 16;
            timing.minD = 1;
            timing.zeroFlags[0] = 0;
            timing.flagA = false;
            timing.countE = 4;
            int[] levelsB = timing.levelsB;
            levelsB[0] = 40;
            levelsB[1] = 60;
            levelsB[2] = 80;
            levelsB[3] = 100;
            timing.countF = 4;
            timing.intervalsB[0] = 1250;
            timing.intervalsB[1] = 1600;
            timing.intervalsB[2] = 2000;
            timing.intervalsB[3] = 2500;
            timing.sizeG = 8;
            timing.ratioB = 2.5F;
            timing.minH = 1;
            timing.bits[0] = 0;
            timing.countI = 3;
            int[] ranges = timing.ranges;
            ranges[0] = 255;
            ranges[1] = 128;
            ranges[2] = 64;
        } else {
            gain = this.gainSettings;
            gain.scale = 0.0F;
            gain.angleRadians = 1.3962634F;
            gain.metric = false;
            gain.maxPower = 128;
            gain.frameSize = 512;
            gain.ceilings[0] = 512;
            gain.ceilings[1] = 512;
            gain.ceilings[2] = 512;
            gain.ceilings[3] = 512;
            gain.floors[0] = 90;
            gain.floors[1] = 120;
            gain.floors[2] = 140;
            gain.floors[3] = 160;
            gain.waveTable = CurveFactory.create(4);
            gain = this.gainSettings;
            gain.period = 4E7F;
            gain.durations[0] = 9;
            gain.durations[1] = 12;
            gain.durations[2] = 14;
            gain.durations[3] = 16;
            FrameSettings.ExposureSettings exposure = this.exposureSettings;
            exposure.minCount = 1;
            exposure.maxCount = 1;
            float[][] thresholds = exposure.thresholdsA;
            thresholds[0][0] = 50.0F;
            thresholds[1][0] = 50.0F;
            thresholds[2][0] = 80.0F;
            thresholds[3][0] = 80.0F;
            exposure.countB = 1;
            thresholds = exposure.thresholdsB;
            thresholds[0][0] = 50.0F;
            thresholds[1][0] = 50.0F;
            thresholds[2][0] = 80.0F;
            thresholds[3][0] = 80.0F;
            exposure.steps = 3;
            int[] offsets = exposure.offsets;
            offsets[0] = 0;
            offsets[1] = -7;
            offsets[2] = 7;
            exposure.offsetLow = 2.5F;
            exposure.offsetHigh = 5.0F;
            timing = this.timingSettings;
            timing.minA = 1;
            timing.countA = 4;
            float[] levels = timing.levels;
            levels[0] = 50.0F;
            levels[1] = 50.0F;
            levels[2] = 80.0F;
            levels[3] = 80.0F;
            timing.holdMs = 20;
            timing.windowA = 16;
            timing.spanB = gain.frameSize * 2 / 5;
            timing.windowB = 16;
            timing.spanC = 64;
            timing.countC = 4;
            int[] intervals = timing.intervalsA;
            intervals[0] = 2500;
            intervals[1] = 3200;
            intervals[2] = 4000;
            intervals[3] = 5000;
            timing.ratio = 2.5F;
            timing.windowD = 16;
            timing.minD = 1;
            timing.zeroFlags[0] = 0;
            timing.flagA = false;
            timing.countE = 4;
            int[] levelsB = timing.levelsB;
            levelsB[0] = 50;
            levelsB[1] = 50;
            levelsB[2] = 80;
            levelsB[3] = 80;
            timing.countF = 4;
            timing.intervalsB[0] = 2000;
            timing.intervalsB[1] = 2500;
            timing.intervalsB[2] = 3200;
            timing.intervalsB[3] = 4000;
            timing.sizeG = 8;
            timing.ratioB = 2.5F;
            timing.minH = 1;
            timing.bits[0] = 0;
            timing.countI = 3;
            int[] ranges = timing.ranges;
            ranges[0] = 255;
            ranges[1] = 128;
            ranges[2] = 64;
        }

        timing.flagB = false;
        this.initDefaults();
    }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer buffer;
        if (this.paoOn) {
            buffer = new SignalBuffer();
            buffer.offset = 2;
            buffer.channels = 3;
            buffer.height = 1;
            buffer.configure(true, 24);
            return buffer;
        }

        buffer = new SignalBuffer();
        buffer.offset = 2;
        buffer.channels = 2;
        return buffer;
    }

    @Override
    public CalibrationData createOverlay() {
        return null;
    }

    @Override
    public Filter createRenderer() {

        Filter filter;
        if (this.paoOn) {
            return null;
        }

        float[] levels = new float[4];

        for (int index = 0; index < levels.length; ++index) {
            levels[index] = this.getLevel(index);
        }

        int maxPower = this.gainSettings.maxPower;
        int frameSize = this.gainSettings.frameSize;
        filter = new Filter();
        filter.configurePrecise(maxPower, frameSize, 60.0D, 1.0471975511965976D, 0.12217304763960307D, levels);
        return filter;
    }

    @Override
    public int getChannelCount() {
        return this.paoOn ^ true ? 1 : 0;
    }

    @Override
    public DeviceProfile copy() {
        ModelCtaDevice device = new ModelCtaDevice(this.modelName);
        device.setPaoOn(this.paoOn);
        return device;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isSingleChannel() {
        return this.paoOn ? true : false;
    }

    @Override
    public void initDefaults() {
        super.initDefaults();
        setIdleThreshold(40);
        setOperatingMode(false);
    }

}
