package app.device.profile;

import app.util.format.FormatUtils;

public class AbdomenMode extends BaseProfile {
   public AbdomenMode(String name) {
      super(name);
      this.setProbeType("KCB");
      this.settings.scale = 60.0F;
      this.settings.angleRadians = 1.0471976F;
      this.settings.metric = false;
      this.settings.maxPower = 160;
      this.settings.frameSize = 512;
      int[] values = this.settings.zoneCeilings;
      values[0] = 512;
      values[1] = 512;
      values[2] = 512;
      values[3] = 512;
      values = this.settings.zoneFloors;
      values[0] = 90;
      values[1] = 160;
      values[2] = 220;
      values[3] = 305;
      this.settings.waveTable = CurveFactory.createTable(4);
      this.settings.period = 4.0E7F;
      values = this.settings.zoneDurations;
      values[0] = 9;
      values[1] = 16;
      values[2] = 22;
      values[3] = 31;
      ChannelSettings channel = this.channelSettings;
      channel.mode = 1;
      channel.primaryColumns = 1;
      channel.primaryLevels[0][0] = 40.0F;
      channel.primaryLevels[1][0] = 60.0F;
      channel.primaryLevels[2][0] = 80.0F;
      channel.primaryLevels[3][0] = 100.0F;
      channel.secondaryColumns = 1;
      channel.secondaryLevels[0][0] = 40.0F;
      channel.secondaryLevels[1][0] = 60.0F;
      channel.secondaryLevels[2][0] = 80.0F;
      channel.secondaryLevels[3][0] = 100.0F;
      channel.steerCount = 3;
      values = channel.steerAngles;
      values[0] = 0;
      values[1] = 7;
      values[2] = -7;
      channel.minGain = 3.2F;
      channel.maxGain = 5.0F;
      AdvancedSettings advanced = this.advancedSettings;
      advanced.mode = 1;
      advanced.levelCount = 4;
      advanced.levels[0] = 40.0F;
      advanced.levels[1] = 60.0F;
      advanced.levels[2] = 80.0F;
      advanced.levels[3] = 100.0F;
      advanced.sampleStep = 20;
      advanced.lineStep = 16;
      advanced.gateDepth = this.settings.frameSize * 2 / 5;
      advanced.gateSize = 16;
      advanced.lineCount = 80;
      advanced.frequencyCount = 4;
      values = advanced.frequencies;
      values[0] = 1000;
      values[1] = 1250;
      values[2] = 1600;
      values[3] = 2000;
      advanced.frequencyScale = 2.5F;
      advanced.packetSize = 16;
      advanced.steerCount = 3;
      values = advanced.steerAngles;
      values[0] = 0;
      values[1] = 7;
      values[2] = -7;
      advanced.steerEnabled = false;
      advanced.rangeCount = 4;
      values = advanced.ranges;
      values[0] = 40;
      values[1] = 60;
      values[2] = 80;
      values[3] = 100;
      advanced.pulseCount = 4;
      values = advanced.pulseRates;
      values[0] = 1250;
      values[1] = 1600;
      values[2] = 2000;
      values[3] = 2500;
      advanced.filterOrder = 8;
      advanced.pulseScale = 2.5F;
      advanced.angleCount = 1;
      advanced.angles[0] = 0;
      advanced.colorCount = 3;
      values = advanced.colorLevels;
      values[0] = 255;
      values[1] = 128;
      values[2] = 64;
      advanced.inverted = false;
      this.onUpdate();
      super.initAdvancedSettings();
      this.setBaseLevel(40);
      this.setDualMode(true);
      PreferenceStore store = PreferenceStore.getInstance(null);
      String key = this.gateStartKey();
      this.gateStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, store, key);
      key = this.gateEndKey();
      this.gateEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, store, key);
      this.gateCenter = store.getInt(this.gateCenterKey(), this.settings.maxPower / 2);
   }

   @Override
   public ImageReorder createOptions() {
      ImageReorder options = new ImageReorder();
      Program.Settings config = this.settings;
      options.blockSize = config.frameSize;
      options.rowSize = options.blockSize / 2;
      options.flipEnabled = true;
      options.cropEnabled = true;
      options.halfIndices = false;
      return options;
   }

   @Override
   public SignalBuffer createColorParams() {
      SignalBuffer buffer = new SignalBuffer();
      buffer.offset = 2;
      return buffer;
   }

   @Override
   public FrameFilter createFilterChain() {
      float[] factors = new float[4];

      for(int index = 0; index < 4; ++index) {
         factors[index] = this.getZoneFactor(index);
      }

      FrameFilter filter = new FrameFilter();
      Program.Settings config = this.settings;
      filter.configurePrecise(config.maxPower, config.frameSize, 60.0D, 1.0471975511965976D, 0.12217304763960307D, factors);
      return filter;
   }

   @Override
   public int getChannelCount() {
      return 2;
   }

   @Override
   public boolean hasDopplerOutput() {
      return true;
   }

   @Override
   public boolean isPulsed() {
      return true;
   }

   @Override
   public FrameDecoder createRenderer() {
      return new FrameDecoder(this.settings.maxPower, 40);
   }
}
