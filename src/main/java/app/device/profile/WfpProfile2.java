package app.device.profile;

public class WfpProfile2 extends ProfileBase {

    public WfpProfile2(String name) {
        super(name);
        setLabel("WFP");

        gain.metric = true;
        gain.scale = 100000;
        gain.angleDegrees = 38.4F;
        gain.angleRadians = ProbeParams.computeAngle(gain.angleDegrees);

        gain.maxPower = 128;
        gain.frameSize = 512;

        gain.zoneCeilings[0] = 512;
        gain.zoneCeilings[1] = 512;
        gain.zoneCeilings[2] = 395;
        gain.zoneCeilings[3] = 512;
        gain.zoneFloors[0] = 45;
        gain.zoneFloors[1] = 60;
        gain.zoneFloors[2] = 80;
        gain.zoneFloors[3] = 120;

        gain.waveTable = ValueUtils.curves.create(1.1F);
        gain.period = 5E7F;
        gain.zoneDurations[0] = 6;
        gain.zoneDurations[1] = 8;
        gain.zoneDurations[2] = 13;
        gain.zoneDurations[3] = 15;
    }
}
