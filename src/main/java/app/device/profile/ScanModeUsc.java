package app.device.profile;

import app.util.format.FormatUtils;

public class ScanModeUsc extends UxCameraBase {
  public ScanModeUsc(String deviceName) {
    super(deviceName);
    setLabel("USC");
    this.settings.scale = 60.0F;
    this.settings.angleRadians = 1.0471976F;
    this.settings.metric = false;
    this.settings.maxPower = 160;
    this.settings.frameSize = 512;
    this.settings.zoneCeilings[0] = 512;
    this.settings.zoneCeilings[1] = 512;
    this.settings.zoneCeilings[2] = 512;
    this.settings.zoneCeilings[3] = 512;
    this.settings.zoneFloors[0] = 90;
    this.settings.zoneFloors[1] = 160;
    this.settings.zoneFloors[2] = 220;
    this.settings.zoneFloors[3] = 305;
    this.settings.waveTable = Buffers.CurveFactory.createCurve(4);
    this.settings.period = 40000000.0F;
    this.settings.zoneDurations[0] = 9;
    this.settings.zoneDurations[1] = 16;
    this.settings.zoneDurations[2] = 22;
    this.settings.zoneDurations[3] = 31;
    this.channels.bandCount = 1;
    this.channels.channelCount = 1;
    this.channels.levelRanges[0][0] = 40.0F;
    this.channels.levelRanges[1][0] = 60.0F;
    this.channels.levelRanges[2][0] = 80.0F;
    this.channels.levelRanges[3][0] = 100.0F;
    this.channels.altChannelCount = 1;
    this.channels.altLevelRanges[0][0] = 40.0F;
    this.channels.altLevelRanges[1][0] = 60.0F;
    this.channels.altLevelRanges[2][0] = 80.0F;
    this.channels.altLevelRanges[3][0] = 100.0F;
    this.channels.offsetCount = 3;
    this.channels.offsets[0] = 0;
    this.channels.offsets[1] = 7;
    this.channels.offsets[2] = -7;
    this.channels.gainLimitLow = 3.2F;
    this.channels.gainLimitHigh = 5.0F;
    this.advanced.bandMode = 1;
    this.advanced.stageCount = 4;
    this.advanced.stageLevels[0] = 40.0F;
    this.advanced.stageLevels[1] = 60.0F;
    this.advanced.stageLevels[2] = 80.0F;
    this.advanced.stageLevels[3] = 100.0F;
    this.advanced.stageSpan = 10;
    this.advanced.stageWidth = 16;
    this.advanced.blockSize = this.settings.frameSize / 3;
    this.advanced.windowSize = 16;
    this.advanced.hopSize = 64;
    this.advanced.pathCount = 4;
    this.advanced.frequencies[0] = 1000;
    this.advanced.frequencies[1] = 1250;
    this.advanced.frequencies[2] = 1600;
    this.advanced.frequencies[3] = 2000;
    this.advanced.ratio = 2.5F;
    this.advanced.tapCount = 16;
    this.advanced.warmup = 1;
    this.advanced.shifts[0] = 0;
    this.advanced.enabled = false;
    this.advanced.depth = 4;
    this.advanced.limits[0] = 40;
    this.advanced.limits[1] = 60;
    this.advanced.limits[2] = 80;
    this.advanced.limits[3] = 100;
    this.advanced.subCount = 4;
    this.advanced.altFrequencies[0] = 1250;
    this.advanced.altFrequencies[1] = 1600;
    this.advanced.altFrequencies[2] = 2000;
    this.advanced.altFrequencies[3] = 2500;
    this.advanced.altCount = 8;
    this.advanced.slope = 2.5F;
    this.advanced.level = 1;
    this.advanced.altShifts[0] = 0;
    this.advanced.bias = 3;
    this.advanced.codes[0] = 255;
    this.advanced.codes[1] = 128;
    this.advanced.codes[2] = 64;
    this.advanced.dual = false;
    applyDefaults();
    super.reset();
    setRange(40);
    setEnabled(false);
    PreferenceStore prefs = PreferenceStore.getInstance(null);
    String prefix = getFirstLabel();
    this.minLevel = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, prefs, prefix);
    prefix = getSecondLabel();
    this.maxLevel = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, prefs, prefix);
    this.storedCenter = prefs.getInt(getCenter(), this.settings.maxPower / 2);
  }

  @Override
  public DeviceHost createFrame() {
    Recorder recorder = (Recorder)super.createFrame();
    recorder.mainBlocks = this.settings.maxPower;
    recorder.auxBlocks = 32;
    return recorder;
  }

  @Override
  public FrameDecoder createDecoder() { return new FrameDecoder(this.settings.maxPower, 32); }
  @Override
  public SignalBuffer createSignalBuffer() {
    SignalBuffer m = new SignalBuffer();
    m.smoothed = false;
    m.offset = 2;
    return m;
  }

  @Override
  public byte lookupByte(int index) {
    switch (index) { case 0: return 0; case 1: return 1; case 2: return 2; }
    return 0;
  }

  @Override
  public int getChannelCount() { return 2; }
  @Override
  public int getLimit(int channel, boolean dual) { switch (channel) { case 0: return 111; case 1: return 111; case 2: return 188; }
    return 188;
  }

  @Override
  public boolean isActive() { return true; }
}
