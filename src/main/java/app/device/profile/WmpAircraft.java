package app.device.profile;

public class WmpAircraft extends BaseProfile {

    public WmpAircraft(String str) {
        super(str);
        setLabel("WMP");
        Program.Settings main = settings;
        main.scale = 16.0f;
        main.period = 2222222.0f;
        main.maxPower = 128;
        main.frameSize = 512;
        main.angleRadians = 1.3962634f;
        main.metric = false;
        main.angleDegrees = 0.0f;

        int[] ceilings = main.zoneCeilings;
        ceilings[0] = 280;
        ceilings[1] = 392;
        ceilings[2] = 450;
        ceilings[3] = 512;
        int[] floors = main.zoneFloors;
        floors[0] = 100;
        floors[1] = 140;
        floors[2] = 160;
        floors[3] = 180;
        main.waveTable = CurveFactory.create(-0.026, 1.0, 0.27450980392156865, 1.05);
        int[] durations = main.zoneDurations;
        durations[0] = 1;
        durations[1] = 1;
        durations[2] = 1;
        durations[3] = 1;
        onUpdate();
    }

    @Override
    public Session createSession() {
        FlaggedPacketWriter fhw = new FlaggedPacketWriter();
        fhw.enableFlag = true;
        fhw.canvas = new FrameDecoder(settings.maxPower, 0);
        fhw.program = this;
        fhw.setLevel(settings.maxPower / 2);
        return fhw;
    }
}
