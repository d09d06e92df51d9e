package app.device.profile;

import app.util.format.FormatUtils;

public class UrologyMode extends UxCameraBase {
   public UrologyMode(String name) {
      super(name);
      this.setProbeType("USC");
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
      values[2] = 200;
      values[3] = 240;
      this.settings.waveTable = CurveFactory.create(4);
      this.settings.period = 4.0E7F;
      values = this.settings.zoneDurations;
      values[0] = 9;
      values[1] = 16;
      values[2] = 20;
      values[3] = 24;
      ProbeParams.ChannelSettings channel = this.channelSettings;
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
      ProbeParams.ChannelSettings gains = this.channelSettings;
      gains.minGain = 3.2F;
      gains.maxGain = 4.0F;
      gains.steerCount = 1;
      values = gains.steerAngles;
      values[0] = 0;
      AdvancedSettings advanced = this.advancedSettings;
      advanced.mode = 1;
      advanced.levelCount = 4;
      advanced.levels[0] = 40.0F;
      advanced.levels[1] = 60.0F;
      advanced.levels[2] = 80.0F;
      advanced.levels[3] = 100.0F;
      advanced.sampleStep = 10;
      advanced.lineStep = 16;
      advanced.gateDepth = this.settings.frameSize / 3;
      advanced.gateSize = 16;
      advanced.lineCount = 48;
      advanced.frequencyCount = 4;
      values = advanced.frequencies;
      values[0] = 800;
      values[1] = 1250;
      values[2] = 1600;
      values[3] = 2000;
      advanced.frequencyScale = 2.5F;
      advanced.packetSize = 16;
      advanced.steerCount = 1;
      values = advanced.steerAngles;
      values[0] = 0;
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
      this.setDualMode(false);
      PreferenceStore store = PreferenceStore.getInstance(null);
      String key = this.gateStartKey();
      this.gateStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, store, key);
      key = this.gateEndKey();
      this.gateEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, store, key);
      this.gateCenter = store.getInt(this.gateCenterKey(), this.settings.maxPower / 2);
   }

   @Override
   public Session createSession() {
      Recorder recorder = (Recorder)super.createSession();
      recorder.mainBlocks = this.settings.maxPower;
      recorder.auxBlocks = 32;
      return recorder;
   }

   @Override
   public SignalBuffer createColorParams() {
      SignalBuffer buffer = new SignalBuffer();
      buffer.offset = 2;
      buffer.smoothed = false;
      return buffer;
   }

   @Override
   public int getChannelCount() {
      return 0;
   }

   // Bits 4 to 6 of the status byte.
   @Override
   public int extractBits(byte value) {
      return (value & 112) >> 4;
   }

   @Override
   public int getLimit(int index, boolean extended) {
      if (index != 0 && index != 1) {
         return 159;
      }
      if (extended) {
         return 159;
      }
      return 90;
   }

   @Override
   public boolean isPulsed() {
      return true;
   }

   @Override
   public FrameDecoder createRenderer() {
      return new FrameDecoder(this.settings.maxPower, 32);
   }
}
