package app.device.profile;

import app.util.format.FormatUtils;

public class UxEightDevice extends DeviceProfile {

    public UxEightDevice(String serialNumber) {
        super(serialNumber);

        if (serialNumber.startsWith("UX-8CB ") || serialNumber.startsWith("UX-8PB ")) {
            setType("WLP");

            SignalSettings.GainSettings g = this.gainSettings;
            g.scale = 10000.0f * 10.0f;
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
            e.rangeCount = 2;
            e.ranges[0][0] = 6.0f;
            e.ranges[0][1] = 15.0f;
            e.ranges[1][0] = 10.0f;
            e.ranges[1][1] = 20.0f;
            e.ranges[2][0] = 15.0f;
            e.ranges[2][1] = 30.0f;
            e.ranges[3][0] = 20.0f;
            e.ranges[3][1] = 40.0f;
            e.altRangeCount = 2;
            e.altRanges[0][0] = 6.0f;
            e.altRanges[0][1] = 10.0f;
            e.altRanges[1][0] = 10.0f;
            e.altRanges[1][1] = 20.0f;
            e.altRanges[2][0] = 15.0f;
            e.altRanges[2][1] = 25.0f;
            e.altRanges[3][0] = 15.0f;
            e.altRanges[3][1] = 30.0f;
            e.minScale = 7.5f;
            e.maxScale = 10.0f;

            DeviceProfile.TimingSettings t = this.timingSettings;
            t.rangeCount = 4;
            t.ranges[0] = 10.0f;
            t.ranges[1] = 15.0f;
            t.ranges[2] = 25.0f;
            t.ranges[3] = 35.0f;
            t.minLevel = 10;
            t.maxLevel = 16;
            t.sampleCount = this.gainSettings.frameSize / 2;
            t.rateCount = 4;
            t.rates[0] = 1250;
            t.rates[1] = 2000;
            t.rates[2] = 3200;
            t.rates[3] = 4000;
            t.rateScale = 5.0f;
            t.rateSteps = 16;
            t.shiftCount = 5;
            t.shifts[0] = 0;
            t.shifts[1] = 7;
            t.shifts[2] = 12;
            t.shifts[3] = -7;
            t.shifts[4] = -12;
            t.shiftEnabled = true;
            t.altRangeCount = 4;
            t.altRanges[0] = 10;
            t.altRanges[1] = 15;
            t.altRanges[2] = 25;
            t.altRanges[3] = 35;
            t.altRateCount = 8;
            t.altRates[0] = 1250;
            t.altRates[1] = 2000;
            t.altRates[2] = 3200;
            t.altRates[3] = 4000;
            t.altRates[4] = 2500;
            t.altRates[5] = 4000;
            t.altRates[6] = 6400;
            t.altRates[7] = 8000;
            t.altRateSteps = 8;
            t.altRateScale = 5.0f;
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
        buf.offset = 2;
        return buf;
    }
}
