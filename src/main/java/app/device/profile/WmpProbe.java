package app.device.profile;

public class WmpProbe extends BasicProfile
{

  public WmpProbe(String s)
  {
    super(s);
    setProbeCode("WMP");
    program.scale = 16.0F;
    program.angleRadians = 1.3962634F;
    program.metric = false;
    program.angleDegrees = 0.0F;
    program.maxPower = 128;
    program.frameSize = 512;
    program.zoneCeilings[0] = 280;
    program.zoneCeilings[1] = 392;
    program.zoneCeilings[2] = 450;
    program.zoneCeilings[3] = 512;
    program.zoneFloors[0] = 100;
    program.zoneFloors[1] = 140;
    program.zoneFloors[2] = 160;
    program.zoneFloors[3] = 180;
    program.waveTable = Buffers.CurveFactory.createShaped(-0.026D, 1.0D, 0.27450980392156865D, 1.05D);
    program.period = 2.222222E06F;
    program.zoneDurations[0] = 1;
    program.zoneDurations[1] = 1;
    program.zoneDurations[2] = 1;
    program.zoneDurations[3] = 1;
  }

  @Override
  public DeviceHost createFrame()
  {
    CameraController controller = new CameraController();
    controller.profile = this;
    UdpFrameReceiver receiver = new UdpFrameReceiver(controller);
    receiver.buffer = new FrameBuffer2();
    receiver.buffer.owner = receiver;
    UdpFrameReceiver.deviceAddress = "203.0.113.1";
    controller.setReceiver(receiver);
    controller.setCenter(this.program.maxPower / 2);
    return controller;
  }

  @Override
  public boolean isWideband()
  {
    return true;
  }
}
