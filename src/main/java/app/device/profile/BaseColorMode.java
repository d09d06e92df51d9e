/*
 * Adds colour and Doppler line state to a profile. The named constructor loads each bc and bd
 * field from the shared PreferenceStore under a key built from the profile prefix, "_COLOR_" and
 * the field's tag, falling back to fixed defaults. The three key methods override the base ones,
 * so any code reading line start, end or position through them uses the colour keys.
 * setDynamicRange stores the value and reports it to Program.sink when one is set. createSession
 * builds a session bound to this profile, starting at half of maxPower.
 */
package app.device.profile;

import app.util.format.FormatUtils;
import java.io.Serializable;

public class BaseColorMode extends BaseProfile {
   public int bcFocusPos;
   public int bcGain;
   public int bcLineEnd;
   public int bcLineStart;
   public int bcStartPoint;
   public int bcSteer;
   public int bcVolume;
   public int bdAngle;
   public int bdDynamicRange;
   public int bdFocusPos;
   public int bdGain;
   public int bdLinePos;
   public int bdStartPoint;
   public int bdSteer;
   public int bdVolume;
   public BaseColorMode.ColorSettings colorSettings = new BaseColorMode.ColorSettings();

   /**
    * Reads no preferences, so every bc and bd field stays at zero.
    */
   public BaseColorMode() {
   }

   public BaseColorMode(String name) {
      super(name);
      PreferenceStore store = PreferenceStore.getInstance(null);
      this.bcStartPoint = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BC_START_POINT"), 50);
      this.bcVolume = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BC_VOLUME"), 100);
      // lineStartKey and lineEndKey resolve to the overrides below, so these read the
      // BC_LINE_START and BC_LINE_END entries, defaulting to 48 and 80.
      this.bcLineStart = store.getInt(this.lineStartKey(), 48);
      this.bcLineEnd = store.getInt(this.lineEndKey(), 80);
      this.bcFocusPos = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BC_FOCUS_POS"), 0);
      this.bcGain = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BC_GAIN"), 160);
      this.bcSteer = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BC_STEER"), 0);
      this.bdStartPoint = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BD_START_POINT"), 50);
      this.bdVolume = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BD_VOLUME"), 64);
      this.bdLinePos = store.getInt(this.linePosKey(), 64);
      this.bdSteer = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BD_STEER"), 0);
      this.bdGain = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BD_GAIN"), 140);
      this.bdAngle = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BD_ANGLE"), 0);
      this.bdFocusPos = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BD_FOCUS_POS"), 0);
      this.bdDynamicRange = store.getInt(FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BD_DYNAMIC_RANGE"), 60);
   }

   public String lineEndKey() {
      return FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BC_LINE_END");
   }

   public String lineStartKey() {
      return FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BC_LINE_START");
   }

   public String linePosKey() {
      return FormatUtils.appendAll3(new StringBuilder(), this.prefix, "_COLOR_", "BD_LINE_POS");
   }

   public void setDynamicRange(int value) {
      this.bdDynamicRange = value;
      // Without a sink the field is still updated, but nothing is recorded.
      if (Program.sink != null) {
         Program.sink.record(this.prefix, "COLOR_BD_DYNAMIC_RANGE", FormatUtils.concat("", value));
      }
   }

   public boolean isColorEnabled() {
      return true;
   }

   /**
    * Returns a new one-element array holding curve[index]; index must lie between 0 and 15 or the
    * array access throws.
    */
   public float[] getGainArray(int index) {
      BaseColorMode.ColorSettings color = this.colorSettings;
      float[] gains = new float[]{color.curve[index]};
      return gains;
   }

   // colour steer choices, indexed by the steer byte ColorSettings sends (see ColorSettings.getSteerValue)
   @Override
   public int getSteerCount() {
      return 3;
   }

   @Override
   public int getSteerAngle(int index) {
      // Index 0 gives -7 and 1 gives 7; any other index, including 2 and out-of-range values,
      // gives 0.
      return index == 0 ? -7 : index == 1 ? 7 : 0;
   }

   @Override
   public Session createSession() {
      Session session = new app.device.profile.ColorSettings();
      session.canvas = new FrameDecoder(this.settings.maxPower, 32);
      session.program = this;
      // For a maxPower of 128 the starting level is 64.
      session.setLevel(this.settings.maxPower / 2);
      return session;
   }

   /**
    * Holds the colour curve (16 slots), four thresholds and two flags, both of which start false.
    */
   public class ColorSettings implements Serializable {
      public int mode;
      public int range;
      public float gain;
      public float[] curve = new float[16];
      public int[] thresholds = new int[4];
      public boolean enabled = false;
      public boolean active = false;
   }
}
