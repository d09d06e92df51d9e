package app.device.profile;

import app.util.format.FormatUtils;

public class SxProbe extends BaseProfile
{

  public SxProbe(String s)
  {
    super(s);
    if ((!s.startsWith("SX-1CB ")) && (!s.startsWith("SX-1CSB ")) && (!s.startsWith("SX-1CTB ")) && (!s.startsWith("SX-8CTB ")) && (!s.startsWith("SX-2CB ")) && (!s.startsWith("SX-2CSB ")) && (!s.startsWith("SX-2CTB ")))
    {
      return;
    }
    else
    {
      setLabel("WLP");
      settings.scale = 100000.0F;
      settings.angleRadians = Program.computeAngle(38.4F);
      settings.metric = true;
      settings.angleDegrees = 38.4F;
      settings.maxPower = 128;
      settings.frameSize = 512;
      settings.zoneCeilings[0] = 502;
      settings.zoneCeilings[1] = 502;
      settings.zoneCeilings[2] = 502;
      settings.zoneCeilings[3] = 502;
      settings.zoneFloors[0] = 20;
      settings.zoneFloors[1] = 40;
      settings.zoneFloors[2] = 60;
      settings.zoneFloors[3] = 80;
      settings.waveTable = CurveFactory.create(4);
      settings.period = 40000000.0F;
      settings.zoneDurations[0] = 2;
      settings.zoneDurations[1] = 4;
      settings.zoneDurations[2] = 6;
      settings.zoneDurations[3] = 8;
      channelSettings.focusCount = 2;
      channelSettings.focusDepths[0][0] = 6.0F;
      channelSettings.focusDepths[0][1] = 15.0F;
      channelSettings.focusDepths[1][0] = 9.0F;
      channelSettings.focusDepths[1][1] = 20.0F;
      channelSettings.focusDepths[2][0] = 12.0F;
      channelSettings.focusDepths[2][1] = 25.0F;
      channelSettings.focusDepths[3][0] = 15.0F;
      channelSettings.focusDepths[3][1] = 30.0F;
      channelSettings.secondaryFocusCount = 2;
      channelSettings.secondaryFocusDepths[0][0] = 4.0F;
      channelSettings.secondaryFocusDepths[0][1] = 9.0F;
      channelSettings.secondaryFocusDepths[1][0] = 9.0F;
      channelSettings.secondaryFocusDepths[1][1] = 15.0F;
      channelSettings.secondaryFocusDepths[2][0] = 9.0F;
      channelSettings.secondaryFocusDepths[2][1] = 20.0F;
      channelSettings.secondaryFocusDepths[3][0] = 12.0F;
      channelSettings.secondaryFocusDepths[3][1] = 25.0F;
      channelSettings.frequency = 7.5F;
      channelSettings.maxFrequency = 10.0F;
      advancedSettings.colorDepthCount = 4;
      advancedSettings.colorDepths[0] = 6.0F;
      advancedSettings.colorDepths[1] = 12.0F;
      advancedSettings.colorDepths[2] = 20.0F;
      advancedSettings.colorDepths[3] = 25.0F;
      advancedSettings.colorLineStep = 10;
      advancedSettings.colorEnsemble = 16;
      advancedSettings.colorSamples = (settings.frameSize / 2);
      advancedSettings.colorPrfCount = 4;
      advancedSettings.colorPrfs[0] = 1250;
      advancedSettings.colorPrfs[1] = 2000;
      advancedSettings.colorPrfs[2] = 3200;
      advancedSettings.colorPrfs[3] = 4000;
      advancedSettings.colorFrequency = 6.6666665F;
      advancedSettings.colorPacketSize = 16;
      advancedSettings.colorSteeringCount = 5;
      advancedSettings.colorSteeringAngles[0] = 0;
      advancedSettings.colorSteeringAngles[1] = 7;
      advancedSettings.colorSteeringAngles[2] = 12;
      advancedSettings.colorSteeringAngles[3] = -7;
      advancedSettings.colorSteeringAngles[4] = -12;
      advancedSettings.colorSteerable = true;
      advancedSettings.pwDepthCount = 4;
      advancedSettings.pwDepths[0] = 6;
      advancedSettings.pwDepths[1] = 12;
      advancedSettings.pwDepths[2] = 20;
      advancedSettings.pwDepths[3] = 25;
      advancedSettings.pwPrfCount = 4;
      advancedSettings.pwPrfs[0] = 1250;
      advancedSettings.pwPrfs[1] = 2000;
      advancedSettings.pwPrfs[2] = 3200;
      advancedSettings.pwPrfs[3] = 4000;
      advancedSettings.pwGateSize = 8;
      advancedSettings.pwFrequency = 6.6666665F;
      advancedSettings.pwSteeringCount = 5;
      advancedSettings.pwSteeringAngles[0] = 0;
      advancedSettings.pwSteeringAngles[1] = 7;
      advancedSettings.pwSteeringAngles[2] = 12;
      advancedSettings.pwSteeringAngles[3] = -7;
      advancedSettings.pwSteeringAngles[4] = -12;
      advancedSettings.levelCount = 3;
      advancedSettings.levels[0] = 255;
      advancedSettings.levels[1] = 128;
      advancedSettings.levels[2] = 64;
      advancedSettings.pwSteerable = true;
      onUpdate();
      super.initAdvancedSettings();
      setDefaultLevel(40);
      setSteeringEnabled(true);
       PreferenceStore localSettingsStore = PreferenceStore.getInstance(null);
      String leftKey = lineStartKey();
      lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, localSettingsStore, leftKey);
      String rightKey = lineEndKey();
      lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, localSettingsStore, rightKey);
      linePos = localSettingsStore.getInt(linePosKey(), settings.maxPower / 2);
    }
  }

  @Override
  public SignalBuffer createSignalBuffer()
  {
    SignalBuffer buffer = new SignalBuffer();
    buffer.inverted = false;
    buffer.offset = 2;
    return buffer;
  }

  @Override
  public FrameFilter createFilter()
  {
    float[] zoneFactors = new float[4];
    for (int i = 0; i < 4; i++)
      zoneFactors[i] = getZoneFactor(i);
    FrameFilter scaled = FormatUtils.newMeasureScale(
      settings.maxPower,
      settings.frameSize,
      0.3f,
      0.122173056f,
      zoneFactors);
    return scaled;
  }

  public boolean isHighSpeed()
  {
    return true;
  }

  public boolean isWideband()
  {
    return true;
  }
}
