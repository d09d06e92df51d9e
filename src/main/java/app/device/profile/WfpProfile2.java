package app.device.profile;

public class WfpProfile2 extends BaseProfile {

    public WfpProfile2(String name) {
        super(name);
        setLabel("WFP");

        settings.metric = true;
        settings.scale = 100000;
        settings.angleDegrees = 38.4F;
        settings.angleRadians = BaseProfile.computeAngle(settings.angleDegrees);

        settings.maxPower = 128;
        settings.frameSize = 512;

        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 395;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 45;
        settings.zoneFloors[1] = 60;
        settings.zoneFloors[2] = 80;
        settings.zoneFloors[3] = 120;

        settings.waveTable = CurveFactory.create(1.1F);
        settings.period = 5E7F;
        settings.zoneDurations[0] = 6;
        settings.zoneDurations[1] = 8;
        settings.zoneDurations[2] = 13;
        settings.zoneDurations[3] = 15;
    }
}
