package app.device.profile;

import app.util.format.FormatUtils;

public class UlcDevice extends UxCameraBase {

    public UlcDevice(String serialNumber) {
        super(serialNumber);

        setType("ULC");

        SignalSettings.GainSettings g = this.gainSettings;
        g.scale = 100000.0f;
        g.angleRadians = SignalSettings.computeAngle(25.6f);
        g.metric = true;
        g.angleDegrees = 25.6f;
        g.maxPower = 128;
        g.frameSize = 512;
        g.zoneCeilings[0] = 502;
        g.zoneCeilings[1] = 502;
        g.zoneCeilings[2] = 502;
        g.zoneCeilings[3] = 502;
        g.zoneFloors[0] = 20;
        g.zoneFloors[1] = 40;
        g.zoneFloors[2] = 60;
        g.zoneFloors[3] = 100;
        g.waveTable = ValueUtils.CurveFactory.create(4);
        g.period = 40000000.0f;
        g.zoneDurations[0] = 2;
        g.zoneDurations[1] = 4;
        g.zoneDurations[2] = 6;
        g.zoneDurations[3] = 10;

        FrameSettings.ExposureSettings e = this.exposureSettings;
        e.mode = 1;
        e.rangeCount = 2;
        e.ranges[0][0] = 6.0f;
        e.ranges[0][1] = 15.0f;
        e.ranges[1][0] = 9.0f;
        e.ranges[1][1] = 20.0f;
        e.ranges[2][0] = 12.0f;
        e.ranges[2][1] = 25.0f;
        e.ranges[3][0] = 15.0f;
        e.ranges[3][1] = 30.0f;
        e.altRangeCount = 2;
        e.altRanges[0][0] = 4.0f;
        e.altRanges[0][1] = 9.0f;
        e.altRanges[1][0] = 9.0f;
        e.altRanges[1][1] = 15.0f;
        e.altRanges[2][0] = 9.0f;
        e.altRanges[2][1] = 20.0f;
        e.altRanges[3][0] = 12.0f;
        e.altRanges[3][1] = 25.0f;
        e.shiftCount = 3;
        e.shifts[0] = 0;
        e.shifts[1] = 7;
        e.shifts[2] = -7;
        e.minScale = 10.0f;
        e.maxScale = 14.0f;

        DeviceProfile.TimingSettings t = this.timingSettings;
        t.mode = 0;
        t.rangeCount = 4;
        t.ranges[0] = 6.0f;
        t.ranges[1] = 12.0f;
        t.ranges[2] = 20.0f;
        t.ranges[3] = 25.0f;
        t.minLevel = 10;
        t.maxLevel = 16;
        t.sampleCount = this.gainSettings.frameSize / 2;
        t.rateCount = 4;
        t.rates[0] = 1250;
        t.rates[1] = 2000;
        t.rates[2] = 3200;
        t.rates[3] = 4000;
        t.rateScale = 6.6666665f;
        t.rateSteps = 16;
        t.shiftCount = 5;
        t.shifts[0] = 0;
        t.shifts[1] = 7;
        t.shifts[2] = 12;
        t.shifts[3] = -7;
        t.shifts[4] = -12;
        t.shiftEnabled = true;
        t.altRangeCount = 4;
        t.altRanges[0] = 6;
        t.altRanges[1] = 12;
        t.altRanges[2] = 20;
        t.altRanges[3] = 25;
        t.altRateCount = 4;
        t.altRates[0] = 1250;
        t.altRates[1] = 2000;
        t.altRates[2] = 3200;
        t.altRates[3] = 4000;
        t.altRateSteps = 8;
        t.altRateScale = 6.6666665f;
        t.altShiftCount = 5;
        t.altShifts[0] = 0;
        t.altShifts[1] = 7;
        t.altShifts[2] = 12;
        t.altShifts[3] = -7;
        t.altShifts[4] = -12;
        t.gainCount = 3;
        t.gains[0] = 255;
        t.gains[1] = 128;
        t.gains[2] = 64;
        t.altShiftEnabled = true;

        applyDefaults();
        super.initialize();
        setRange(40);
        setShiftEnabled(true);

        ChannelMapper map = ChannelMapper.getInstance(null);
        this.lowerLimit = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, -30, map, getLowerLimitKey());
        this.upperLimit = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, 30, map, getUpperLimitKey());
        this.center = map.readInt(getCenterKey(), this.gainSettings.maxPower / 2);
    }

    @Override
    public boolean hasFilter() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public DeviceHost createFrame() {
        Recorder frame = (Recorder)super.createFrame();
        frame.mainBlocks = this.gainSettings.maxPower;
        frame.auxBlocks = 32;
        return frame;
    }

    @Override
    public int getLimit(int axis, boolean aux) {
        if (axis == 0 || axis == 1) {
            return aux ? 77 : 57;
        }
        return 120;
    }

    @Override
    public Filter createFilter() {
        float[] calib = new float[4];
        for (int i = 0; i < 4; i++) {
            calib[i] = getFactor(i);
        }
        return FormatUtils.newMeasureScale(this.gainSettings.maxPower, this.gainSettings.frameSize, 0.2f, 0.122173056f, calib);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buf = new SignalBuffer();
        buf.smoothed = false;
        buf.offset = 2;
        return buf;
    }
}
