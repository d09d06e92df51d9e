package app.device.profile;

import app.util.format.FormatUtils;

public class UscProfile extends BaseProfile {
    public UscProfile(final String name) {
        super(name);
        setTypeCode("USC");
        programParams.scale = 60.0f;
        programParams.angleRadians = 1.0471976f;
        programParams.metric = false;
        programParams.maxPower = 160;
        programParams.frameSize = 512;
        programParams.zoneCeilings[0] = 512;
        programParams.zoneCeilings[1] = 512;
        programParams.zoneCeilings[2] = 512;
        programParams.zoneCeilings[3] = 512;
        programParams.zoneFloors[0] = 90;
        programParams.zoneFloors[1] = 160;
        programParams.zoneFloors[2] = 200;
        programParams.zoneFloors[3] = 240;
        programParams.waveTable = CurveFactory.create(4);
        programParams.period = 40000000.0f;
        programParams.zoneDurations[0] = 9;
        programParams.zoneDurations[1] = 16;
        programParams.zoneDurations[2] = 20;
        programParams.zoneDurations[3] = 24;
        levelParams.mode = 1;
        levelParams.levelCount = 1;
        levelParams.levels[0][0] = 40.0f;
        levelParams.levels[1][0] = 60.0f;
        levelParams.levels[2][0] = 80.0f;
        levelParams.levels[3][0] = 100.0f;
        levelParams.secondLevelCount = 1;
        levelParams.secondLevels[0][0] = 40.0f;
        levelParams.secondLevels[1][0] = 60.0f;
        levelParams.secondLevels[2][0] = 80.0f;
        levelParams.secondLevels[3][0] = 100.0f;
        levelParams.lowerLimit = 3.2f;
        levelParams.upperLimit = 4.0f;
        levelParams.angleCount = 1;
        levelParams.angles[0] = 0;
        sequenceParams.mode = 1;
        sequenceParams.levelCount = 4;
        sequenceParams.levels[0] = 40.0f;
        sequenceParams.levels[1] = 60.0f;
        sequenceParams.levels[2] = 80.0f;
        sequenceParams.levels[3] = 100.0f;
        sequenceParams.rangeMin = 10;
        sequenceParams.rangeMax = 16;
        sequenceParams.windowSize = programParams.frameSize / 3;
        sequenceParams.windowStart = 16;
        sequenceParams.windowEnd = 48;
        sequenceParams.rateCount = 4;
        sequenceParams.rates[0] = 800;
        sequenceParams.rates[1] = 1250;
        sequenceParams.rates[2] = 1600;
        sequenceParams.rates[3] = 2000;
        sequenceParams.scaleFactor = 2.5f;
        sequenceParams.sampleCount = 16;
        sequenceParams.angleCount = 1;
        sequenceParams.angles[0] = 0;
        sequenceParams.steeringEnabled = false;
        sequenceParams.secondLevelCount = 4;
        sequenceParams.secondLevels[0] = 40;
        sequenceParams.secondLevels[1] = 60;
        sequenceParams.secondLevels[2] = 80;
        sequenceParams.secondLevels[3] = 100;
        sequenceParams.secondRateCount = 4;
        sequenceParams.secondRates[0] = 1250;
        sequenceParams.secondRates[1] = 1600;
        sequenceParams.secondRates[2] = 2000;
        sequenceParams.secondRates[3] = 2500;
        sequenceParams.secondSampleCount = 8;
        sequenceParams.secondScaleFactor = 2.5f;
        sequenceParams.secondAngleCount = 1;
        sequenceParams.secondAngles[0] = 0;
        sequenceParams.intensityCount = 3;
        sequenceParams.intensities[0] = 255;
        sequenceParams.intensities[1] = 128;
        sequenceParams.intensities[2] = 64;
        sequenceParams.secondSteeringEnabled = false;
        refresh();
        super.setUp();
        setUpdateInterval(40);
        setSteeringEnabled(false);
        final PreferenceStore prefs = PreferenceStore.getInstance(null);
        final String lp = lowerLevelKey();
        lowerLevel = FormatUtils.loadScaledInt(programParams.maxPower, 2, -30, prefs, lp);
        final String lp2 = upperLevelKey();
        upperLevel = FormatUtils.loadScaledInt(programParams.maxPower, 2, 30, prefs, lp2);
        final String lp3 = midLevelKey();
        midLevel = prefs.getInt(lp3, programParams.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        final SignalBuffer buf = new SignalBuffer();
        buf.offset = 2;
        buf.smoothed = false;
        return buf;
    }

    @Override
    public int getScanType() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public FrameDecoder createFrameDecoder() {
        return new FrameDecoder(programParams.maxPower, 32);
    }
}
