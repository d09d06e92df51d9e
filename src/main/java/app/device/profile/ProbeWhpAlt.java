package app.device.profile;

public class ProbeWhpAlt extends PreviewMode {
    public ProbeWhpAlt(String model) {
        super(model);
        setLabel("WHP");
        Program.Settings cfg = this.gain;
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
        cfg.waveTable = Buffers.CurveFactory.create(5);
        cfg.period = 5.0E7f;
        cfg.zoneDurations[0] = 3;
        cfg.zoneDurations[1] = 4;
        cfg.zoneDurations[2] = 5;
        cfg.zoneDurations[3] = 7;
        ChannelSettings ch = this.exposure;
        ch.count = 2;
        ch.ranges[0][0] = 6.0f;
        ch.ranges[0][1] = 12.0f;
        ch.ranges[1][0] = 9.0f;
        ch.ranges[1][1] = 15.0f;
        ch.ranges[2][0] = 9.0f;
        ch.ranges[2][1] = 20.0f;
        ch.ranges[3][0] = 9.0f;
        ch.ranges[3][1] = 25.0f;
        ch.altCount = 1;
        ch.altRanges[0][0] = 6.0f;
        ch.altRanges[1][0] = 9.0f;
        ch.altRanges[2][0] = 12.0f;
        ch.altRanges[3][0] = 15.0f;
        ch.minLimit = 8.0f;
        ch.maxLimit = 12.0f;
    }
}
