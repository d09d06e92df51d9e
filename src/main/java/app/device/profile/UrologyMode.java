/*
 * Configures a single-steer profile on top of UxCameraBase. The constructor fills the settings,
 * channel and advanced tables with constants, runs onUpdate and initAdvancedSettings, turns
 * steering off and restores the stored line values. createSession expects the parent to return a
 * Recorder and sets its block counts. getLimit returns a per-index limit, lookupByte extracts a
 * three-bit field, and the profile reports zero channels.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UrologyMode extends UxCameraBase {
   public UrologyMode(String name) {
      super(name);
      this.setLabel("USC");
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
      BaseProfile.ChannelSettings channel = this.channelSettings;
      channel.mode = 1;
      channel.focusCount = 1;
      channel.focusDepths[0][0] = 40.0F;
      channel.focusDepths[1][0] = 60.0F;
      channel.focusDepths[2][0] = 80.0F;
      channel.focusDepths[3][0] = 100.0F;
      channel.secondaryFocusCount = 1;
      channel.secondaryFocusDepths[0][0] = 40.0F;
      channel.secondaryFocusDepths[1][0] = 60.0F;
      channel.secondaryFocusDepths[2][0] = 80.0F;
      channel.secondaryFocusDepths[3][0] = 100.0F;
      // gains is the same ChannelSettings object as channel; both names write to one record.
      BaseProfile.ChannelSettings gains = this.channelSettings;
      gains.frequency = 3.2F;
      gains.maxFrequency = 4.0F;
      // Only one steer angle, 0, is set, and steering is disabled further down.
      gains.steerCount = 1;
      values = gains.steerAngles;
      values[0] = 0;
      AdvancedSettings advanced = this.advancedSettings;
      advanced.mode = 1;
      advanced.colorDepthCount = 4;
      advanced.colorDepths[0] = 40.0F;
      advanced.colorDepths[1] = 60.0F;
      advanced.colorDepths[2] = 80.0F;
      advanced.colorDepths[3] = 100.0F;
      advanced.colorLineStep = 10;
      advanced.colorEnsemble = 16;
      // 512 / 3 truncates to 170.
      advanced.colorSamples = this.settings.frameSize / 3;
      advanced.colorGateSize = 16;
      advanced.colorLineCount = 48;
      advanced.colorPrfCount = 4;
      values = advanced.colorPrfs;
      values[0] = 800;
      values[1] = 1250;
      values[2] = 1600;
      values[3] = 2000;
      advanced.colorFrequency = 2.5F;
      advanced.colorPacketSize = 16;
      advanced.colorSteeringCount = 1;
      values = advanced.colorSteeringAngles;
      values[0] = 0;
      advanced.colorSteerable = false;
      advanced.pwDepthCount = 4;
      values = advanced.pwDepths;
      values[0] = 40;
      values[1] = 60;
      values[2] = 80;
      values[3] = 100;
      advanced.pwPrfCount = 4;
      values = advanced.pwPrfs;
      values[0] = 1250;
      values[1] = 1600;
      values[2] = 2000;
      values[3] = 2500;
      advanced.pwGateSize = 8;
      advanced.pwFrequency = 2.5F;
      advanced.pwSteeringCount = 1;
      advanced.pwSteeringAngles[0] = 0;
      advanced.levelCount = 3;
      values = advanced.levels;
      values[0] = 255;
      values[1] = 128;
      values[2] = 64;
      advanced.pwSteerable = false;
      this.onUpdate();
      super.initAdvancedSettings();
      this.setDefaultLevel(40);
      // Steering is turned off here, where the other fully configured profiles pass true.
      this.setSteeringEnabled(false);
      PreferenceStore store = PreferenceStore.getInstance(null);
      String key = this.lineStartKey();
      this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, store, key);
      key = this.lineEndKey();
      this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, store, key);
      // When nothing is stored, the position defaults to 160 / 2 = 80.
      this.linePos = store.getInt(this.linePosKey(), this.settings.maxPower / 2);
   }

   @Override
   public Session createSession() {
      // The cast throws ClassCastException if the parent's session is not a Recorder.
      Recorder recorder = (Recorder)super.createSession();
      // mainBlocks follows maxPower (160 here), while auxBlocks is fixed at 32.
      recorder.mainBlocks = this.settings.maxPower;
      recorder.auxBlocks = 32;
      return recorder;
   }

   @Override
   public SignalBuffer createSignalBuffer() {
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
   public int lookupByte(byte value) {
      // The mask drops sign-extended bits, so the result is always 0 to 7; for example, (byte)
      // 0xFF gives 0xFF & 112 = 112, which shifts to 7.
      return (value & 112) >> 4;
   }

   @Override
   public int getLimit(int index, boolean extended) {
      // Indices other than 0 and 1 always get 159. For 0 or 1, the extended flag picks 159 and
      // otherwise 90, so getLimit(1, false) is 90.
      if (index != 0 && index != 1) {
         return 159;
      }
      if (extended) {
         return 159;
      }
      return 90;
   }

   public boolean isPulsed() {
      return true;
   }

   @Override
   public FrameDecoder createDecoder() {
      return new FrameDecoder(this.settings.maxPower, 32);
   }
}
