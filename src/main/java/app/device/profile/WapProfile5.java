package app.device.profile;

public class WapProfile5 extends ProfileBase {

    public WapProfile5(String name) {
        super(name);
        setLabel("WAP");

        gain.metric = false;
        gain.scale = 60.0F;
        gain.angleRadians = 1.0471976F;
        gain.angleDegrees = 0.0F;

        gain.maxPower = 128;
        gain.frameSize = 512;

        gain.zoneCeilings[0] = 512;
        gain.zoneCeilings[1] = 512;
        gain.zoneCeilings[2] = 512;
        gain.zoneCeilings[3] = 512;
        gain.zoneFloors[0] = 90;
        gain.zoneFloors[1] = 120;
        gain.zoneFloors[2] = 160;
        gain.zoneFloors[3] = 200;

        gain.waveTable = ValueUtils.curves.create(1.0F);
        gain.period = 5E7F;
        gain.zoneDurations[0] = 11;
        gain.zoneDurations[1] = 16;
        gain.zoneDurations[2] = 20;
        gain.zoneDurations[3] = 25;

        configureDefaults();
    }
}
