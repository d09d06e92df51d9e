package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileUlc2 extends UxCameraBase {
    public ProfileUlc2(String str) {
        super(str);
        setName("ULC");
        this.settings.scale = 100000.0f;
        this.settings.angleRadians = Program.computeAngle(38.4f);
        this.settings.metric = true;
        this.settings.angleDegrees = 38.4f;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 502;
        this.settings.zoneCeilings[1] = 502;
        this.settings.zoneCeilings[2] = 502;
        this.settings.zoneCeilings[3] = 502;
        this.settings.zoneFloors[0] = 20;
        this.settings.zoneFloors[1] = 40;
        this.settings.zoneFloors[2] = 60;
        this.settings.zoneFloors[3] = 100;
        this.settings.waveTable = Buffers.CurveFactory.create(4);
        this.settings.period = 4.0E7f;
        this.settings.zoneDurations[0] = 2;
        this.settings.zoneDurations[1] = 4;
        this.settings.zoneDurations[2] = 6;
        this.settings.zoneDurations[3] = 10;
        this.exposure.startIndex = 1;
        this.exposure.entryCount = 2;
        this.exposure.primaryTable[0][0] = 6.0f;
        this.exposure.primaryTable[0][1] = 15.0f;
        this.exposure.primaryTable[1][0] = 9.0f;
        this.exposure.primaryTable[1][1] = 20.0f;
        this.exposure.primaryTable[2][0] = 12.0f;
        this.exposure.primaryTable[2][1] = 25.0f;
        this.exposure.primaryTable[3][0] = 15.0f;
        this.exposure.primaryTable[3][1] = 30.0f;
        this.exposure.secondaryCount = 2;
        this.exposure.secondaryTable[0][0] = 4.0f;
        this.exposure.secondaryTable[0][1] = 9.0f;
        this.exposure.secondaryTable[1][0] = 9.0f;
        this.exposure.secondaryTable[1][1] = 15.0f;
        this.exposure.secondaryTable[2][0] = 9.0f;
        this.exposure.secondaryTable[2][1] = 20.0f;
        this.exposure.secondaryTable[3][0] = 12.0f;
        this.exposure.secondaryTable[3][1] = 25.0f;
        this.exposure.targetLow = 7.5f;
        this.exposure.targetHigh = 10.0f;
        this.exposure.offsetCount = 3;
        this.exposure.offsets[0] = 0;
        this.exposure.offsets[1] = 7;
        this.exposure.offsets[2] = -7;
        this.timing.sampleCount = 4;
        this.timing.levels[0] = 6.0f;
        this.timing.levels[1] = 12.0f;
        this.timing.levels[2] = 20.0f;
        this.timing.levels[3] = 25.0f;
        this.timing.spacing = 10;
        this.timing.window = 16;
        this.timing.span = this.settings.frameSize / 2;
        this.timing.divider = 4;
        this.timing.frequencies[0] = 1250;
        this.timing.frequencies[1] = 2000;
        this.timing.frequencies[2] = 3200;
        this.timing.frequencies[3] = 4000;
        this.timing.ratio = 6.6666665f;
        this.timing.padding = 16;
        this.timing.repeat = 5;
        this.timing.shifts[0] = 0;
        this.timing.shifts[1] = 7;
        this.timing.shifts[2] = 12;
        this.timing.shifts[3] = -7;
        this.timing.shifts[4] = -12;
        this.timing.bidirectional = true;
        this.timing.alignment = 4;
        this.timing.thresholds[0] = 6;
        this.timing.thresholds[1] = 12;
        this.timing.thresholds[2] = 20;
        this.timing.thresholds[3] = 25;
        this.timing.delay = 4;
        this.timing.bandEdges[0] = 1250;
        this.timing.bandEdges[1] = 2000;
        this.timing.bandEdges[2] = 3200;
        this.timing.bandEdges[3] = 4000;
        this.timing.filterMode = 8;
        this.timing.limit = 6.6666665f;
        this.timing.depth = 5;
        this.timing.steps[0] = 0;
        this.timing.steps[1] = 7;
        this.timing.steps[2] = 12;
        this.timing.steps[3] = -7;
        this.timing.steps[4] = -12;
        this.timing.phaseCount = 3;
        this.timing.weights[0] = 255;
        this.timing.weights[1] = 128;
        this.timing.weights[2] = 64;
        this.timing.fast = true;
        applyDefaults();
        super.initProfile();
        setTimeout(40);
        setEnabled(true);
        PreferenceStore preferenceStoreInstance = PreferenceStore.getInstance(null);
        this.primaryScale = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, preferenceStoreInstance, primaryKey());
        this.secondaryScale = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, preferenceStoreInstance, secondaryKey());
        this.savedLevel = preferenceStoreInstance.getInt(levelKey(), this.settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createTrackerConfig() {
        SignalBuffer audioBuffer = new SignalBuffer();
        audioBuffer.smoothed = false;
        audioBuffer.offset = 2;
        return audioBuffer;
    }

    @Override
    public Session createSession() {
        Recorder frameRecorder = (Recorder) super.createSession();
        frameRecorder.mainBlocks = this.settings.maxPower;
        frameRecorder.auxBlocks = 32;
        return frameRecorder;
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
        return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.3f, 0.122173056f, fArr);
    }

    @Override
    public int getLimit(int i, boolean z) {
        if (i != 0 && i != 1) {
            return 111;
        }
        if (z) {
            return 77;
        }
        return 59;
    }
}
