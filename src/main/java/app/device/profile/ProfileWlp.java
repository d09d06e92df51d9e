package app.device.profile;

public class ProfileWlp extends BaseProfile {
   public ProfileWlp(String model) {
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
      this.settings.zoneFloors[0] = 40;
      this.settings.zoneFloors[1] = 60;
      this.settings.zoneFloors[2] = 80;
      this.settings.zoneFloors[3] = 100;
      this.settings.waveTable = CurveFactory.create(1.3F);
      this.settings.period = 50000000.0F;
      this.settings.zoneDurations[0] = 5;
      this.settings.zoneDurations[1] = 8;
      this.settings.zoneDurations[2] = 10;
      this.settings.zoneDurations[3] = 13;
      this.onUpdate();
   }
}
