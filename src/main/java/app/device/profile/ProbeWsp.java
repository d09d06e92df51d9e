package app.device.profile;

public class ProbeWsp extends BaseProfile {
    public ProbeWsp(String model) {
        super(model);
        if (!model.startsWith("SX-1TA ")) {
            return;
        }
        setLabel("WSP");
        Program.Settings cfg = this.gain;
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
        cfg.waveTable = Buffers.CurveFactory.create(4);
        cfg.period = 4.0E7f;
        cfg.zoneDurations[0] = 9;
        cfg.zoneDurations[1] = 16;
        cfg.zoneDurations[2] = 24;
        cfg.zoneDurations[3] = 31;
        ChannelSettings ch = this.exposure;
        ch.count = 1;
        ch.ranges[0][0] = 40.0f;
        ch.ranges[1][0] = 60.0f;
        ch.ranges[2][0] = 80.0f;
        ch.ranges[3][0] = 100.0f;
        ch.altCount = 1;
        ch.altRanges[0][0] = 40.0f;
        ch.altRanges[1][0] = 60.0f;
        ch.altRanges[2][0] = 80.0f;
        ch.altRanges[3][0] = 100.0f;
        ch.minLimit = 3.2f;
        ch.maxLimit = 5.0f;
        initialize();
    }

    @Override
    public boolean isDopplerEnabled() {
        return false;
    }

    @Override
    public boolean isScanning() {
        return true;
    }

    @Override
    public boolean isHarmonicEnabled() {
        return false;
    }

    @Override
    public FrameDecoder createFrameBuffer() {
        return new FrameDecoder(this.gain.maxPower, 0);
    }

    @Override
    public SignalBuffer createEchoConfig() {
        SignalBuffer cfg = new SignalBuffer();
        cfg.smoothed = true;
        return cfg;
    }

    @Override
    public ImageReorder createImageConfig() {
        ImageReorder cfg = new ImageReorder();
        cfg.blockSize = this.gain.frameSize;
        cfg.rowSize = cfg.blockSize / 2;
        cfg.flipEnabled = true;
        cfg.cropEnabled = true;
        cfg.halfIndices = true;
        return cfg;
    }
}
