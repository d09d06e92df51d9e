package app.device.profile;

/**
 * Preset configuration named KHA with pre-configured gain and exposure settings.
 */
public class KhaModel extends ScanPresetBasic {
  /**
   * Creates a KHA preset with default configuration.
   *
   * @param manager value passed to the superclass constructor
   */
  public KhaModel(String manager) {
    super(manager);
    setName("KHA");
    gain.scale = 100000.0f;
    gain.angleRadians = SignalSettings.computeAngle(21.12f);
    // Gain configuration
    gain.metric = true;
    gain.angleDegrees = 21.12f;
    gain.maxPower = 160;
    gain.frameSize = 512;
    gain.zoneCeilings[0] = 512;
    gain.zoneCeilings[1] = 512;
    gain.zoneCeilings[2] = 512;
    gain.zoneCeilings[3] = 512;
    gain.zoneFloors[0] = 20;
    gain.zoneFloors[1] = 30;
    gain.zoneFloors[2] = 40;
    gain.zoneFloors[3] = 50;
    gain.waveTable = ValueUtils.CurveFactory.createCurve(5);
    gain.period = 5.0E7f;
    gain.zoneDurations[0] = 3;
    gain.zoneDurations[1] = 4;
    gain.zoneDurations[2] = 5;
    gain.zoneDurations[3] = 7;
    // Exposure configuration
    exposure.levelCount = 3;
    exposure.thresholds[0][0] = 6.0f;
    exposure.thresholds[0][1] = 12.0f;
    exposure.thresholds[0][2] = 20.0f;
    exposure.thresholds[1][0] = 6.0f;
    exposure.thresholds[1][1] = 12.0f;
    exposure.thresholds[1][2] = 20.0f;
    exposure.thresholds[2][0] = 6.0f;
    exposure.thresholds[2][1] = 12.0f;
    exposure.thresholds[2][2] = 20.0f;
    exposure.thresholds[3][0] = 6.0f;
    exposure.thresholds[3][1] = 12.0f;
    exposure.thresholds[3][2] = 20.0f;
    exposure.limitCount = 2;
    exposure.limits[0][0] = 10.0f;
    exposure.limits[0][1] = 20.0f;
    exposure.limits[1][0] = 10.0f;
    exposure.limits[1][1] = 20.0f;
    exposure.limits[2][0] = 10.0f;
    exposure.limits[2][1] = 20.0f;
    exposure.limits[3][0] = 10.0f;
    exposure.limits[3][1] = 20.0f;
    exposure.lowBound = 10.0f;
    exposure.highBound = 12.0f;

    // Initialize and prepare
    initialize();
  }
}
