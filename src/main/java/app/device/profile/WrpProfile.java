package app.device.profile;

import app.util.format.FormatUtils;

public class WrpProfile extends BaseProfile {

    public WrpProfile(String name) {
        super(name);

        setModelCode("WRP");
        settings.scale = 100000;
        settings.angleRadians = computeAngle(64.128f);
        settings.metric = true;
        settings.angleDegrees = 64.128f;
        settings.maxPower = 128;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 502;
        settings.zoneCeilings[1] = 502;
        settings.zoneCeilings[2] = 502;
        settings.zoneCeilings[3] = 502;
        settings.zoneFloors[0] = 40;
        settings.zoneFloors[1] = 60;
        settings.zoneFloors[2] = 80;
        settings.zoneFloors[3] = 100;
        settings.waveTable = CurveFactory.fromInt(4);
        settings.period = 4e7f;
        settings.zoneDurations[0] = 4;
        settings.zoneDurations[1] = 6;
        settings.zoneDurations[2] = 8;
        settings.zoneDurations[3] = 10;
        channel.mode = 0;
        channel.levelCount = 2;
        channel.levels[0][0] = 10;
        channel.levels[0][1] = 20;
        channel.levels[1][0] = 10;
        channel.levels[1][1] = 30;
        channel.levels[2][0] = 15;
        channel.levels[2][1] = 40;
        channel.levels[3][0] = 15;
        channel.levels[3][1] = 70;
        channel.altLevelCount = 2;
        channel.altLevels[0][0] = 10;
        channel.altLevels[0][1] = 20;
        channel.altLevels[1][0] = 10;
        channel.altLevels[1][1] = 25;
        channel.altLevels[2][0] = 15;
        channel.altLevels[2][1] = 30;
        channel.altLevels[3][0] = 15;
        channel.altLevels[3][1] = 40;
        channel.lowScale = 6.5f;
        channel.highScale = 8;
        advanced.mode = 0;
        advanced.levelCount = 4;
        advanced.levels[0] = 10;
        advanced.levels[1] = 20;
        advanced.levels[2] = 30;
        advanced.levels[3] = 50;
        advanced.step = 10;
        advanced.segmentSize = 16;
        advanced.lineCount = settings.frameSize / 2;
        advanced.rateCount = 4;
        advanced.rates[0] = 1250;
        advanced.rates[1] = 2000;
        advanced.rates[2] = 3200;
        advanced.rates[3] = 4000;
        advanced.rateScale = 6.66666650772094726562f;
        advanced.sampleCount = 16;
        advanced.offsetCount = 5;
        advanced.offsets[0] = 0;
        advanced.offsets[1] = 7;
        advanced.offsets[2] = 12;
        advanced.offsets[3] = -7;
        advanced.offsets[5] = -12;
        advanced.offsetsEnabled = true;
        advanced.altLevelCount = 4;
        advanced.altLevels[0] = 10;
        advanced.altLevels[1] = 20;
        advanced.altLevels[2] = 30;
        advanced.altLevels[3] = 50;
        advanced.altRateCount = 4;
        advanced.altRates[0] = 1250;
        advanced.altRates[1] = 2000;
        advanced.altRates[2] = 3200;
        advanced.altRates[3] = 4000;
        advanced.altSampleCount = 8;
        advanced.altRateScale = 6.66666650772094726562f;
        advanced.altOffsetCount = 5;
        advanced.altOffsets[0] = 0;
        advanced.altOffsets[1] = 7;
        advanced.altOffsets[2] = 7;
        advanced.altOffsets[3] = -7;
        advanced.altOffsets[4] = -7;
        advanced.intensityCount = 3;
        advanced.intensities[0] = 255;
        advanced.intensities[1] = 128;
        advanced.intensities[2] = 64;
        advanced.altOffsetsEnabled = true;
        applySettings();

        super.setupDefaults();
        setThreshold(40);
        setOptionEnabled(false);

        PreferenceStore settings = PreferenceStore.getInstance(null);
        labelLow = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, settings, labelLowKey());
        labelHigh = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, settings, labelHighKey());
        prefValue = settings.getInt(prefValueKey(), this.settings.maxPower / 2);
    }

    @Override
    public boolean hasAdvancedFeatures() {
        return true;
    }

    @Override
    public Session createNetwork() {
        BModeState session = (BModeState) super.createNetwork();
        session.options = new SignalBuffer();
        float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) {
            gains[i] = getGain(i);
        }
        session.projection = FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize,
                0.501f, 0.122173056f, gains);
        return session;
    }

    @Override
    public SignalBuffer createOptions() {
        return new SignalBuffer();
    }
}
