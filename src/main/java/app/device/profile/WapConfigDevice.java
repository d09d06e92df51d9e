package app.device.profile;

import app.util.format.FormatUtils;

public class WapConfigDevice extends DeviceProfile {

    public WapConfigDevice(String model) {
        super(model);

        setType("WAP");

        SignalSettings.GainSettings g = this.gainSettings;
        g.scale = 60.0f;
        g.angleRadians = 1.0471976f;
        g.metric = false;
        g.maxPower = 160;
        g.frameSize = 512;
        g.zoneCeilings[0] = 512;
        g.zoneCeilings[1] = 512;
        g.zoneCeilings[2] = 512;
        g.zoneCeilings[3] = 512;
        g.zoneFloors[0] = 90;
        g.zoneFloors[1] = 160;
        g.zoneFloors[2] = 220;
        g.zoneFloors[3] = 305;
        g.waveTable = ValueUtils.CurveFactory.create(4);
        g.period = 40000000.0f;
        g.zoneDurations[0] = 9;
        g.zoneDurations[1] = 16;
        g.zoneDurations[2] = 22;
        g.zoneDurations[3] = 31;

        FrameSettings.ExposureSettings e = this.exposureSettings;
        e.rangeCount = 1;
        e.ranges[0][0] = 40.0f;
        e.ranges[1][0] = 60.0f;
        e.ranges[2][0] = 80.0f;
        e.ranges[3][0] = 100.0f;
        e.altRangeCount = 1;
        e.altRanges[0][0] = 40.0f;
        e.altRanges[1][0] = 60.0f;
        e.altRanges[2][0] = 80.0f;
        e.altRanges[3][0] = 100.0f;
        e.minScale = 3.2f;
        e.maxScale = 5.0f;

        DeviceProfile.TimingSettings t = this.timingSettings;
        t.rangeCount = 4;
        t.ranges[0] = 40.0f;
        t.ranges[1] = 60.0f;
        t.ranges[2] = 80.0f;
        t.ranges[3] = 100.0f;
        t.minLevel = 10;
        t.maxLevel = 16;
        t.sampleCount = this.gainSettings.frameSize / 3;
        t.rateCount = 4;
        t.rates[0] = 1000;
        t.rates[1] = 1250;
        t.rates[2] = 1600;
        t.rates[3] = 2000;
        t.rateScale = 2.5f;
        t.rateSteps = 16;
        t.shiftCount = 1;
        t.shifts[0] = 0;
        t.shiftEnabled = false;
        t.altRangeCount = 4;
        t.altRanges[0] = 40;
        t.altRanges[1] = 60;
        t.altRanges[2] = 80;
        t.altRanges[3] = 100;
        t.altRateCount = 4;
        t.altRates[0] = 1250;
        t.altRates[1] = 1600;
        t.altRates[2] = 2000;
        t.altRates[3] = 2500;
        t.altRateSteps = 8;
        t.altRateScale = 2.5f;
        t.altShiftCount = 1;
        t.altShifts[0] = 0;
        t.gainCount = 3;
        t.gains[0] = 255;
        t.gains[1] = 128;
        t.gains[2] = 64;
        t.altShiftEnabled = false;

        applyDefaults();
        super.initialize();
        setRange(40);
        setShiftEnabled(false);

        ChannelMapper map = ChannelMapper.getInstance(null);
        this.lowerLimit = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, -30, map, getLowerLimitKey());
        this.upperLimit = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, 30, map, getUpperLimitKey());
        this.center = map.readInt(getCenterKey(), this.gainSettings.maxPower / 2);
    }

    @Override
    public CalibrationData createCalibration() {
        CalibrationData cal = new CalibrationData();
        cal.size = this.gainSettings.frameSize;
        cal.center = cal.size / 2;
        cal.enabled = true;
        cal.visible = true;
        cal.active = true;
        return cal;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public int getTypeCode() {
        return 1;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buf = new SignalBuffer();
        buf.smoothed = true;
        return buf;
    }
}
