package app.device.profile;

import app.util.format.FormatUtils;

public class ScanModeWhp extends BaseProfile {
  public ScanModeWhp(String deviceName) {
    super(deviceName);
    if (!deviceName.startsWith("SX-4CB ") && !deviceName.startsWith("SX-4CSB ")
        && !deviceName.startsWith("SX-5HB ") && !deviceName.startsWith("SX-7LB ")) {
      return;
    }
    setLabel("WHP");
    Program.Settings settings = this.settings;
    settings.scale = 100000.0F;
    settings.angleRadians = Program.computeAngle(25.6F);
    settings.metric = true;
    settings.angleDegrees = 25.6F;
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
    settings.waveTable = Buffers.CurveFactory.createCurve(4);
    settings.period = 40000000.0F;
    settings.zoneDurations[0] = 2;
    settings.zoneDurations[1] = 4;
    settings.zoneDurations[2] = 6;
    settings.zoneDurations[3] = 8;
    this.channels.channelCount = 2;
    this.channels.levelRanges[0][0] = 6.0F;
    this.channels.levelRanges[0][1] = 15.0F;
    this.channels.levelRanges[1][0] = 9.0F;
    this.channels.levelRanges[1][1] = 20.0F;
    this.channels.levelRanges[2][0] = 12.0F;
    this.channels.levelRanges[2][1] = 25.0F;
    this.channels.levelRanges[3][0] = 15.0F;
    this.channels.levelRanges[3][1] = 30.0F;
    this.channels.altChannelCount = 2;
    this.channels.altLevelRanges[0][0] = 4.0F;
    this.channels.altLevelRanges[0][1] = 9.0F;
    this.channels.altLevelRanges[1][0] = 9.0F;
    this.channels.altLevelRanges[1][1] = 15.0F;
    this.channels.altLevelRanges[2][0] = 9.0F;
    this.channels.altLevelRanges[2][1] = 20.0F;
    this.channels.altLevelRanges[3][0] = 12.0F;
    this.channels.altLevelRanges[3][1] = 25.0F;
    this.channels.gainLimitLow = 10.0F;
    this.channels.gainLimitHigh = 12.0F;
    this.advanced.stageCount = 4;
    this.advanced.stageLevels[0] = 6.0F;
    this.advanced.stageLevels[1] = 12.0F;
    this.advanced.stageLevels[2] = 20.0F;
    this.advanced.stageLevels[3] = 25.0F;
    this.advanced.stageSpan = 10;
    this.advanced.stageWidth = 16;
    this.advanced.blockSize = this.settings.frameSize / 2;
    this.advanced.pathCount = 4;
    this.advanced.frequencies[0] = 1250;
    this.advanced.frequencies[1] = 2000;
    this.advanced.frequencies[2] = 3200;
    this.advanced.frequencies[3] = 4000;
    this.advanced.ratio = 6.6666665F;
    this.advanced.tapCount = 16;
    this.advanced.warmup = 5;
    this.advanced.shifts[0] = 0;
    this.advanced.shifts[1] = 7;
    this.advanced.shifts[2] = 12;
    this.advanced.shifts[3] = -7;
    this.advanced.shifts[4] = -12;
    this.advanced.enabled = true;
    this.advanced.depth = 4;
    this.advanced.limits[0] = 6;
    this.advanced.limits[1] = 12;
    this.advanced.limits[2] = 20;
    this.advanced.limits[3] = 25;
    this.advanced.subCount = 4;
    this.advanced.altFrequencies[0] = 1250;
    this.advanced.altFrequencies[1] = 2000;
    this.advanced.altFrequencies[2] = 3200;
    this.advanced.altFrequencies[3] = 4000;
    this.advanced.altCount = 8;
    this.advanced.slope = 6.6666665F;
    this.advanced.level = 5;
    this.advanced.altShifts[0] = 0;
    this.advanced.altShifts[1] = 7;
    this.advanced.altShifts[2] = 12;
    this.advanced.altShifts[3] = -7;
    this.advanced.altShifts[4] = -12;
    this.advanced.bias = 3;
    this.advanced.codes[0] = 255;
    this.advanced.codes[1] = 128;
    this.advanced.codes[2] = 64;
    this.advanced.dual = true;
    applyDefaults();
    super.reset();
    setRange(40);
    setEnabled(true);
    PreferenceStore prefs = PreferenceStore.getInstance(null);
    String prefix = getFirstLabel();
    this.minLevel = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, prefs, prefix);
    prefix = getSecondLabel();
    this.maxLevel = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, prefs, prefix);
    this.storedCenter = prefs.getInt(getCenter(), this.settings.maxPower / 2);
  }

  @Override
  public SignalBuffer createSignalBuffer() {
    SignalBuffer m = new SignalBuffer();
    m.smoothed = false;
    m.offset = 2;
    return m;
  }

  @Override
  public FrameFilter createFilter() {
    float[] gainCurve = new float[4];
    for (int i = 0; i < 4; i++) {
      gainCurve[i] = gainAt(i);
    }
    return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.2F, 0.122173056F, gainCurve);
  }

  @Override
  public boolean isSupported() { return true; }
  @Override
  public boolean isActive() { return true; }
}
