package app.device.profile;

import app.util.format.FormatUtils;

public class Ul1hProbe extends UxCameraBase
{
  public Ul1hProbe(String deviceName)
  {
    super(deviceName);
    if (!deviceName.startsWith("UL-1H "))
      return;
    setProbeCode("WLP");
    program.scale = 100000.0f;
    program.angleRadians = Program.computeAngle(38.4f);
    program.metric = true;
    program.angleDegrees = 38.4f;
    program.maxPower = 128;
    program.frameSize = 512;
    program.zoneCeilings[0] = 502;
    program.zoneCeilings[1] = 502;
    program.zoneCeilings[2] = 502;
    program.zoneCeilings[3] = 502;
    program.zoneFloors[0] = 20;
    program.zoneFloors[1] = 40;
    program.zoneFloors[2] = 60;
    program.zoneFloors[3] = 100;
    program.waveTable = Buffers.CurveFactory.createIndexed(4);
    program.period = 40000000.0f;
    program.zoneDurations[0] = 2;
    program.zoneDurations[1] = 4;
    program.zoneDurations[2] = 6;
    program.zoneDurations[3] = 10;
    channel.primaryMode = 1;
    channel.secondaryMode = 2;
    channel.ceilingPairs[0][0] = 6.0f;
    channel.ceilingPairs[0][1] = 15.0f;
    channel.ceilingPairs[1][0] = 9.0f;
    channel.ceilingPairs[1][1] = 20.0f;
    channel.ceilingPairs[2][0] = 12.0f;
    channel.ceilingPairs[2][1] = 25.0f;
    channel.ceilingPairs[3][0] = 15.0f;
    channel.ceilingPairs[3][1] = 30.0f;
    channel.ceilingCount = 2;
    channel.floorPairs[0][0] = 4.0f;
    channel.floorPairs[0][1] = 9.0f;
    channel.floorPairs[1][0] = 9.0f;
    channel.floorPairs[1][1] = 15.0f;
    channel.floorPairs[2][0] = 9.0f;
    channel.floorPairs[2][1] = 20.0f;
    channel.floorPairs[3][0] = 12.0f;
    channel.floorPairs[3][1] = 25.0f;
    channel.startGain = 7.5f;
    channel.endGain = 10.0f;
    channel.stepIndex = 3;
    channel.offsets[0] = 0;
    channel.offsets[1] = 7;
    channel.offsets[2] = -7;
    advanced.rate = 4;
    advanced.thresholds[0] = 6.0f;
    advanced.thresholds[1] = 12.0f;
    advanced.thresholds[2] = 20.0f;
    advanced.thresholds[3] = 25.0f;
    advanced.delay = 10;
    advanced.window = 16;
    advanced.span = (program.frameSize / 2);
    advanced.sampleCount = 4;
    advanced.periods[0] = 1250;
    advanced.periods[1] = 2500;
    advanced.periods[2] = 4000;
    advanced.periods[3] = 6400;
    advanced.ratio = 6.6666665f;
    advanced.phase = 16;
    advanced.repeat = 5;
    advanced.offsets[0] = 0;
    advanced.offsets[1] = 7;
    advanced.offsets[2] = 12;
    advanced.offsets[3] = -7;
    advanced.offsets[4] = -12;
    advanced.enabled = true;
    advanced.bank = 4;
    advanced.steps[0] = 6;
    advanced.steps[1] = 12;
    advanced.steps[2] = 20;
    advanced.steps[3] = 25;
    advanced.order = 8;
    advanced.bands[0] = 1250;
    advanced.bands[1] = 2000;
    advanced.bands[2] = 3200;
    advanced.bands[3] = 4000;
    advanced.bands[4] = 2500;
    advanced.bands[5] = 4000;
    advanced.bands[6] = 6400;
    advanced.bands[7] = 8000;
    advanced.count = 8;
    advanced.spacing = 6.6666665f;
    advanced.depth = 5;
    advanced.shifts[0] = 0;
    advanced.shifts[1] = 7;
    advanced.shifts[2] = 12;
    advanced.shifts[3] = -7;
    advanced.shifts[4] = -12;
    advanced.lane = 3;
    advanced.levels[0] = 255;
    advanced.levels[1] = 128;
    advanced.levels[2] = 64;
    advanced.active = true;
    loadSettings();
    super.initDefaults();
    setDefaultLevel(40);
    setEnabled(true);
    SettingsStore localSettingsStore = SettingsStore.getInstance(null);
    String leftKey = leftLineKey();
    leftLabel = FormatUtils.loadScaledInt(program.maxPower, 2, -30, localSettingsStore, leftKey);
    String rightKey = rightLineKey();
    rightLabel = FormatUtils.loadScaledInt(program.maxPower, 2, 30, localSettingsStore, rightKey);
    centerValue = localSettingsStore.getInt(centerLineKey(), program.maxPower / 2);
  }

  @Override
  public DeviceHost createFrame()
  {
    Recorder recorder = (Recorder)super.createFrame();
    recorder.mainBlocks = program.maxPower;
    recorder.auxBlocks = 32;
    return recorder;
  }

  @Override
  public SignalBuffer createAcquisitionSettings()
  {
    SignalBuffer buffer = new SignalBuffer();
    buffer.inverted = false;
    buffer.offset = 2;
    return buffer;
  }

  @Override
  public FrameFilter createFilterChain()
  {
    float[] zoneFactors = new float[4];
    for (int i = 0; i < 4; i++)
      zoneFactors[i] = zoneFactor(i);
    FrameFilter scaled = FormatUtils.newMeasureScale(
      program.maxPower,
      program.frameSize,
      0.3f,
      0.122173056f,
      zoneFactors);
    scaled.setReferenceFlags(true, true);
    return scaled;
  }

  @Override
  public int getLimit(int index, boolean highSpeed)
  {
    switch (index)
    {
    case 0:
    case 1:
      if (highSpeed)
        return 77;
      return 59;
    default:
      return 111;
    }
  }

  @Override
  public boolean isHighSpeed()
  {
    return true;
  }

  @Override
  public boolean isWideband()
  {
    return true;
  }

  @Override
  public boolean isSupported()
  {
    return true;
  }
}
