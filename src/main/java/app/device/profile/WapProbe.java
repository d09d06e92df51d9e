package app.device.profile;

import app.device.remote.RemoteService;
import app.util.format.FormatUtils;

public class WapProbe extends BaseColorMode
{

  public WapProbe(String s)
  {
    super(s);
    setLabel("WAP");
    settings.scale = 60.0F;
    settings.angleRadians = 1.0471976F;
    settings.metric = false;
    settings.angleDegrees = 0.0F;
    settings.maxPower = 160;
    settings.frameSize = 512;
    settings.zoneCeilings[0] = 512;
    settings.zoneCeilings[1] = 512;
    settings.zoneCeilings[2] = 512;
    settings.zoneCeilings[3] = 512;
    settings.zoneFloors[0] = 90;
    settings.zoneFloors[1] = 160;
    settings.zoneFloors[2] = 220;
    settings.zoneFloors[3] = 305;
    settings.waveTable = CurveFactory.create(5);
    settings.period = 4.0E7F;
    settings.zoneDurations[0] = 9;
    settings.zoneDurations[1] = 16;
    settings.zoneDurations[2] = 22;
    settings.zoneDurations[3] = 31;
    channelSettings.focusCount = 2;
    channelSettings.focusDepths[0][0] = 30.0F;
    channelSettings.focusDepths[0][1] = 60.0F;
    channelSettings.focusDepths[1][0] = 40.0F;
    channelSettings.focusDepths[1][1] = 80.0F;
    channelSettings.focusDepths[2][0] = 40.0F;
    channelSettings.focusDepths[2][1] = 100.0F;
    channelSettings.focusDepths[3][0] = 40.0F;
    channelSettings.focusDepths[3][1] = 120.0F;
    channelSettings.secondaryFocusCount = 1;
    channelSettings.secondaryFocusDepths[0][0] = 40.0F;
    channelSettings.secondaryFocusDepths[1][0] = 60.0F;
    channelSettings.secondaryFocusDepths[2][0] = 80.0F;
    channelSettings.secondaryFocusDepths[3][0] = 120.0F;
    channelSettings.frequency = 3.2F;
    channelSettings.maxFrequency = 5.0F;
    colorSettings.mode = 4;
    colorSettings.curve[0] = 40.0F;
    colorSettings.curve[1] = 60.0F;
    colorSettings.curve[2] = 80.0F;
    colorSettings.curve[3] = 120.0F;
    colorSettings.range = 2000;
    colorSettings.thresholds[0] = 2000;
    colorSettings.thresholds[1] = 2000;
    colorSettings.thresholds[2] = 1600;
    colorSettings.thresholds[3] = 1600;
    colorSettings.gain = 2.5F;
    colorSettings.enabled = false;
    colorSettings.active = false;
    PreferenceStore localSettingsStore = PreferenceStore.getInstance(null);
    String startKey = lineStartKey();
    bcLineStart = localSettingsStore.getInt(startKey, settings.maxPower / 2 - 16);
    String endKey = lineEndKey();
    bcLineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 16, localSettingsStore, endKey);
    String posKey = linePosKey();
    bdLinePos = localSettingsStore.getInt(posKey, settings.maxPower / 2);
    bdDynamicRange = 60;
    RemoteService.Client.Relay sink = Program.sink;
    if (sink != null)
    {
      String profileLabel = this.label;
      String rangeText = FormatUtils.concat("", 60);
      sink.record(profileLabel, "COLOR_BD_DYNAMIC_RANGE", rangeText);
    }
    onUpdate();
  }

  @Override
  public Session createSession()
  {
    Session host = new MedianFilter();
    FrameDecoder decoder = new FrameDecoder(this.settings.maxPower, 32);
    decoder.flipVertical = true;
    host.canvas = decoder;
    host.program = this;
    host.setLevel(this.settings.maxPower / 2);
    return host;
  }
}
