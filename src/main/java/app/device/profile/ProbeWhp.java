package app.device.profile;

public class ProbeWhp extends ProbeParams {
    public ProbeWhp(String model) {
        super(model);
        setLabel("WHP");
        Program.Settings cfg = this.gain;
        cfg.scale = 100000.0f;
        cfg.metric = true;
        cfg.angleRadians = Program.computeAngle(25.6f);
        cfg.angleDegrees = 25.6f;
        cfg.maxPower = 128;
        cfg.frameSize = 512;
        cfg.zoneCeilings[0] = 502;
        for (int i = 1; i < 4; i++) {
            cfg.zoneCeilings[i] = 502;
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
        ch.altCount = 2;
        ch.altRanges[0][0] = 4.0f;
        ch.altRanges[0][0] = 9.0f;
        ch.altRanges[1][0] = 6.0f;
        ch.altRanges[1][0] = 12.0f;
        ch.altRanges[2][0] = 9.0f;
        ch.altRanges[2][0] = 15.0f;
        ch.altRanges[3][0] = 9.0f;
        ch.altRanges[3][0] = 20.0f;
        ch.minLimit = 10.0f;
        ch.maxLimit = 14.0f;
        setActive(true);
        initialize();
    }

    @Override
    public boolean isLinear() {
        return true;
    }

    @Override
    public boolean isScanning() {
        return true;
    }

    @Override
    public float getElementDelay(int index) {
        if (index < 0 || index >= 8) {
            return 0.0f;
        }
        int[] offsets = {0, 8, 16, 20, 24, 28, 32, 36};
        return offsets[index];
    }

    @Override
    public float getSectorAngle() {
        return 0.122173056f;
    }

    @Override
    public float getOverlapRatio() {
        return 0.2f;
    }

    @Override
    public Session createScanner() {
        BModeSettings bm = new BModeSettings();
        FrameFilter dsp = new FrameFilter();
        dsp.configureFrom(this);
        bm.filter = dsp;
        bm.canvas = new FrameDecoder(this.gain.maxPower, 0);
        bm.program = this;
        bm.setLevel(this.gain.maxPower / 2);
        return bm;
    }
}
