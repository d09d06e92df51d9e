package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileWap2 extends BaseProfile {
    @Override
    public ImageReorder createOverlay() {
        ImageReorder overlay = new ImageReorder();
        overlay.rowSize = (overlay.blockSize = this.settings.frameSize) / 2;
        overlay.flipEnabled = true;
        overlay.cropEnabled = true;
        overlay.halfIndices = false;
        return overlay;
    }

    @Override
    public SignalBuffer createTrackerConfig() {
        SignalBuffer audioBuffer = new SignalBuffer();
        audioBuffer.offset = 2;
        return audioBuffer;
    }

    public ProfileWap2(String str) {
        super(str);
        if (!str.startsWith("SX-2CSA ")) {
            return;
        }
        setName("WAP");
        this.settings.scale = 60.0f;
        this.settings.angleRadians = 1.0471976f;
        this.settings.metric = false;
        this.settings.maxPower = 160;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 90;
        this.settings.zoneFloors[1] = 160;
        this.settings.zoneFloors[2] = 220;
        this.settings.zoneFloors[3] = 305;
        this.settings.waveTable = Buffers.CurveFactory.create(4);
        this.settings.period = 4.0E7f;
        this.settings.zoneDurations[0] = 9;
        this.settings.zoneDurations[1] = 16;
        this.settings.zoneDurations[2] = 22;
        this.settings.zoneDurations[3] = 31;
        this.exposure.startIndex = 1;
        this.exposure.entryCount = 1;
        this.exposure.primaryTable[0][0] = 40.0f;
        this.exposure.primaryTable[1][0] = 60.0f;
        this.exposure.primaryTable[2][0] = 80.0f;
        this.exposure.primaryTable[3][0] = 100.0f;
        this.exposure.secondaryCount = 1;
        this.exposure.secondaryTable[0][0] = 40.0f;
        this.exposure.secondaryTable[1][0] = 60.0f;
        this.exposure.secondaryTable[2][0] = 80.0f;
        this.exposure.secondaryTable[3][0] = 100.0f;
        this.exposure.offsetCount = 3;
        this.exposure.offsets[0] = 0;
        this.exposure.offsets[1] = -7;
        this.exposure.offsets[2] = 7;
        this.exposure.targetLow = 3.2f;
        this.exposure.targetHigh = 5.0f;
        this.timing.mode = 1;
        this.timing.sampleCount = 4;
        this.timing.levels[0] = 40.0f;
        this.timing.levels[1] = 60.0f;
        this.timing.levels[2] = 80.0f;
        this.timing.levels[3] = 100.0f;
        this.timing.spacing = 20;
        this.timing.window = 16;
        this.timing.span = (this.settings.frameSize * 2) / 5;
        this.timing.divider = 4;
        this.timing.frequencies[0] = 1000;
        this.timing.frequencies[1] = 1250;
        this.timing.frequencies[2] = 1600;
        this.timing.frequencies[3] = 2000;
        this.timing.ratio = 2.5f;
        this.timing.padding = 16;
        this.timing.repeat = 1;
        this.timing.shifts[0] = 0;
        this.timing.bidirectional = false;
        this.timing.alignment = 4;
        this.timing.thresholds[0] = 40;
        this.timing.thresholds[1] = 60;
        this.timing.thresholds[2] = 80;
        this.timing.thresholds[3] = 100;
        this.timing.delay = 4;
        this.timing.bandEdges[0] = 1250;
        this.timing.bandEdges[1] = 1600;
        this.timing.bandEdges[2] = 2000;
        this.timing.bandEdges[3] = 2500;
        this.timing.filterMode = 8;
        this.timing.limit = 2.5f;
        this.timing.depth = 1;
        this.timing.steps[0] = 0;
        this.timing.phaseCount = 3;
        this.timing.weights[0] = 255;
        this.timing.weights[1] = 128;
        this.timing.weights[2] = 64;
        this.timing.fast = false;
        applyDefaults();
        super.initProfile();
        setTimeout(40);
        setEnabled(true);
        PreferenceStore preferenceStoreInstance = PreferenceStore.getInstance(null);
        primaryScale = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, preferenceStoreInstance, primaryKey());
        secondaryScale = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, preferenceStoreInstance, secondaryKey());
        savedLevel = preferenceStoreInstance.getInt(levelKey(), this.settings.maxPower / 2);
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(this.settings.maxPower, 40);
    }

    @Override
    public boolean supportsTracking() {
        return true;
    }

    @Override
    public boolean supportsLive() {
        return true;
    }

    @Override
    public FrameFilter createRenderer() {
        float[] fArr = new float[4];
        for (int i = 0; i < 4; i++) {
            fArr[i] = getThreshold(i);
        }
        FrameFilter measureScale = new FrameFilter();
        Program.Settings settings = this.settings;
        measureScale.configurePrecise(settings.maxPower, settings.frameSize, 60.0d, 1.0471975511965976d, 0.12217304763960307d, fArr);
        return measureScale;
    }

    @Override
    public int channelCount() {
        return 2;
    }
}
