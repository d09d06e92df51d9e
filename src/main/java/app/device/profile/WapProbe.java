package app.device.profile;

import app.core.ui.PrefsInstance;
import app.util.format.FormatUtils;

public class WapProbe extends BaseColorMode
{

  public WapProbe(String s)
  {
    super(s);
    setProbeCode("WAP");
    program.scale = 60.0F;
    program.angleRadians = 1.0471976F;
    program.metric = false;
    program.angleDegrees = 0.0F;
    program.maxPower = 160;
    program.frameSize = 512;
    program.zoneCeilings[0] = 512;
    program.zoneCeilings[1] = 512;
    program.zoneCeilings[2] = 512;
    program.zoneCeilings[3] = 512;
    program.zoneFloors[0] = 90;
    program.zoneFloors[1] = 160;
    program.zoneFloors[2] = 220;
    program.zoneFloors[3] = 305;
    program.waveTable = Buffers.CurveFactory.createIndexed(5);
    program.period = 4.0E7F;
    program.zoneDurations[0] = 9;
    program.zoneDurations[1] = 16;
    program.zoneDurations[2] = 22;
    program.zoneDurations[3] = 31;
    channel.secondaryMode = 2;
    channel.ceilingPairs[0][0] = 30.0F;
    channel.ceilingPairs[0][1] = 60.0F;
    channel.ceilingPairs[1][0] = 40.0F;
    channel.ceilingPairs[1][1] = 80.0F;
    channel.ceilingPairs[2][0] = 40.0F;
    channel.ceilingPairs[2][1] = 100.0F;
    channel.ceilingPairs[3][0] = 40.0F;
    channel.ceilingPairs[3][1] = 120.0F;
    channel.ceilingCount = 1;
    channel.floorPairs[0][0] = 40.0F;
    channel.floorPairs[1][0] = 60.0F;
    channel.floorPairs[2][0] = 80.0F;
    channel.floorPairs[3][0] = 120.0F;
    channel.startGain = 3.2F;
    channel.endGain = 5.0F;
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
    SettingsStore localSettingsStore = SettingsStore.getInstance(null);
    String startKey = lineStartKey();
    bcLineStart = localSettingsStore.getInt(startKey, program.maxPower / 2 - 16);
    String endKey = lineEndKey();
    bcLineEnd = FormatUtils.loadScaledInt(program.maxPower, 2, 16, localSettingsStore, endKey);
    String posKey = linePosKey();
    bdLinePos = localSettingsStore.getInt(posKey, program.maxPower / 2);
    bdDynamicRange = 60;
    ValueSink sink = Program.sink;
    if (sink != null)
    {
      String profileLabel = this.label;
      String rangeText = FormatUtils.concat("", 60);
      ((PrefsInstance.Store.Writer)sink).putValue(profileLabel, "COLOR_BD_DYNAMIC_RANGE", rangeText);
    }
    loadSettings();
  }

  @Override
  public DeviceHost createFrame()
  {
    DeviceHost host = new MedianFilter();
    FrameDecoder decoder = new FrameDecoder(this.program.maxPower, 32);
    decoder.flipVertical = true;
    host.decoder = decoder;
    host.profile = this;
    host.setCenter(this.program.maxPower / 2);
    return host;
  }
}
