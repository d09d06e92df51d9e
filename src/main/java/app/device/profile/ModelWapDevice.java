package app.device.profile;

import app.util.format.FormatUtils;

public class ModelWapDevice extends PaoScan {

    public ModelWapDevice(String modelName) {
        super(modelName);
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
        exposure.thresholdsA[0][0] = 40.0F;
        exposure.thresholdsA[1][0] = 60.0F;
        exposure.thresholdsA[2][0] = 80.0F;
        exposure.thresholdsA[3][0] = 100.0F;
        exposure.countB = 1;
        exposure.thresholdsB[0][0] = 40.0F;
        exposure.thresholdsB[1][0] = 60.0F;
        exposure.thresholdsB[2][0] = 80.0F;
        exposure.thresholdsB[3][0] = 100.0F;
        exposure.steps = 3;
        exposure.offsets[0] = 0;
        exposure.offsets[1] = -7;
        exposure.offsets[2] = 7;
        exposure.offsetLow = 3.2F;
        exposure.offsetHigh = 5.0F;
        DeviceProfile.TimingSettings timing = this.timingSettings;
        timing.minA = 1;
        timing.countA = 4;
        timing.levels[0] = 40.0F;
        timing.levels[1] = 60.0F;
        timing.levels[2] = 80.0F;
        timing.levels[3] = 100.0F;
        timing.holdMs = 20;
        timing.windowA = 16;
        timing.spanB = gain.frameSize * 2 / 5;
        timing.windowB = 16;
        timing.spanC = 64;
        timing.countC = 4;
        timing.intervalsA[0] = 1250;
        timing.intervalsA[1] = 1600;
        timing.intervalsA[2] = 2000;
        timing.intervalsA[3] = 2500;
        timing.ratio = 2.5F;
        timing.windowD = 16;
        timing.minD = 1;
        timing.zeroFlags[0] = 0;
        timing.flagA = false;
        timing.countE = 4;
        timing.levelsB[0] = 40;
        timing.levelsB[1] = 60;
        timing.levelsB[2] = 80;
        timing.levelsB[3] = 100;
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
        timing.ranges[0] = 255;
        timing.ranges[1] = 128;
        timing.ranges[2] = 64;
        timing.flagB = false;
        this.resetState();
        super.initDefaults();
        this.setIdleThreshold(40);
        this.setOperatingMode(false);
        ChannelMapper mapper = ChannelMapper.getInstance(null);
        String lowName = this.getLowFilterName();
        this.lowFilter = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, -30, mapper, lowName);
        String highName = this.getHighFilterName();
        this.highFilter = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, 30, mapper, highName);
        this.channelMap = mapper.map(this.getChannelLayout(), this.gainSettings.maxPower / 2);
    }

    // Switches between the standard and the PAO parameter sets.
    @Override
    public void setPaoOn(boolean paoOn) {
        this.paoOn = paoOn;
        DeviceProfile.TimingSettings timing;
        if (!paoOn) {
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
            gain.period = 4E7F;
            gain.durations[0] = 9;
            gain.durations[1] = 16;
            gain.durations[2] = 22;
            gain.durations[3] = 31;
            gain.waveTable = CurveFactory.create(4);
            FrameSettings.ExposureSettings exposure = this.exposureSettings;
            exposure.minCount = 1;
            exposure.maxCount = 1;
            exposure.thresholdsA[0][0] = 40.0F;
            exposure.thresholdsA[1][0] = 60.0F;
            exposure.thresholdsA[2][0] = 80.0F;
            exposure.thresholdsA[3][0] = 100.0F;
            exposure.countB = 1;
            exposure.thresholdsB[0][0] = 40.0F;
            exposure.thresholdsB[1][0] = 60.0F;
            exposure.thresholdsB[2][0] = 80.0F;
            exposure.thresholdsB[3][0] = 100.0F;
            exposure.steps = 3;
            exposure.offsets[0] = 0;
            exposure.offsets[1] = -7;
            exposure.offsets[2] = 7;
            exposure.offsetLow = 3.2F;
            exposure.offsetHigh = 5.0F;
            timing = this.timingSettings;
            timing.minA = 1;
            timing.countA = 4;
            timing.levels[0] = 40.0F;
            timing.levels[1] = 60.0F;
            timing.levels[2] = 80.0F;
            timing.levels[3] = 100.0F;
            timing.holdMs = 20;
            timing.windowA = 16;
            timing.spanB = this.gainSettings.frameSize * 2 / 5;
            timing.windowB = 16;
            timing.spanC = 64;
            timing.countC = 4;
            timing.intervalsA[0] = 1250;
            timing.intervalsA[1] = 1600;
            timing.intervalsA[2] = 2000;
            timing.intervalsA[3] = 2500;
            timing.ratio = 2.5F;
            timing.windowD = 16;
            timing.minD = 1;
            timing.zeroFlags[0] = 0;
            timing.countE = 4;
            timing.levelsB[0] = 40;
            timing.levelsB[1] = 60;
            timing.levelsB[2] = 80;
            timing.levelsB[3] = 100;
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
            timing.ranges[0] = 255;
            timing.ranges[1] = 128;
            timing.ranges[2] = 64;
        } else {
            SignalSettings.GainSettings settings = this.gainSettings;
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
            settings.waveTable = CurveFactory.create(4);
            FrameSettings.ExposureSettings exposure = this.exposureSettings;
            exposure.minCount = 1;
            exposure.maxCount = 1;
            exposure.thresholdsA[0][0] = 50.0F;
            exposure.thresholdsA[1][0] = 50.0F;
            exposure.thresholdsA[2][0] = 80.0F;
            exposure.thresholdsA[3][0] = 80.0F;
            exposure.countB = 1;
            exposure.thresholdsB[0][0] = 50.0F;
            exposure.thresholdsB[1][0] = 50.0F;
            exposure.thresholdsB[2][0] = 80.0F;
            exposure.thresholdsB[3][0] = 80.0F;
            exposure.steps = 3;
            exposure.offsets[0] = 0;
            exposure.offsets[1] = -7;
            exposure.offsets[2] = 7;
            exposure.offsetLow = 3.2F;
            exposure.offsetHigh = 5.0F;
            timing = this.timingSettings;
            timing.minA = 1;
            timing.countA = 4;
            timing.levels[0] = 50.0F;
            timing.levels[1] = 50.0F;
            timing.levels[2] = 80.0F;
            timing.levels[3] = 80.0F;
            timing.holdMs = 20;
            timing.windowA = 16;
            timing.spanB = this.gainSettings.frameSize * 2 / 5;
            timing.windowB = 16;
            timing.spanC = 64;
            timing.countC = 4;
            timing.intervalsA[0] = 2500;
            timing.intervalsA[1] = 3200;
            timing.intervalsA[2] = 4000;
            timing.intervalsA[3] = 5000;
            timing.ratio = 2.5F;
            timing.windowD = 16;
            timing.minD = 1;
            timing.zeroFlags[0] = 0;
            timing.countE = 4;
            timing.levelsB[0] = 50;
            timing.levelsB[1] = 50;
            timing.levelsB[2] = 80;
            timing.levelsB[3] = 80;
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
            timing.ranges[0] = 255;
            timing.ranges[1] = 128;
            timing.ranges[2] = 64;
        }

        timing.flagA = false;
        timing.flagB = false;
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
        } else {
            buffer = new SignalBuffer();
            buffer.offset = 2;
            buffer.channels = 2;
        }

        return buffer;
    }

    @Override
    public Filter createRenderer() {
        if (this.paoOn) {
            return null;
        } else {
            float[] levels = new float[4];
            for (int index = 0; index < levels.length; ++index) {
                levels[index] = this.getLevel(index);
            }
            Filter filter;
            int maxPower = this.gainSettings.maxPower;
            int frameSize = this.gainSettings.frameSize;
            filter = new Filter();
            filter.configurePrecise(maxPower, frameSize, 60.0, 1.0471975511965976, 0.12217304763960307, levels);
            return filter;
        }
    }

    @Override
    public CalibrationData createOverlay() {
        return null;
    }

    @Override
    public int getChannelCount() {
        return this.paoOn ? 0 : 1;
    }

    @Override
    public DeviceProfile copy() {
        ModelWapDevice device = new ModelWapDevice(this.modelName);
        device.setPaoOn(this.paoOn);
        return device;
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

    @Override
    public DecoderResult createLens() {
        return new FrameBuffer(this.gainSettings.maxPower, 32);
    }

    @Override
    public DeviceHost createProcessor() {
        FrameProcessor processor = (PaFrameFilter) super.createProcessor();
        ((SxConnection) processor.connection).setHostAddress("203.0.113.1");
        return processor;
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
    public boolean isSupported() {
        return true;
    }

}
