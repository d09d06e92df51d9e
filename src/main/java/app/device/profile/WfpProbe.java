package app.device.profile;

public class WfpProbe extends BasicProfile
{

  public WfpProbe(String s)
  {
    super(s);
    setProbeCode("WFP");
    program.scale = 100000.0F;
    program.angleRadians = Program.computeAngle(38.4F);
    program.metric = true;
    program.angleDegrees = 38.4F;
    program.maxPower = 128;
    program.frameSize = 512;
    program.zoneCeilings[0] = 512;
    program.zoneCeilings[1] = 512;
    program.zoneCeilings[2] = 512;
    program.zoneCeilings[3] = 512;
    program.zoneFloors[0] = 45;
    program.zoneFloors[1] = 80;
    program.zoneFloors[2] = 100;
    program.zoneFloors[3] = 120;
    program.waveTable = Buffers.CurveFactory.createScaled(1.1F);
    program.period = 5.0E7F;
    program.zoneDurations[0] = 6;
    program.zoneDurations[1] = 10;
    program.zoneDurations[2] = 13;
    program.zoneDurations[3] = 15;
  }
}
