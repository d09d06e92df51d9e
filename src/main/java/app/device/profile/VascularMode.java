/*
 * Configures a colour-capable profile on BaseColorMode. After the parent loads its stored colour
 * fields, the constructor overwrites the settings, channel focus tables and colour settings with
 * constants, then replaces the stored line start, end and position, and only then calls onUpdate.
 * process overwrites the first frameSize bytes of a buffer with the next frameSize bytes.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class VascularMode extends BaseColorMode {
   public VascularMode(String name) {
      super(name);
      this.setLabel("WLP");
      this.settings.scale = 100000.0F;
      this.settings.angleRadians = Program.computeAngle(38.4F);
      this.settings.metric = true;
      this.settings.angleDegrees = 38.4F;
      this.settings.maxPower = 128;
      this.settings.frameSize = 512;
      int[] values = this.settings.zoneCeilings;
      values[0] = 512;
      values[1] = 512;
      values[2] = 512;
      values[3] = 512;
      values = this.settings.zoneFloors;
      values[0] = 20;
      values[1] = 30;
      values[2] = 40;
      values[3] = 55;
      this.settings.waveTable = CurveFactory.create(5);
      this.settings.period = 5.0E7F;
      values = this.settings.zoneDurations;
      values[0] = 3;
      values[1] = 4;
      values[2] = 5;
      values[3] = 7;
      BaseProfile.ChannelSettings channel = this.channelSettings;
      channel.focusCount = 2;
      channel.focusDepths[0][0] = 8.0F;
      channel.focusDepths[0][1] = 15.0F;
      channel.focusDepths[1][0] = 10.0F;
      channel.focusDepths[1][1] = 20.0F;
      channel.focusDepths[2][0] = 10.0F;
      channel.focusDepths[2][1] = 25.0F;
      channel.focusDepths[3][0] = 10.0F;
      channel.focusDepths[3][1] = 30.0F;
      // Secondary focus uses one depth per row, while the primary table uses two.
      channel.secondaryFocusCount = 1;
      channel.secondaryFocusDepths[0][0] = 8.0F;
      channel.secondaryFocusDepths[1][0] = 15.0F;
      channel.secondaryFocusDepths[2][0] = 20.0F;
      channel.secondaryFocusDepths[3][0] = 25.0F;
      channel.frequency = 7.5F;
      channel.maxFrequency = 10.0F;
      ColorSettings color = this.colorSettings;
      color.mode = 4;
      // Only curve slots 0 to 3 are set, so getGainArray with an index from 4 to 15 returns the
      // array's initial 0.
      float[] curve = color.curve;
      curve[0] = 8.0F;
      curve[1] = 15.0F;
      curve[2] = 20.0F;
      curve[3] = 25.0F;
      color.range = 4000;
      values = color.thresholds;
      values[0] = 4000;
      values[1] = 4000;
      values[2] = 4000;
      values[3] = 4000;
      color.gain = 6.25F;
      color.enabled = false;
      color.active = false;
      PreferenceStore store = PreferenceStore.getInstance(null);
      String key = this.lineStartKey();
      // Replaces the bcLineStart and bcLineEnd loaded by the parent constructor, reading the same
      // colour keys through loadScaledInt with -16 and 16 as arguments.
      this.bcLineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -16, store, key);
      key = this.lineEndKey();
      this.bcLineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 16, store, key);
      this.bdLinePos = store.getInt(this.linePosKey(), this.settings.maxPower / 2);
      // Called last, after the stored line values are loaded, whereas the other profiles call it
      // before loading them.
      this.onUpdate();
   }

   // Moves the second frame-sized block of the buffer to its start.
   @Override
   public byte[] process(byte[] buffer) {
      int size = this.settings.frameSize;

      // buffer must hold at least 2 * frameSize bytes (1024 here) or the loop throws; the source
      // and destination ranges never overlap, so a forward copy is exact.
      for(int index = 0; index < size; ++index) {
         buffer[index] = buffer[index + size];
      }

      return buffer;
   }
}
