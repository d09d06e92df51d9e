package app.device.profile;

public class WspScanPreset extends FrameSettings {

    public WspScanPreset(String class_name) {
        super(class_name);
        setLabel("WSP");

        this.settings.scale = 60;
        this.settings.angleRadians = 1.0471976F;
        this.settings.metric = false;
        this.settings.angleDegrees = 0;
        this.settings.maxPower = 128;
        this.settings.frameSize = 1<<9;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;

        this.settings.zoneFloors[0] = 90;
        this.settings.zoneFloors[1] = (1<<9)*60/256;
        this.settings.zoneFloors[2] = (1<<9)*160/512;
        this.settings.zoneFloors[3] = (1<<9)*200/512;

        this.settings.waveTable = CurveFactory.create(5);
        this.settings.period = 5E07F;

        this.settings.zoneDurations[0] = 11;
        this.settings.zoneDurations[1] = 16;
        this.settings.zoneDurations[2] = 20;
        this.settings.zoneDurations[3] = 25;

        this.exposure.rangeCount = 2;
        this.exposure.ranges[0][0] = 20;
        this.exposure.ranges[0][1] = 60;
        this.exposure.ranges[1][0] = 30;
        this.exposure.ranges[1][1] = 70;
        this.exposure.ranges[2][0] = 40;
        this.exposure.ranges[2][1] = 80;
        this.exposure.ranges[3][0] = 50;
        this.exposure.ranges[3][1] = 100;

        this.exposure.altRangeCount = 2;
        this.exposure.altRanges[0][0] = 20;
        this.exposure.altRanges[0][1] = 60;
        this.exposure.altRanges[1][0] = 30;
        this.exposure.altRanges[1][1] = 70;
        this.exposure.altRanges[2][0] = 40;
        this.exposure.altRanges[2][1] = 80;
        this.exposure.altRanges[3][0] = 50;
        this.exposure.altRanges[3][1] = 100;
        this.exposure.lowerGain = 3.2f;
        this.exposure.upperGain = 5;

        this.finishSetup();
    }

}
