package app.device.profile;

// SL-2. No class of its own survived: written like its sibling SL-1 (ProfileWlp, same base, exponent curve), with the
// SL-2 geometry of the SL-2S/SL-2T classes (WlpModel, WlpProfile2).
public class SlTwoProfile extends BaseProfile {
   public SlTwoProfile(String model) {
      super(model);
      this.setLabel("WLP");
      this.settings.scale = 100000.0F;
      this.settings.angleRadians = Program.computeAngle(38.4F);
      this.settings.metric = true;
      this.settings.angleDegrees = 38.4F;
      this.settings.maxPower = 128;
      this.settings.frameSize = 512;
      this.settings.zoneCeilings[0] = 512;
      this.settings.zoneCeilings[1] = 512;
      this.settings.zoneCeilings[2] = 512;
      this.settings.zoneCeilings[3] = 512;
      this.settings.zoneFloors[0] = 20;
      this.settings.zoneFloors[1] = 30;
      this.settings.zoneFloors[2] = 40;
      this.settings.zoneFloors[3] = 55;
      this.settings.waveTable = CurveFactory.create(1.3F);
      this.settings.period = 50000000.0F;
      this.settings.zoneDurations[0] = 3;
      this.settings.zoneDurations[1] = 4;
      this.settings.zoneDurations[2] = 5;
      this.settings.zoneDurations[3] = 7;
      this.onUpdate();
   }
}
