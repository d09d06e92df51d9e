package app.device.profile;

/** Frame settings subclass representing a WLP scan device configuration. */
public class WlpModel extends FrameSettings {
  /**
   * Creates a WLP frame with default configuration.
   *
   * @param manager value passed to the superclass constructor
   */
  public WlpModel(String manager) {
    super(manager);
    setName("WLP");
    gain.scale = 100000.0f;
    gain.angleRadians = SignalSettings.computeAngle(38.4f);
    // Gain configuration
    gain.metric = true;
    gain.angleDegrees = 38.4f;
    gain.maxPower = 128;
    gain.frameSize = 512;
    gain.zoneCeilings[0] = 512;
    gain.zoneCeilings[1] = 512;
    gain.zoneCeilings[2] = 512;
    gain.zoneCeilings[3] = 512;
    gain.zoneFloors[0] = 20;
    gain.zoneFloors[1] = 30;
    gain.zoneFloors[2] = 40;
    gain.zoneFloors[3] = 55;
    gain.waveTable = ValueUtils.CurveFactory.createCurve(5);
    gain.period = 5.0E7f;
    gain.zoneDurations[0] = 3;
    gain.zoneDurations[1] = 4;
    gain.zoneDurations[2] = 5;
    gain.zoneDurations[3] = 7;
    // Exposure configuration
    exposure.levelCount = 2;
    exposure.thresholds[0][0] = 8.0f;
    exposure.thresholds[0][1] = 15.0f;
    exposure.thresholds[1][0] = 10.0f;
    exposure.thresholds[1][1] = 20.0f;
    exposure.thresholds[2][0] = 10.0f;
    exposure.thresholds[2][1] = 25.0f;
    exposure.thresholds[3][0] = 10.0f;
    exposure.thresholds[3][1] = 30.0f;
    exposure.limitCount = 1;
    exposure.limits[0][0] = 8.0f;
    exposure.limits[1][0] = 15.0f;
    exposure.limits[2][0] = 20.0f;
    exposure.limits[3][0] = 25.0f;
    exposure.lowBound = 7.5f;
    exposure.highBound = 10.0f;

    // Initialize and prepare
    initialize();
  }

  @Override
  public byte[] shiftFrameRows(byte[] frame) {
    int rows = gain.maxPower;
    int rowBytes = gain.frameSize; // byte count per row
    for (int col = 0; col < rowBytes; ++col) {
      // Copy row 1 over row 0
      frame[col] = frame[col + rowBytes];
      // Copy row (rows - 4) over the last three rows
      int srcOffset = (rows - 4) * rowBytes + col;
      frame[(rows - 1) * rowBytes + col] = frame[srcOffset];
      frame[(rows - 2) * rowBytes + col] = frame[srcOffset];
      frame[(rows - 3) * rowBytes + col] = frame[srcOffset];
    }
    return frame;
  }
}
