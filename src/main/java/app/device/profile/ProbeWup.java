package app.device.profile;

public class ProbeWup extends BaseProfile {
    public ProbeWup(String model) {
        super(model);
        setLabel("WUP");
        Program.Settings cfg = this.settings;
        cfg.scale = 100000.0f;
        cfg.metric = true;
        cfg.angleRadians = Program.computeAngle(180.0f);
        cfg.angleDegrees = 180.0f;
        cfg.maxPower = 256;
        cfg.frameSize = 256;
        for (int i = 0; i < 4; i++) {
            cfg.zoneCeilings[i] = 256;
        }
        cfg.zoneFloors[0] = 80;
        cfg.zoneFloors[1] = 120;
        cfg.zoneFloors[2] = 160;
        cfg.zoneFloors[3] = 200;
        cfg.waveTable = CurveFactory.create(1.0f);
        cfg.period = 4.0E7f;
        cfg.zoneDurations[0] = 16;
        cfg.zoneDurations[1] = 24;
        cfg.zoneDurations[2] = 32;
        cfg.zoneDurations[3] = 40;
        ChannelSettings ch = this.channelSettings;
        ch.focusCount = 2;
        ch.focusDepths[0][0] = 30.0f;
        ch.focusDepths[0][1] = 40.0f;
        ch.focusDepths[1][0] = 40.0f;
        ch.focusDepths[1][1] = 60.0f;
        ch.focusDepths[2][0] = 40.0f;
        ch.focusDepths[2][1] = 70.0f;
        ch.focusDepths[3][0] = 40.0f;
        ch.focusDepths[3][1] = 100.0f;
        ch.secondaryFocusCount = 1;
        ch.secondaryFocusDepths[0][0] = 40.0f;
        ch.secondaryFocusDepths[1][0] = 60.0f;
        ch.secondaryFocusDepths[2][0] = 80.0f;
        ch.secondaryFocusDepths[3][0] = 100.0f;
        ch.frequency = 3.5f;
        ch.maxFrequency = 5.0f;
    }

    @Override
    public Session createSession() {
        Session bm = new BModeSettings();
        bm.canvas = new FrameDecoder(128, 0);
        bm.program = this;
        return bm;
    }
}
