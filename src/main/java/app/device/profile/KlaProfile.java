package app.device.profile;

public class KlaProfile extends ScanPresetBasic {
    public KlaProfile(final String name) {
        super(name);
        setTypeCode("KLA");
        programParams.scale = 100000.0f;
        programParams.angleRadians = Program.computeAngle(33.6f);
        programParams.metric = true;
        programParams.angleDegrees = 33.6f;
        programParams.maxPower = 160;
        programParams.frameSize = 512;
        programParams.zoneCeilings[0] = 512;
        programParams.zoneCeilings[1] = 512;
        programParams.zoneCeilings[2] = 512;
        programParams.zoneCeilings[3] = 512;
        programParams.zoneFloors[0] = 40;
        programParams.zoneFloors[1] = 60;
        programParams.zoneFloors[2] = 80;
        programParams.zoneFloors[3] = 100;
        programParams.waveTable = CurveFactory.create(5);
        programParams.period = 50000000.0f;
        programParams.zoneDurations[0] = 5;
        programParams.zoneDurations[1] = 8;
        programParams.zoneDurations[2] = 10;
        programParams.zoneDurations[3] = 13;
        levelParams.levelCount = 3;
        levelParams.levels[0][0] = 10.0f;
        levelParams.levels[0][1] = 20.0f;
        levelParams.levels[0][2] = 30.0f;
        levelParams.levels[1][0] = 10.0f;
        levelParams.levels[1][1] = 20.0f;
        levelParams.levels[1][2] = 30.0f;
        levelParams.levels[2][0] = 10.0f;
        levelParams.levels[2][1] = 20.0f;
        levelParams.levels[2][2] = 30.0f;
        levelParams.levels[3][0] = 10.0f;
        levelParams.levels[3][1] = 20.0f;
        levelParams.levels[3][2] = 30.0f;
        levelParams.secondLevelCount = 2;
        levelParams.secondLevels[0][0] = 15.0f;
        levelParams.secondLevels[0][1] = 30.0f;
        levelParams.secondLevels[1][0] = 15.0f;
        levelParams.secondLevels[1][1] = 30.0f;
        levelParams.secondLevels[2][0] = 15.0f;
        levelParams.secondLevels[2][1] = 30.0f;
        levelParams.secondLevels[3][0] = 15.0f;
        levelParams.secondLevels[3][1] = 30.0f;
        levelParams.lowerLimit = 7.5f;
        levelParams.upperLimit = 10.0f;
        refresh();
    }
}
