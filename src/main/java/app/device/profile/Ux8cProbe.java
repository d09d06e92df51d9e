package app.device.profile;

import app.util.format.FormatUtils;

public class Ux8cProbe extends DualModeDevice
{
  public Ux8cProbe(String deviceName)
  {
    super(deviceName);
    if (deviceName.startsWith("UX-8C "))
    {
      setProbeCode("UXP");
      int spacePos = name.indexOf(" ");
      StringBuilder builder = new StringBuilder();
      FormatUtils.appendRange(deviceName, 0, spacePos, builder, "A");
      String suffix = FormatUtils.appendSubstring(deviceName, spacePos, builder);
      builder = new StringBuilder();
      FormatUtils.appendRange(deviceName, 0, spacePos, builder, "B");
      String alternateSuffix = FormatUtils.appendSubstring(deviceName, spacePos, builder);
      primary = new UxProfile(suffix);
      secondary = new UxEightDevice(alternateSuffix);
      setMode(0);
    }
  }

  @Override
  public BaseProfile duplicate()
  {
    DualModeDevice newDevice = new Ux8cProbe(name);
    newDevice.mode = mode;
    ((UxProfile)newDevice.primary).setPaoOn(((UxProfile)primary).paoOn);
    newDevice.setMode(mode);
    return newDevice;
  }

  @Override
  public boolean isDualChannel()
  {
    return true;
  }

  @Override
  public boolean isWideband()
  {
    return true;
  }

  @Override
  public DeviceHost createFrame()
  {
    PaDevice newDevice = new PaDevice();
    BModeState state = (BModeState)active.createFrame();
    newDevice.decoder = state.decoder;
    newDevice.x = state.x;
    newDevice.y = state.y;
    newDevice.config = state.config;
    newDevice.frameState = state.copyFrameState();
    newDevice.profile = this;
    newDevice.setCenter(active.program.maxPower / 2);
    return newDevice;
  }
}
