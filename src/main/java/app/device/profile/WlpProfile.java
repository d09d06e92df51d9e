package app.device.profile;

import app.util.format.FormatUtils;

public class WlpProfile extends BaseProfile {
    public WlpProfile(final String name) {
        super(name);
        setTypeCode("WLP");
        programParams.scale = 100000.0f;
        programParams.angleRadians = Program.computeAngle(38.4f);
        programParams.metric = true;
        programParams.angleDegrees = 38.4f;
        programParams.maxPower = 128;
        programParams.frameSize = 512;
        programParams.zoneCeilings[0] = 502;
        programParams.zoneCeilings[1] = 502;
        programParams.zoneCeilings[2] = 502;
        programParams.zoneCeilings[3] = 502;
        programParams.zoneFloors[0] = 20;
        programParams.zoneFloors[1] = 40;
        programParams.zoneFloors[2] = 60;
        programParams.zoneFloors[3] = 100;
        programParams.waveTable = CurveFactory.create(4);
        programParams.period = 50000000.0f;
        programParams.zoneDurations[0] = 3;
        programParams.zoneDurations[1] = 5;
        programParams.zoneDurations[2] = 8;
        programParams.zoneDurations[3] = 13;
        levelParams.levelCount = 2;
        levelParams.levels[0][0] = 4.0f;
        levelParams.levels[0][1] = 12.0f;
        levelParams.levels[1][0] = 6.0f;
        levelParams.levels[1][1] = 15.0f;
        levelParams.levels[2][0] = 12.0f;
        levelParams.levels[2][1] = 25.0f;
        levelParams.levels[3][0] = 15.0f;
        levelParams.levels[3][1] = 30.0f;
        levelParams.secondLevelCount = 2;
        levelParams.secondLevels[0][0] = 4.0f;
        levelParams.secondLevels[0][1] = 12.0f;
        levelParams.secondLevels[1][0] = 6.0f;
        levelParams.secondLevels[1][1] = 15.0f;
        levelParams.secondLevels[2][0] = 12.0f;
        levelParams.secondLevels[2][1] = 25.0f;
        levelParams.secondLevels[3][0] = 15.0f;
        levelParams.secondLevels[3][1] = 30.0f;
        levelParams.lowerLimit = 7.5f;
        levelParams.upperLimit = 10.0f;
        sequenceParams.levelCount = 4;
        sequenceParams.levels[0] = 6.0f;
        sequenceParams.levels[1] = 12.0f;
        sequenceParams.levels[2] = 20.0f;
        sequenceParams.levels[3] = 30.0f;
        sequenceParams.rangeMin = 10;
        sequenceParams.rangeMax = 16;
        sequenceParams.windowSize = programParams.frameSize / 2;
        sequenceParams.rateCount = 4;
        sequenceParams.rates[0] = 1000;
        sequenceParams.rates[1] = 2000;
        sequenceParams.rates[2] = 4000;
        sequenceParams.rates[3] = 8000;
        sequenceParams.scaleFactor = 6.25f;
        sequenceParams.sampleCount = 16;
        sequenceParams.angleCount = 5;
        sequenceParams.angles[0] = 0;
        sequenceParams.angles[1] = 7;
        sequenceParams.angles[2] = 12;
        sequenceParams.angles[3] = -7;
        sequenceParams.angles[4] = -12;
        sequenceParams.steeringEnabled = true;
        sequenceParams.secondLevelCount = 4;
        sequenceParams.secondLevels[0] = 6;
        sequenceParams.secondLevels[1] = 12;
        sequenceParams.secondLevels[2] = 20;
        sequenceParams.secondLevels[3] = 30;
        sequenceParams.secondRateCount = 3;
        sequenceParams.secondRates[0] = 1000;
        sequenceParams.secondRates[1] = 2000;
        sequenceParams.secondRates[2] = 4000;
        sequenceParams.secondSampleCount = 8;
        sequenceParams.secondScaleFactor = 6.25f;
        sequenceParams.secondAngleCount = 5;
        sequenceParams.secondAngles[0] = 0;
        sequenceParams.secondAngles[1] = 7;
        sequenceParams.secondAngles[2] = 12;
        sequenceParams.secondAngles[3] = -7;
        sequenceParams.secondAngles[4] = -12;
        sequenceParams.intensityCount = 3;
        sequenceParams.intensities[0] = 255;
        sequenceParams.intensities[1] = 128;
        sequenceParams.intensities[2] = 64;
        sequenceParams.secondSteeringEnabled = true;
        refresh();
        super.setUp();
        setUpdateInterval(40);
        setSteeringEnabled(true);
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
        buf.smoothed = false;
        buf.offset = 2;
        return buf;
    }

    @Override
    public FrameFilter createFrameFilter() {
        final float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) {
            gains[i] = getGain(i);
        }
        return FormatUtils.newMeasureScale(programParams.maxPower, programParams.frameSize, 0.3f, 0.122173056f, gains);
    }

    @Override
    public boolean supportsSteering() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
