package app.device.profile;

public class WhpModel extends ProfileBase {
    public WhpModel(String str) {
        super(str);
        setLabel("WHP");
        this.gainSettings.scale = 100000.0f;
        this.gainSettings.angleRadians = SignalSettings.computeAngle(25.6f);
        this.gainSettings.metric = true;
        this.gainSettings.angleDegrees = 25.6f;
        this.gainSettings.maxPower = 128;
        this.gainSettings.frameSize = 512;
        this.gainSettings.zoneCeilings[0] = 512;
        this.gainSettings.zoneCeilings[1] = 512;
        this.gainSettings.zoneCeilings[2] = 512;
        this.gainSettings.zoneCeilings[3] = 512;
        this.gainSettings.zoneFloors[0] = 20;
        this.gainSettings.zoneFloors[1] = 30;
        this.gainSettings.zoneFloors[2] = 40;
        this.gainSettings.zoneFloors[3] = 50;
        this.gainSettings.waveTable = ValueUtils.CurveFactory.createScaled(1.0f);
        this.gainSettings.period = 50000000.0f;
        this.gainSettings.zoneDurations[0] = 3;
        this.gainSettings.zoneDurations[1] = 4;
        this.gainSettings.zoneDurations[2] = 5;
        this.gainSettings.zoneDurations[3] = 7;
        refreshDefaults();
    }
}
