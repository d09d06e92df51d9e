package app.device.profile;

import app.util.format.FormatUtils;

public class SmallPartsMode extends BaseProfile {
   public SmallPartsMode(String name) {
      super(name);
      if (name.startsWith("SX-1CSSB ") || name.startsWith("SX-1CTSB ")) {
         this.setProbeType("WLP");
         this.settings.scale = 100000.0F;
         this.settings.angleRadians = Program.computeAngle(38.4F);
         this.settings.metric = true;
         this.settings.angleDegrees = 38.4F;
         this.settings.maxPower = 128;
         this.settings.frameSize = 512;
         int[] values = this.settings.zoneCeilings;
         values[0] = 502;
         values[1] = 502;
         values[2] = 502;
         values[3] = 502;
         values = this.settings.zoneFloors;
         values[0] = 20;
         values[1] = 40;
         values[2] = 60;
         values[3] = 80;
         this.settings.waveTable = CurveFactory.createTable(4);
         this.settings.period = 4.0E7F;
         values = this.settings.zoneDurations;
         values[0] = 2;
         values[1] = 4;
         values[2] = 6;
         values[3] = 8;
         ProbeParams.ChannelSettings channel = this.channelSettings;
         channel.mode = 0;
         channel.primaryColumns = 2;
         channel.primaryLevels[0][0] = 6.0F;
         channel.primaryLevels[0][1] = 15.0F;
         channel.primaryLevels[1][0] = 9.0F;
         channel.primaryLevels[1][1] = 20.0F;
         channel.primaryLevels[2][0] = 12.0F;
         channel.primaryLevels[2][1] = 25.0F;
         channel.primaryLevels[3][0] = 15.0F;
         channel.primaryLevels[3][1] = 30.0F;
         channel.secondaryColumns = 2;
         channel.secondaryLevels[0][0] = 4.0F;
         channel.secondaryLevels[0][1] = 9.0F;
         channel.secondaryLevels[1][0] = 9.0F;
         channel.secondaryLevels[1][1] = 15.0F;
         channel.secondaryLevels[2][0] = 9.0F;
         channel.secondaryLevels[2][1] = 20.0F;
         channel.secondaryLevels[3][0] = 12.0F;
         channel.secondaryLevels[3][1] = 25.0F;
         channel.minGain = 7.5F;
         channel.maxGain = 10.0F;
         BaseProfile.AdvancedSettings advanced = this.advancedSettings;
         advanced.mode = 0;
         advanced.levelCount = 4;
         advanced.levels[0] = 6.0F;
         advanced.levels[1] = 12.0F;
         advanced.levels[2] = 20.0F;
         advanced.levels[3] = 25.0F;
         advanced.sampleStep = 10;
         advanced.lineStep = 16;
         advanced.gateDepth = this.settings.frameSize * 3 / 7;
         advanced.gateSize = 16;
         advanced.lineCount = 64;
         advanced.frequencyCount = 4;
         values = advanced.frequencies;
         values[0] = 1250;
         values[1] = 2000;
         values[2] = 3200;
         values[3] = 4000;
         advanced.frequencyScale = 6.6666665F;
         advanced.packetSize = 16;
         advanced.steerCount = 5;
         values = advanced.steerAngles;
         values[0] = 0;
         values[1] = 7;
         values[2] = 12;
         values[3] = -7;
         values[4] = -12;
         advanced.steerEnabled = true;
         advanced.rangeCount = 4;
         values = advanced.ranges;
         values[0] = 6;
         values[1] = 12;
         values[2] = 20;
         values[3] = 25;
         advanced.pulseCount = 4;
         values = advanced.pulseRates;
         values[0] = 1250;
         values[1] = 2000;
         values[2] = 3200;
         values[3] = 4000;
         advanced.filterOrder = 8;
         advanced.pulseScale = 6.6666665F;
         advanced.angleCount = 5;
         values = advanced.angles;
         values[0] = 0;
         values[1] = 7;
         values[2] = 12;
         values[3] = -7;
         values[4] = -12;
         advanced.colorCount = 3;
         values = advanced.colorLevels;
         values[0] = 255;
         values[1] = 128;
         values[2] = 64;
         advanced.inverted = true;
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

      Program.Settings config = this.settings;
      return FormatUtils.newMeasureScale(config.maxPower, config.frameSize, 0.3F, 0.122173056F, factors);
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
   public boolean hasFlowMode() {
      return true;
   }

   @Override
   public FrameDecoder createRenderer() {
      return new FrameBuffer(this.settings.maxPower, 32);
   }
}
