/*
 * Sets a metric profile labelled WFP with a 128 maxPower, a 512-sample frame and four zone
 * ceilings, floors, durations and a wave table. The angle in radians comes from
 * Program.computeAngle(38.4F), and the same 38.4 is stored as degrees.
 */
package app.device.profile;

public class WfpScanPreset extends BaseProfile {

    public WfpScanPreset(String class_name) {
        super(class_name);
        setLabel("WFP");

        this.settings.scale = 100000;
        this.settings.angleRadians = Program.computeAngle(38.4F);
        this.settings.metric = true;
        this.settings.angleDegrees = (float) 38.4;
        this.settings.maxPower = 128;
        // 128<<2 = 512, so frameSize follows maxPower.
        this.settings.frameSize = this.settings.maxPower<<2;
        this.settings.zoneCeilings[0] = this.settings.frameSize;
        this.settings.zoneCeilings[1] = this.settings.frameSize;
        // Only this third ceiling is reduced: 512-117 = 395.
        this.settings.zoneCeilings[2] = this.settings.frameSize - 117;
        this.settings.zoneCeilings[3] = this.settings.frameSize;

        this.settings.zoneFloors[0] = 45;
        this.settings.zoneFloors[1] = 60;
        this.settings.zoneFloors[2] = 80;
        this.settings.zoneFloors[3] = 120;
        this.settings.waveTable = CurveFactory.create(1.1f);
        this.settings.period = 5E07F;
        this.settings.zoneDurations[0] = 6;
        this.settings.zoneDurations[1] = 8;
        this.settings.zoneDurations[2] = 13;
        this.settings.zoneDurations[3] = 15;
    }
}
