/*
 * Configures one profile for device names that start with one of four prefixes; any other name
 * returns right after the base constructor with base defaults. For a matching name, the
 * constructor fills the base, two-depth focus, colour and pulsed-wave tables, runs onUpdate and
 * initAdvancedSettings, enables steering and loads the saved line settings. createFilter turns the
 * four zone factors into a gain curve for a measure scale, and createSignalBuffer returns an
 * unsmoothed buffer.
 */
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
    // angleRadians and angleDegrees are both derived from 25.6, so changing one alone leaves them
    // out of step.
    settings.angleRadians = Program.computeAngle(25.6F);
    settings.metric = true;
    settings.angleDegrees = 25.6F;
    settings.maxPower = 128;
    settings.frameSize = 512;
    // All four zones share a 502 ceiling. Floors rise by 20 and durations by 2 per zone.
    settings.zoneCeilings[0] = 502;
    settings.zoneCeilings[1] = 502;
    settings.zoneCeilings[2] = 502;
    settings.zoneCeilings[3] = 502;
    settings.zoneFloors[0] = 20;
    settings.zoneFloors[1] = 40;
    settings.zoneFloors[2] = 60;
    settings.zoneFloors[3] = 80;
    settings.waveTable = CurveFactory.create(4);
    settings.period = 40000000.0F;
    settings.zoneDurations[0] = 2;
    settings.zoneDurations[1] = 4;
    settings.zoneDurations[2] = 6;
    settings.zoneDurations[3] = 8;
    // Each zone has two focus depths, shallow then deep, which matches focusCount = 2. The
    // secondary table below uses the same layout.
    this.channelSettings.focusCount = 2;
    this.channelSettings.focusDepths[0][0] = 6.0F;
    this.channelSettings.focusDepths[0][1] = 15.0F;
    this.channelSettings.focusDepths[1][0] = 9.0F;
    this.channelSettings.focusDepths[1][1] = 20.0F;
    this.channelSettings.focusDepths[2][0] = 12.0F;
    this.channelSettings.focusDepths[2][1] = 25.0F;
    this.channelSettings.focusDepths[3][0] = 15.0F;
    this.channelSettings.focusDepths[3][1] = 30.0F;
    this.channelSettings.secondaryFocusCount = 2;
    this.channelSettings.secondaryFocusDepths[0][0] = 4.0F;
    this.channelSettings.secondaryFocusDepths[0][1] = 9.0F;
    this.channelSettings.secondaryFocusDepths[1][0] = 9.0F;
    this.channelSettings.secondaryFocusDepths[1][1] = 15.0F;
    this.channelSettings.secondaryFocusDepths[2][0] = 9.0F;
    this.channelSettings.secondaryFocusDepths[2][1] = 20.0F;
    this.channelSettings.secondaryFocusDepths[3][0] = 12.0F;
    this.channelSettings.secondaryFocusDepths[3][1] = 25.0F;
    this.channelSettings.frequency = 10.0F;
    this.channelSettings.maxFrequency = 12.0F;
    this.advancedSettings.colorDepthCount = 4;
    this.advancedSettings.colorDepths[0] = 6.0F;
    this.advancedSettings.colorDepths[1] = 12.0F;
    this.advancedSettings.colorDepths[2] = 20.0F;
    this.advancedSettings.colorDepths[3] = 25.0F;
    this.advancedSettings.colorLineStep = 10;
    this.advancedSettings.colorEnsemble = 16;
    // Integer division: 512 / 2 gives 256 colour samples.
    this.advancedSettings.colorSamples = this.settings.frameSize / 2;
    this.advancedSettings.colorPrfCount = 4;
    this.advancedSettings.colorPrfs[0] = 1250;
    this.advancedSettings.colorPrfs[1] = 2000;
    this.advancedSettings.colorPrfs[2] = 3200;
    this.advancedSettings.colorPrfs[3] = 4000;
    this.advancedSettings.colorFrequency = 6.6666665F;
    this.advancedSettings.colorPacketSize = 16;
    // The five steering angles are 0, ±7 and ±12, which matches colorSteeringCount = 5 and
    // colorSteerable = true. The pulsed-wave table below repeats them.
    this.advancedSettings.colorSteeringCount = 5;
    this.advancedSettings.colorSteeringAngles[0] = 0;
    this.advancedSettings.colorSteeringAngles[1] = 7;
    this.advancedSettings.colorSteeringAngles[2] = 12;
    this.advancedSettings.colorSteeringAngles[3] = -7;
    this.advancedSettings.colorSteeringAngles[4] = -12;
    this.advancedSettings.colorSteerable = true;
    this.advancedSettings.pwDepthCount = 4;
    this.advancedSettings.pwDepths[0] = 6;
    this.advancedSettings.pwDepths[1] = 12;
    this.advancedSettings.pwDepths[2] = 20;
    this.advancedSettings.pwDepths[3] = 25;
    this.advancedSettings.pwPrfCount = 4;
    this.advancedSettings.pwPrfs[0] = 1250;
    this.advancedSettings.pwPrfs[1] = 2000;
    this.advancedSettings.pwPrfs[2] = 3200;
    this.advancedSettings.pwPrfs[3] = 4000;
    this.advancedSettings.pwGateSize = 8;
    this.advancedSettings.pwFrequency = 6.6666665F;
    this.advancedSettings.pwSteeringCount = 5;
    this.advancedSettings.pwSteeringAngles[0] = 0;
    this.advancedSettings.pwSteeringAngles[1] = 7;
    this.advancedSettings.pwSteeringAngles[2] = 12;
    this.advancedSettings.pwSteeringAngles[3] = -7;
    this.advancedSettings.pwSteeringAngles[4] = -12;
    this.advancedSettings.levelCount = 3;
    this.advancedSettings.levels[0] = 255;
    this.advancedSettings.levels[1] = 128;
    this.advancedSettings.levels[2] = 64;
    this.advancedSettings.pwSteerable = true;
    onUpdate();
    super.initAdvancedSettings();
    setDefaultLevel(40);
    // Steering is turned on, in line with the colour and pulsed-wave steerable flags set to true
    // above.
    setSteeringEnabled(true);
    PreferenceStore prefs = PreferenceStore.getInstance(null);
    String prefix = lineStartKey();
    // Line start and end are loaded with maxPower (128) and defaults of -30 and 30. linePos falls
    // back to 128 / 2 = 64.
    this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, prefs, prefix);
    prefix = lineEndKey();
    this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, prefs, prefix);
    this.linePos = prefs.getInt(linePosKey(), this.settings.maxPower / 2);
  }

  @Override
  public SignalBuffer createSignalBuffer() {
    // Each call returns a fresh buffer with smoothing off and offset 2.
    SignalBuffer m = new SignalBuffer();
    m.smoothed = false;
    m.offset = 2;
    return m;
  }

  @Override
  public FrameFilter createFilter() {
    // One gain factor per zone, read through getZoneFactor in zone order 0 to 3.
    float[] gainCurve = new float[4];
    for (int i = 0; i < 4; i++) {
      gainCurve[i] = getZoneFactor(i);
    }
    // The scale receives maxPower (128), frameSize (512), the fixed values 0.2 and 0.122173056,
    // and the four-entry gain curve.
    return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.2F, 0.122173056F, gainCurve);
  }

  /**
   * Returns true for every instance, including names that skipped configuration.
   */
  public boolean isSupported() { return true; }
  @Override
  public boolean isActive() { return true; }
}
