/*
 * Fixed preset applied to every code, since there is no prefix check: metric, an angle of 25.6,
 * low zone floors and short durations, ending with onUpdate.
 */
package app.device.profile;

public class WhpModel extends BaseProfile {
    public WhpModel(String str) {
        super(str);
        setLabel("WHP");
        this.settings.scale = 100000.0f;
        // angleRadians is derived from 25.6 by Program.computeAngle, while angleDegrees stores
        // 25.6 directly, so changing one means changing both.
        this.settings.angleRadians = Program.computeAngle(25.6f);
        this.settings.metric = true;
        this.settings.angleDegrees = 25.6f;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 20;
        this.settings.zoneFloors[1] = 30;
        this.settings.zoneFloors[2] = 40;
        this.settings.zoneFloors[3] = 50;
        this.settings.waveTable = CurveFactory.create(1.0f);
        this.settings.period = 50000000.0f;
        this.settings.zoneDurations[0] = 3;
        this.settings.zoneDurations[1] = 4;
        this.settings.zoneDurations[2] = 5;
        this.settings.zoneDurations[3] = 7;
        onUpdate();
    }
}
