package app.device.profile;

public class ProbeWhp extends BaseProfile {
    public ProbeWhp(String model) {
        super(model);
        setLabel("WHP");
        Program.Settings cfg = this.settings;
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
        ch.secondaryFocusCount = 2;
        ch.secondaryFocusDepths[0][0] = 4.0f;
        ch.secondaryFocusDepths[0][0] = 9.0f;
        ch.secondaryFocusDepths[1][0] = 6.0f;
        ch.secondaryFocusDepths[1][0] = 12.0f;
        ch.secondaryFocusDepths[2][0] = 9.0f;
        ch.secondaryFocusDepths[2][0] = 15.0f;
        ch.secondaryFocusDepths[3][0] = 9.0f;
        ch.secondaryFocusDepths[3][0] = 20.0f;
        ch.frequency = 10.0f;
        ch.maxFrequency = 14.0f;
        setSteeringEnabled(true);
        onUpdate();
    }

    public boolean isLinear() {
        return true;
    }

    public boolean isScanning() {
        return true;
    }

    public float getElementDelay(int index) {
        if (index < 0 || index >= 8) {
            return 0.0f;
        }
        int[] offsets = {0, 8, 16, 20, 24, 28, 32, 36};
        return offsets[index];
    }

    public float getSectorAngle() {
        return 0.122173056f;
    }

    public float getOverlapRatio() {
        return 0.2f;
    }

    @Override
    public Session createSession() {
        BModeSettings bm = new BModeSettings();
        FrameFilter dsp = new FrameFilter();
        dsp.configureFrom(this);
        bm.filter = dsp;
        bm.canvas = new FrameDecoder(this.settings.maxPower, 0);
        bm.program = this;
        bm.setLevel(this.settings.maxPower / 2);
        return bm;
    }
}
