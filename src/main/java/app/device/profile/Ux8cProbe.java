package app.device.profile;

import app.util.format.FormatUtils;

public class Ux8cProbe extends DualModeDevice
{
  public Ux8cProbe(String deviceName)
  {
    super(deviceName);
    if (deviceName.startsWith("UX-8C "))
    {
      setLabel("UXP");
      int spacePos = code.indexOf(" ");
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
  public BaseProfile copy()
  {
    DualModeDevice newDevice = new Ux8cProbe(code);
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

  public boolean isWideband()
  {
    return true;
  }

  @Override
  public Session createSession()
  {
    PaDevice newDevice = new PaDevice();
    BModeState state = (BModeState)active.createSession();
    newDevice.canvas = state.canvas;
    newDevice.reorder = state.reorder;
    newDevice.filter = state.filter;
    newDevice.signalBuffer = state.signalBuffer;
    newDevice.channelCount = state.getChannelCount();
    newDevice.program = this;
    newDevice.setLevel(active.settings.maxPower / 2);
    return newDevice;
  }
}
