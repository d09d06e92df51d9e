package app.device.profile;

import app.util.format.FormatUtils;

public class ModelCaDevice extends DeviceProfile {

    public ModelCaDevice(String modelName) {
        super(modelName);
        if (modelName.startsWith("SX-5CA ")) {
            this.setTypeCode("WCP");
            SignalSettings.GainSettings gain = this.gainSettings;
            gain.scale = 20.0F;
            gain.angleRadians = 1.7453293F;
            gain.metric = false;
            gain.maxPower = 160;
            gain.frameSize = 512;
            gain.ceilings[0] = 512;
            gain.ceilings[1] = 512;
            gain.ceilings[2] = 512;
            gain.ceilings[3] = 512;
            gain.floors[0] = 60;
            gain.floors[1] = 90;
            gain.floors[2] = 120;
            gain.floors[3] = 160;
            gain.waveTable = CurveFactory.create(4);
            gain.period = 4E7F;
            gain.durations[0] = 6;
            gain.durations[1] = 9;
            gain.durations[2] = 12;
            gain.durations[3] = 16;
            FrameSettings.ExposureSettings exposure = this.exposureSettings;
            exposure.maxCount = 2;
            float[][] thresholds = exposure.thresholdsA;
            thresholds[0][0] = 20.0F;
            thresholds[0][1] = 40.0F;
            thresholds[1][0] = 30.0F;
            thresholds[1][1] = 60.0F;
            thresholds[2][0] = 40.0F;
            thresholds[2][1] = 80.0F;
            thresholds[3][0] = 50.0F;
            thresholds[3][1] = 100.0F;
            exposure.countB = 2;
            thresholds = exposure.thresholdsB;
            thresholds[0][0] = 20.0F;
            thresholds[0][1] = 40.0F;
            thresholds[1][0] = 30.0F;
            thresholds[1][1] = 60.0F;
            thresholds[2][0] = 40.0F;
            thresholds[2][1] = 80.0F;
            thresholds[3][0] = 50.0F;
            thresholds[3][1] = 100.0F;
            exposure.offsetLow = 5.0F;
            exposure.offsetHigh = 7.0F;
            DeviceProfile.TimingSettings timing = this.timingSettings;
            timing.countA = 4;
            float[] levels = timing.levels;
            levels[0] = 20.0F;
            levels[1] = 40.0F;
            levels[2] = 60.0F;
            levels[3] = 80.0F;
            timing.holdMs = 10;
            timing.windowA = 16;
            timing.spanB = gain.frameSize / 3;
            timing.countC = 4;
            int[] intervals = timing.intervalsA;
            intervals[0] = 1000;
            intervals[1] = 1250;
            intervals[2] = 1600;
            intervals[3] = 2000;
            timing.ratio = 5.0F;
            timing.windowD = 16;
            timing.minD = 1;
            timing.zeroFlags[0] = 0;
            timing.flagA = false;
            timing.countE = 4;
            int[] levelsB = timing.levelsB;
            levelsB[0] = 20;
            levelsB[1] = 40;
            levelsB[2] = 60;
            levelsB[3] = 80;
            timing.countF = 4;
            intervals = timing.intervalsB;
            intervals[0] = 1250;
            intervals[1] = 1600;
            intervals[2] = 2000;
            intervals[3] = 2500;
            timing.sizeG = 8;
            timing.ratioB = 5.0F;
            timing.minH = 1;
            timing.bits[0] = 0;
            timing.countI = 3;
            intervals = timing.ranges;
            intervals[0] = 255;
            intervals[1] = 128;
            intervals[2] = 64;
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

    }

    @Override
    public CalibrationData createOverlay() {
        CalibrationData overlay = new CalibrationData();
        overlay.rowSize = (overlay.blockSize = this.gainSettings.frameSize) / 2;
        overlay.flipEnabled = true;
        overlay.cropEnabled = true;
        overlay.halfIndices = true;
        return overlay;
    }

    @Override
    public SignalBuffer createSettings() {
        SignalBuffer buffer = new SignalBuffer();
        buffer.smoothed = true;
        return buffer;
    }

    @Override
    public boolean isActive() {
        return true;
    }

}
