package app.device.profile;

import app.util.format.FormatUtils;

public class Sx1caScanPreset extends DeviceProfile {

    public Sx1caScanPreset(String class_name) {
        super(class_name);
        if (!class_name.startsWith("SX-1CA ")) {
            return;
        }

        setLabel("WAP");

        this.settings.scale = 60;
        this.settings.angleRadians = 1.0471976F;
        this.settings.metric = false;
        this.settings.maxPower = 160;
        this.settings.frameSize = 1<<9;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;

        this.settings.zoneFloors[0] = 90;
        this.settings.zoneFloors[1] = (1<<9)*5/16;
        this.settings.zoneFloors[2] = 220;
        this.settings.zoneFloors[3] = (1<<9)*305/512;
        this.settings.waveTable = CurveFactory.create(4);
        this.settings.period = 4E07F;

        this.settings.zoneDurations[0] = 9;
        this.settings.zoneDurations[1] = 16;
        this.settings.zoneDurations[2] = 22;
        this.settings.zoneDurations[3] = 31;

        this.exposure.rangeCount = 1;
        this.exposure.ranges[0][0] = 40;
        this.exposure.ranges[1][0] = 60;
        this.exposure.ranges[2][0] = 80;
        this.exposure.ranges[3][0] = 100;
        this.exposure.altRangeCount = 1;
        this.exposure.altRanges[0][0] = 40;
        this.exposure.altRanges[1][0] = 60;
        this.exposure.altRanges[2][0] = 80;
        this.exposure.altRanges[3][0] = 100;
        this.exposure.lowerGain = 3.2f;
        this.exposure.upperGain = 5;

        this.timing.primaryScaleCount = 4;
        this.timing.primaryScales[0] = 40;
        this.timing.primaryScales[1] = 60;
        this.timing.primaryScales[2] = 80;
        this.timing.primaryScales[3] = 100;
        this.timing.packetSize = 10;
        this.timing.lineCount = 16;
        this.timing.sampleCount = this.settings.frameSize/3;
        this.timing.primaryRateCount = 4;
        this.timing.primaryRates[0] = 1000;
        this.timing.primaryRates[1] = 1250;
        this.timing.primaryRates[2] = 1600;
        this.timing.primaryRates[3] = 2000;
        this.timing.primaryRateFactor = 10f/3;
        this.timing.primaryFilterLength = 16;
        this.timing.primaryOffsetCount = 1;
        this.timing.primaryOffsets[0] = 0;
        this.timing.primaryInverted = false;

        this.timing.secondaryScaleCount = 4;
        this.timing.secondaryScales[0] = 40;
        this.timing.secondaryScales[1] = 60;
        this.timing.secondaryScales[2] = 80;
        this.timing.secondaryScales[3] = 100;
        this.timing.secondaryRateCount = 4;
        this.timing.secondaryRates[0] = 1250;
        this.timing.secondaryRates[1] = 1600;
        this.timing.secondaryRates[2] = 2000;
        this.timing.secondaryRates[3] = 2500;

        this.timing.secondaryFilterLength = 8;
        this.timing.secondaryRateFactor = 10f/3;
        this.timing.secondaryOffsetCount = 1;
        this.timing.secondaryOffsets[0] = 0;
        this.timing.levelCount = 3;
        this.timing.levels[0] = (1<<8)-1;
        this.timing.levels[1] = (1<<7);
        this.timing.levels[2] = (1<<6);
        this.timing.secondaryInverted = false;
        this.finishSetup();
        super.setupDefaults();
        this.setLimit(40);
        this.setActive(false);
        ChannelMapper map = ChannelMapper.create(null);
        this.leftScale = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, map, this.getPrimaryName());
        this.rightScale = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, map, this.getSecondaryName());
        this.channelMap = map.map(this.getSourceName(), this.settings.maxPower/2);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public CalibrationData createCalibrationData() {
        CalibrationData proto = new CalibrationData();
        proto.centre = (proto.width = this.settings.frameSize) / 2;
        proto.useGain = true;
        proto.useOffset = true;
        proto.useDelay = true;
        return  proto;
    }

    @Override
    public int getChannelCount() {
        return 1;
    }


    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer proto = new SignalBuffer();
        proto.smoothed = true;
        return  proto;
    }
}
