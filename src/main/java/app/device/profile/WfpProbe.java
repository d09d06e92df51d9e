package app.device.profile;

public class WfpProbe extends BaseProfile
{

  public WfpProbe(String s)
  {
    super(s);
    setLabel("WFP");
    settings.scale = 100000.0F;
    settings.angleRadians = Program.computeAngle(38.4F);
    settings.metric = true;
    settings.angleDegrees = 38.4F;
    settings.maxPower = 128;
    settings.frameSize = 512;
    settings.zoneCeilings[0] = 512;
    settings.zoneCeilings[1] = 512;
    settings.zoneCeilings[2] = 512;
    settings.zoneCeilings[3] = 512;
    settings.zoneFloors[0] = 45;
    settings.zoneFloors[1] = 80;
    settings.zoneFloors[2] = 100;
    settings.zoneFloors[3] = 120;
    settings.waveTable = CurveFactory.create(1.1F);
    settings.period = 5.0E7F;
    settings.zoneDurations[0] = 6;
    settings.zoneDurations[1] = 10;
    settings.zoneDurations[2] = 13;
    settings.zoneDurations[3] = 15;
  }
}
