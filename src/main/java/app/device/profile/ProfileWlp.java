package app.device.profile;

public class ProfileWlp extends ProfileBase {
   public ProfileWlp(String model) {
      super(model);
      this.setCode("WLP");
      this.gain.scale = 100000.0F;
      this.gain.angleRadians = SignalSettings.computeAngle(38.4F);
      this.gain.metric = true;
      this.gain.angleDegrees = 38.4F;
      this.gain.maxPower = 128;
      this.gain.frameSize = 512;
      this.gain.zoneCeilings[0] = 512;
      this.gain.zoneCeilings[1] = 512;
      this.gain.zoneCeilings[2] = 512;
      this.gain.zoneCeilings[3] = 512;
      this.gain.zoneFloors[0] = 40;
      this.gain.zoneFloors[1] = 60;
      this.gain.zoneFloors[2] = 80;
      this.gain.zoneFloors[3] = 100;
      this.gain.waveTable = ValueUtils.CurveFactory.withScale(1.3F);
      this.gain.period = 50000000.0F;
      this.gain.zoneDurations[0] = 5;
      this.gain.zoneDurations[1] = 8;
      this.gain.zoneDurations[2] = 10;
      this.gain.zoneDurations[3] = 13;
      this.buildSettings();
   }
}
