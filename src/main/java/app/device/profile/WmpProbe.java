package app.device.profile;

public class WmpProbe extends BaseProfile
{

  public WmpProbe(String s)
  {
    super(s);
    setLabel("WMP");
    settings.scale = 16.0F;
    settings.angleRadians = 1.3962634F;
    settings.metric = false;
    settings.angleDegrees = 0.0F;
    settings.maxPower = 128;
    settings.frameSize = 512;
    settings.zoneCeilings[0] = 280;
    settings.zoneCeilings[1] = 392;
    settings.zoneCeilings[2] = 450;
    settings.zoneCeilings[3] = 512;
    settings.zoneFloors[0] = 100;
    settings.zoneFloors[1] = 140;
    settings.zoneFloors[2] = 160;
    settings.zoneFloors[3] = 180;
    settings.waveTable = CurveFactory.create(-0.026D, 1.0D, 0.27450980392156865D, 1.05D);
    settings.period = 2.222222E06F;
    settings.zoneDurations[0] = 1;
    settings.zoneDurations[1] = 1;
    settings.zoneDurations[2] = 1;
    settings.zoneDurations[3] = 1;
  }

  @Override
  public Session createSession()
  {
    CameraController controller = new CameraController();
    controller.program = this;
    UdpFrameReceiver receiver = new UdpFrameReceiver(controller);
    receiver.frameAssembler = new FrameBuffer2();
    receiver.frameAssembler.listener = receiver;
    UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.1");
    controller.attachConnection(receiver);
    controller.setLevel(this.settings.maxPower / 2);
    return controller;
  }

  public boolean isWideband()
  {
    return true;
  }
}
