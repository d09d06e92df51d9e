package app.device.profile;

public class ProbeWhpAlt extends PreviewMode {
    public ProbeWhpAlt(String model) {
        super(model);
        setLabel("WHP");
        Program.Settings cfg = this.settings;
        cfg.scale = 100000.0f;
        cfg.metric = true;
        cfg.angleRadians = Program.computeAngle(25.6f);
        cfg.angleDegrees = 25.6f;
        cfg.maxPower = 128;
        cfg.frameSize = 512;
        for (int i = 0; i < 4; i++) {
            cfg.zoneCeilings[i] = 512;
        }
        cfg.zoneFloors[0] = 20;
        cfg.zoneFloors[1] = 30;
        cfg.zoneFloors[2] = 40;
        cfg.zoneFloors[3] = 55;
        cfg.waveTable = CurveFactory.create(5);
        cfg.period = 5.0E7f;
        cfg.zoneDurations[0] = 3;
        cfg.zoneDurations[1] = 4;
        cfg.zoneDurations[2] = 5;
        cfg.zoneDurations[3] = 7;
        ChannelSettings ch = this.channelSettings;
        ch.focusCount = 2;
        ch.focusDepths[0][0] = 6.0f;
        ch.focusDepths[0][1] = 12.0f;
        ch.focusDepths[1][0] = 9.0f;
        ch.focusDepths[1][1] = 15.0f;
        ch.focusDepths[2][0] = 9.0f;
        ch.focusDepths[2][1] = 20.0f;
        ch.focusDepths[3][0] = 9.0f;
        ch.focusDepths[3][1] = 25.0f;
        ch.secondaryFocusCount = 1;
        ch.secondaryFocusDepths[0][0] = 6.0f;
        ch.secondaryFocusDepths[1][0] = 9.0f;
        ch.secondaryFocusDepths[2][0] = 12.0f;
        ch.secondaryFocusDepths[3][0] = 15.0f;
        ch.frequency = 8.0f;
        ch.maxFrequency = 12.0f;
    }
}
