package app.device.profile;

import app.util.format.FormatUtils;

/** Device profile for names starting with "KX-1C " */
public class KX1CDevice extends PaoScan {

    public KX1CDevice(String name) {
        super(name);
        if (name.startsWith("KX-1C ")) {
            setLabel("KXA");
            SignalSettings.GainSettings s = gain;
            s.scale = 20.32f;
            s.angleRadians = 20.32f;
            s.metric = true;
            s.maxPower = 160;
            s.frameSize = 512;
            s.zoneCeilings[0] = 512;
            s.zoneCeilings[1] = 512;
            s.zoneCeilings[2] = 512;
            s.zoneCeilings[3] = 512;
            s.zoneFloors[0] = 20;
            s.zoneFloors[1] = 40;
            s.zoneFloors[2] = 60;
            s.zoneFloors[3] = 100;
            s.waveTable = ValueUtils.CurveFactory.createCurve(4);
            s.period = 40000000.0f;
            s.zoneDurations[0] = 2;
            s.zoneDurations[1] = 4;
            s.zoneDurations[2] = 6;
            s.zoneDurations[3] = 10;
            FrameSettings.ExposureSettings e = exposure;
            e.mode = 0;
            e.count = 2;
            e.rangesA[0][0] = 6.0f; e.rangesA[0][1] = 15.0f;
            e.rangesA[1][0] = 9.0f; e.rangesA[1][1] = 20.0f;
            e.rangesA[2][0] = 12.0f; e.rangesA[2][1] = 25.0f;
            e.rangesA[3][0] = 15.0f; e.rangesA[3][1] = 30.0f;
            e.activeCount = 2;
            e.rangesB[0][0] = 4.0f; e.rangesB[0][1] = 9.0f;
            e.rangesB[1][0] = 9.0f; e.rangesB[1][1] = 15.0f;
            e.rangesB[2][0] = 9.0f; e.rangesB[2][1] = 20.0f;
            e.rangesB[3][0] = 12.0f; e.rangesB[3][1] = 25.0f;
            e.threshold = 7.5f;
            e.limit = 10.0f;
            DeviceProfile.TimingSettings t = timing;
            t.mode = 0;
            t.sampleCount = 4;
            t.thresholds[0] = 6.0f;
            t.thresholds[1] = 12.0f;
            t.thresholds[2] = 20.0f;
            t.thresholds[3] = 25.0f;
            t.windowSize = 10;
            t.blockSize = 16;
            t.halfFrame = s.frameSize / 2;
            t.sampleDepth = 4;
            t.frequencies[0] = 1250;
            t.frequencies[1] = 2000;
            t.frequencies[2] = 3200;
            t.frequencies[3] = 4000;
            t.gainFactor = 6.6666665f;
            t.passCount = 16;
            t.filterOrder = 5;
            t.offsets[0] = 0;
            t.offsets[1] = 7;
            t.offsets[2] = 12;
            t.offsets[3] = -7;
            t.offsets[4] = 12;
            t.enableFilter = true;
            t.rateCount = 4;
            t.weights[0] = 6;
            t.weights[1] = 12;
            t.weights[2] = 20;
            t.weights[3] = 25;
            t.decimation = 4;
            t.frequencies2[0] = 1250;
            t.frequencies2[1] = 2000;
            t.frequencies2[2] = 3200;
            t.frequencies2[3] = 4000;
            t.history = 8;
            t.ratio = 6.6666665f;
            t.smoothing = 5;
            t.deltas[0] = 0;
            t.deltas[1] = 12;
            t.deltas[2] = 7;
            t.deltas[3] = -7;
            t.deltas[4] = -12;
            t.phases = 3;
            t.levels[0] = 255;
            t.levels[1] = 128;
            t.levels[2] = 64;
            t.enableCorrection = true;
            applyDefaults();
            reset();
        }
    }

    @Override
    public CalibrationData getSettings() {
        if (!paoOn) return null;
        CalibrationData cal = new CalibrationData();
        cal.blockSize = gain.frameSize;
        cal.rowSize = cal.blockSize / 2;
        cal.flipEnabled = true;
        cal.cropEnabled = true;
        cal.halfIndices = false;
        return cal;
    }

    @Override
    public SignalSettings.GainSettings getSlotInfo(int slot) {
        SignalSettings.GainSettings s = gain;
        if (paoOn) {
            s.scale = 0.0f;
            s.angleRadians = 1.186824f;
            s.metric = false;
            s.maxPower = 128;
            s.frameSize = 512;
            s.zoneCeilings[0] = 512;
            s.zoneCeilings[1] = 512;
            s.zoneCeilings[2] = 512;
            s.zoneCeilings[3] = 512;
            s.zoneFloors[0] = 90;
            s.zoneFloors[1] = 120;
            s.zoneFloors[2] = 140;
            s.zoneFloors[3] = 160;
            s.period = 40000000.0f;
            s.zoneDurations[0] = 9;
            s.zoneDurations[1] = 12;
            s.zoneDurations[2] = 14;
            s.zoneDurations[3] = 16;
        }
        return s;
    }

    /** Re-init levels with specific PAO state. */
    @Override
    public void setPaoOn(boolean enable) {
        paoOn = enable;
        if (!enable) {
            SignalSettings.GainSettings s = gain;
            s.scale = 20.32f;
            s.angleRadians = 20.32f;
            s.metric = true;
            s.maxPower = 160;
            s.frameSize = 512;
            s.zoneCeilings[0] = 512;
            s.zoneCeilings[1] = 512;
            s.zoneCeilings[2] = 512;
            s.zoneCeilings[3] = 512;
            s.zoneFloors[0] = 20;
            s.zoneFloors[1] = 40;
            s.zoneFloors[2] = 60;
            s.zoneFloors[3] = 100;
            s.waveTable = ValueUtils.CurveFactory.createCurve(4);
            s.period = 40000000.0f;
            s.zoneDurations[0] = 2;
            s.zoneDurations[1] = 4;
            s.zoneDurations[2] = 6;
            s.zoneDurations[3] = 10;
            FrameSettings.ExposureSettings e = exposure;
            e.mode = 0;
            e.count = 2;
            e.rangesA[0][0] = 6.0f; e.rangesA[0][1] = 15.0f;
            e.rangesA[1][0] = 9.0f; e.rangesA[1][1] = 20.0f;
            e.rangesA[2][0] = 12.0f; e.rangesA[2][1] = 25.0f;
            e.rangesA[3][0] = 15.0f; e.rangesA[3][1] = 30.0f;
            e.activeCount = 2;
            e.rangesB[0][0] = 4.0f; e.rangesB[0][1] = 9.0f;
            e.rangesB[1][0] = 9.0f; e.rangesB[1][1] = 15.0f;
            e.rangesB[2][0] = 9.0f; e.rangesB[2][1] = 20.0f;
            e.rangesB[3][0] = 12.0f; e.rangesB[3][1] = 25.0f;
            e.threshold = 7.5f;
            e.limit = 10.0f;
            DeviceProfile.TimingSettings t = timing;
            t.mode = 0;
            t.sampleCount = 4;
            t.thresholds[0] = 6.0f;
            t.thresholds[1] = 12.0f;
            t.thresholds[2] = 20.0f;
            t.thresholds[3] = 25.0f;
            t.windowSize = 10;
            t.blockSize = 16;
            t.halfFrame = s.frameSize / 2;
            t.sampleDepth = 4;
            t.frequencies[0] = 1250;
            t.frequencies[1] = 2000;
            t.frequencies[2] = 3200;
            t.frequencies[3] = 4000;
            t.gainFactor = 6.6666665f;
            t.passCount = 16;
            t.filterOrder = 5;
            t.offsets[0] = 0;
            t.offsets[1] = 7;
            t.offsets[2] = 12;
            t.offsets[3] = -7;
            t.offsets[4] = 12;
            t.enableFilter = true;
            t.rateCount = 4;
            t.weights[0] = 6;
            t.weights[1] = 12;
            t.weights[2] = 20;
            t.weights[3] = 25;
            t.decimation = 4;
            t.frequencies2[0] = 1250;
            t.frequencies2[1] = 2000;
            t.frequencies2[2] = 3200;
            t.frequencies2[3] = 4000;
            t.history = 8;
            t.ratio = 6.6666665f;
            t.smoothing = 5;
            t.deltas[0] = 0;
            t.deltas[1] = 12;
            t.deltas[2] = 7;
            t.deltas[3] = -7;
            t.deltas[4] = -12;
            t.phases = 3;
            t.levels[0] = 255;
            t.levels[1] = 128;
            t.levels[2] = 64;
            t.enableCorrection = true;
        } else {
            SignalSettings.GainSettings s = gain;
            s.scale = 0.0f;
            s.angleRadians = 1.3962634f;
            s.metric = false;
            s.maxPower = 128;
            s.frameSize = 512;
            s.zoneCeilings[0] = 512;
            s.zoneCeilings[1] = 512;
            s.zoneCeilings[2] = 512;
            s.zoneCeilings[3] = 512;
            s.zoneFloors[0] = 90;
            s.zoneFloors[1] = 120;
            s.zoneFloors[2] = 140;
            s.zoneFloors[3] = 160;
            s.waveTable = ValueUtils.CurveFactory.createCurve(4);
            s.period = 40000000.0f;
            s.zoneDurations[0] = 9;
            s.zoneDurations[1] = 12;
            s.zoneDurations[2] = 14;
            s.zoneDurations[3] = 16;
            FrameSettings.ExposureSettings e = exposure;
            e.mode = 0;
            e.count = 1;
            e.rangesA[0][0] = 50.0f;
            e.rangesA[1][0] = 50.0f;
            e.rangesA[2][0] = 80.0f;
            e.rangesA[3][0] = 80.0f;
            e.activeCount = 1;
            e.rangesB[0][0] = 50.0f;
            e.rangesB[1][0] = 50.0f;
            e.rangesB[2][0] = 80.0f;
            e.rangesB[3][0] = 80.0f;
            e.steps = 3;
            e.levels[0] = 0;
            e.levels[1] = -7;
            e.levels[2] = 7;
            e.threshold = 3.2f;
            e.limit = 5.0f;
            DeviceProfile.TimingSettings t = timing;
            t.mode = 1;
            t.sampleCount = 4;
            t.thresholds[0] = 50.0f;
            t.thresholds[1] = 50.0f;
            t.thresholds[2] = 80.0f;
            t.thresholds[3] = 80.0f;
            t.windowSize = 20;
            t.blockSize = 16;
            t.halfFrame = s.frameSize * 2 / 5;
            t.stepSize = 16;
            t.maxRate = 64;
            t.sampleDepth = 4;
            t.frequencies[0] = 2500;
            t.frequencies[1] = 3200;
            t.frequencies[2] = 4000;
            t.frequencies[3] = 5000;
            t.gainFactor = 2.5f;
            t.passCount = 16;
            t.filterOrder = 1;
            t.offsets[0] = 0;
            t.enableFilter = false;
            t.rateCount = 4;
            t.weights[0] = 50;
            t.weights[1] = 50;
            t.weights[2] = 80;
            t.weights[3] = 80;
            t.decimation = 4;
            t.frequencies2[0] = 2000;
            t.frequencies2[1] = 2500;
            t.frequencies2[2] = 3200;
            t.frequencies2[3] = 4000;
            t.history = 8;
            t.ratio = 2.5f;
            t.smoothing = 1;
            t.deltas[0] = 0;
            t.phases = 3;
            t.levels[0] = 255;
            t.levels[1] = 128;
            t.levels[2] = 64;
            t.enableCorrection = false;
        }
        reset();
    }

    @Override
    public DeviceHost createSnapshot() {
        BModeState gs = (BModeState) super.createSnapshot();
        gs.buffer = new SignalBuffer();
        float[] ch = new float[4];
        for (int i = 0; i < 4; i++) ch[i] = getChannelValue(i);
        gs.scale = FormatUtils.newMeasureScale(gain.maxPower, gain.frameSize, 0.127f, 0.122173056f, ch);
        return gs;
    }

    @Override
    public SignalBuffer getSensorConfig() {
        if (paoOn) {
            SignalBuffer ms = new SignalBuffer();
            ms.offset = 2;
            ms.channels = 3;
            return ms;
        }
        SignalBuffer ms = new SignalBuffer();
        ms.offset = 2;
        ms.channels = 2;
        return ms;
    }

    @Override
    public Filter getFilter() {
        if (paoOn) return null;
        float[] ch = new float[4];
        for (int i = 0; i < 4; i++) ch[i] = getChannelValue(i);
        return FormatUtils.newMeasureScale(gain.maxPower, gain.frameSize, 0.127f, 0.122173056f, ch);
    }

    @Override
    public int getModeIndex() {
        return paoOn ? 0 : 1;
    }

    @Override
    public DeviceProfile copy() {
        KX1CDevice d = new KX1CDevice(code);
        d.setPaoOn(paoOn);
        return d;
    }

    @Override public boolean isEnabled() { return true; }
    @Override public boolean isCalibrated() { return true; }

    @Override
    public FrameDecoder getBuffer() {
        SignalSettings.GainSettings mode = getSlotInfo(0);
        return new FrameDecoder(mode.maxPower, 32);
    }

    @Override
    public void reset() {
        super.reset();
        setWidth(40);
        setActive(true);
        paoOn = false;
    }
}
