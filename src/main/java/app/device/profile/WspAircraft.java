package app.device.profile;

public class WspAircraft extends BaseProfile {

    public WspAircraft(String modelKey) {
        super(modelKey);
        setLabel("WSP");
        Program.Settings main = settings;
        main.scale = 41.0f;
        main.period = 5.0E7f;
        main.maxPower = 128;
        main.frameSize = 512;
        main.angleRadians = 1.3613569f;
        main.metric = false;
        main.angleDegrees = 0.0f;

        int[] ceilings = main.zoneCeilings;
        ceilings[0] = 512;
        ceilings[1] = 512;
        ceilings[2] = 512;
        ceilings[3] = 512;
        int[] floors = main.zoneFloors;
        floors[0] = 90;
        floors[1] = 120;
        floors[2] = 160;
        floors[3] = 200;
        main.waveTable = CurveFactory.create(1.3f);
        int[] durations = main.zoneDurations;
        durations[0] = 11;
        durations[1] = 16;
        durations[2] = 20;
        durations[3] = 25;
        onUpdate();
    }
}
