package app.device.profile;

public class WapProfile5 extends BaseProfile {

    public WapProfile5(String name) {
        super(name);
        setLabel("WAP");

        settings.metric = false;
        settings.scale = 60.0F;
        settings.angleRadians = 1.0471976F;
        settings.angleDegrees = 0.0F;

        settings.maxPower = 128;
        settings.frameSize = 512;

        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 120;
        settings.zoneFloors[2] = 160;
        settings.zoneFloors[3] = 200;

        settings.waveTable = CurveFactory.create(1.0F);
        settings.period = 5E7F;
        settings.zoneDurations[0] = 11;
        settings.zoneDurations[1] = 16;
        settings.zoneDurations[2] = 20;
        settings.zoneDurations[3] = 25;

        onUpdate();
    }
}
