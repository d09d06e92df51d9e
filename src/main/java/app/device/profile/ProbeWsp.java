package app.device.profile;

public class ProbeWsp extends BaseProfile {
    public ProbeWsp(String model) {
        super(model);
        if (!model.startsWith("SX-1TA ")) {
            return;
        }
        setLabel("WSP");
        Program.Settings cfg = this.settings;
        cfg.scale = 60.0f;
        cfg.angleRadians = 1.0471976f;
        cfg.metric = false;
        cfg.maxPower = 160;
        cfg.frameSize = 512;
        for (int i = 0; i < 4; i++) {
            cfg.zoneCeilings[i] = 512;
        }
        cfg.zoneFloors[0] = 90;
        cfg.zoneFloors[1] = 160;
        cfg.zoneFloors[2] = 230;
        cfg.zoneFloors[3] = 305;
        cfg.waveTable = CurveFactory.create(4);
        cfg.period = 4.0E7f;
        cfg.zoneDurations[0] = 9;
        cfg.zoneDurations[1] = 16;
        cfg.zoneDurations[2] = 24;
        cfg.zoneDurations[3] = 31;
        BaseProfile.ChannelSettings ch = this.channelSettings;
        ch.focusCount = 1;
        ch.focusDepths[0][0] = 40.0f;
        ch.focusDepths[1][0] = 60.0f;
        ch.focusDepths[2][0] = 80.0f;
        ch.focusDepths[3][0] = 100.0f;
        ch.secondaryFocusCount = 1;
        ch.secondaryFocusDepths[0][0] = 40.0f;
        ch.secondaryFocusDepths[1][0] = 60.0f;
        ch.secondaryFocusDepths[2][0] = 80.0f;
        ch.secondaryFocusDepths[3][0] = 100.0f;
        ch.frequency = 3.2f;
        ch.maxFrequency = 5.0f;
        onUpdate();
    }

    public boolean isDopplerEnabled() {
        return false;
    }

    public boolean isScanning() {
        return true;
    }

    public boolean isHarmonicEnabled() {
        return false;
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(this.settings.maxPower, 0);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer cfg = new SignalBuffer();
        cfg.smoothed = true;
        return cfg;
    }

    @Override
    public ImageReorder createReorder() {
        ImageReorder cfg = new ImageReorder();
        cfg.blockSize = this.settings.frameSize;
        cfg.rowSize = cfg.blockSize / 2;
        cfg.flipEnabled = true;
        cfg.cropEnabled = true;
        cfg.halfIndices = true;
        return cfg;
    }
}
