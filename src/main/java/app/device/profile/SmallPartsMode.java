/*
 * Configures a higher-frequency profile for device names beginning with either of two prefixes.
 * Only those names get the settings, the two-focus channel tables, the colour and pulsed-wave
 * advanced settings with five steer angles each, and the stored line values; other names keep base
 * defaults. Its filter comes from FormatUtils.newMeasureScale rather than
 * FrameFilter.configurePrecise. Its decoder is a FrameBuffer returned where a FrameDecoder is
 * expected.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class SmallPartsMode extends BaseProfile {
   public SmallPartsMode(String name) {
      super(name);
      // Both prefixes end in a space and the test is case sensitive; a name matching neither skips
      // all of the setup below.
      if (name.startsWith("SX-1CSSB ") || name.startsWith("SX-1CTSB ")) {
         this.setLabel("WLP");
         this.settings.scale = 100000.0F;
         // angleRadians is computed from the same 38.4 stored in angleDegrees, so the two must
         // change together.
         this.settings.angleRadians = Program.computeAngle(38.4F);
         this.settings.metric = true;
         this.settings.angleDegrees = 38.4F;
         this.settings.maxPower = 128;
         this.settings.frameSize = 512;
         int[] values = this.settings.zoneCeilings;
         // Zone ceilings here are 502 rather than the full frameSize of 512.
         values[0] = 502;
         values[1] = 502;
         values[2] = 502;
         values[3] = 502;
         values = this.settings.zoneFloors;
         values[0] = 20;
         values[1] = 40;
         values[2] = 60;
         values[3] = 80;
         this.settings.waveTable = CurveFactory.create(4);
         this.settings.period = 4.0E7F;
         values = this.settings.zoneDurations;
         values[0] = 2;
         values[1] = 4;
         values[2] = 6;
         values[3] = 8;
         ChannelSettings channel = this.channelSettings;
         channel.mode = 0;
         // Two focus depths per row, for example 6 and 15 at index 0.
         channel.focusCount = 2;
         channel.focusDepths[0][0] = 6.0F;
         channel.focusDepths[0][1] = 15.0F;
         channel.focusDepths[1][0] = 9.0F;
         channel.focusDepths[1][1] = 20.0F;
         channel.focusDepths[2][0] = 12.0F;
         channel.focusDepths[2][1] = 25.0F;
         channel.focusDepths[3][0] = 15.0F;
         channel.focusDepths[3][1] = 30.0F;
         channel.secondaryFocusCount = 2;
         channel.secondaryFocusDepths[0][0] = 4.0F;
         channel.secondaryFocusDepths[0][1] = 9.0F;
         channel.secondaryFocusDepths[1][0] = 9.0F;
         channel.secondaryFocusDepths[1][1] = 15.0F;
         channel.secondaryFocusDepths[2][0] = 9.0F;
         channel.secondaryFocusDepths[2][1] = 20.0F;
         channel.secondaryFocusDepths[3][0] = 12.0F;
         channel.secondaryFocusDepths[3][1] = 25.0F;
         channel.frequency = 7.5F;
         channel.maxFrequency = 10.0F;
         BaseProfile.AdvancedSettings advanced = this.advancedSettings;
         advanced.mode = 0;
         advanced.colorDepthCount = 4;
         advanced.colorDepths[0] = 6.0F;
         advanced.colorDepths[1] = 12.0F;
         advanced.colorDepths[2] = 20.0F;
         advanced.colorDepths[3] = 25.0F;
         advanced.colorLineStep = 10;
         advanced.colorEnsemble = 16;
         // 512 * 3 / 7 = 1536 / 7, truncated to 219.
         advanced.colorSamples = this.settings.frameSize * 3 / 7;
         advanced.colorGateSize = 16;
         advanced.colorLineCount = 64;
         advanced.colorPrfCount = 4;
         values = advanced.colorPrfs;
         values[0] = 1250;
         values[1] = 2000;
         values[2] = 3200;
         values[3] = 4000;
         advanced.colorFrequency = 6.6666665F;
         advanced.colorPacketSize = 16;
         // Five colour steering angles are set and colorSteerable is true.
         advanced.colorSteeringCount = 5;
         values = advanced.colorSteeringAngles;
         values[0] = 0;
         values[1] = 7;
         values[2] = 12;
         values[3] = -7;
         values[4] = -12;
         advanced.colorSteerable = true;
         advanced.pwDepthCount = 4;
         values = advanced.pwDepths;
         values[0] = 6;
         values[1] = 12;
         values[2] = 20;
         values[3] = 25;
         advanced.pwPrfCount = 4;
         values = advanced.pwPrfs;
         values[0] = 1250;
         values[1] = 2000;
         values[2] = 3200;
         values[3] = 4000;
         advanced.pwGateSize = 8;
         advanced.pwFrequency = 6.6666665F;
         // Pulsed-wave steering uses the same five angles as colour, in the same order.
         advanced.pwSteeringCount = 5;
         values = advanced.pwSteeringAngles;
         values[0] = 0;
         values[1] = 7;
         values[2] = 12;
         values[3] = -7;
         values[4] = -12;
         advanced.levelCount = 3;
         values = advanced.levels;
         values[0] = 255;
         values[1] = 128;
         values[2] = 64;
         advanced.pwSteerable = true;
         this.onUpdate();
         super.initAdvancedSettings();
         this.setDefaultLevel(40);
         this.setSteeringEnabled(true);
         PreferenceStore store = PreferenceStore.getInstance(null);
         String key = this.lineStartKey();
         this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, store, key);
         key = this.lineEndKey();
         this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, store, key);
         // With no stored position the line sits at 128 / 2 = 64.
         this.linePos = store.getInt(this.linePosKey(), this.settings.maxPower / 2);
      }
   }

   @Override
   public SignalBuffer createSignalBuffer() {
      SignalBuffer buffer = new SignalBuffer();
      buffer.offset = 2;
      return buffer;
   }

   @Override
   public FrameFilter createFilter() {
      // One factor per zone, 0 to 3; the fixed 0.3F and 0.122173056F arguments are passed through
      // unchanged.
      float[] factors = new float[4];

      for(int index = 0; index < 4; ++index) {
         factors[index] = this.getZoneFactor(index);
      }

      Program.Settings config = this.settings;
      return FormatUtils.newMeasureScale(config.maxPower, config.frameSize, 0.3F, 0.122173056F, factors);
   }

   public boolean hasDopplerOutput() {
      return true;
   }

   public boolean isPulsed() {
      return true;
   }

   public boolean hasFlowMode() {
      return true;
   }

   @Override
   public FrameDecoder createDecoder() {
      // Returns a FrameBuffer built with maxPower and 32; callers see it through the FrameDecoder
      // type.
      return new FrameBuffer(this.settings.maxPower, 32);
   }
}
