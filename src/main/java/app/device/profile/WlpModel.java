package app.device.profile;

/** Frame settings subclass representing a WLP scan device configuration. */
public class WlpModel extends BaseProfile {
  /**
   * Creates a WLP frame with default configuration.
   *
   * @param manager value passed to the superclass constructor
   */
  public WlpModel(String manager) {
    super(manager);
    setLabel("WLP");
    settings.scale = 100000.0f;
    settings.angleRadians = Program.computeAngle(38.4f);
    // Gain configuration
    settings.metric = true;
    settings.angleDegrees = 38.4f;
    settings.maxPower = 128;
    settings.frameSize = 512;
    settings.zoneCeilings[0] = 512;
    settings.zoneCeilings[1] = 512;
    settings.zoneCeilings[2] = 512;
    settings.zoneCeilings[3] = 512;
    settings.zoneFloors[0] = 20;
    settings.zoneFloors[1] = 30;
    settings.zoneFloors[2] = 40;
    settings.zoneFloors[3] = 55;
    settings.waveTable = CurveFactory.create(5);
    settings.period = 5.0E7f;
    settings.zoneDurations[0] = 3;
    settings.zoneDurations[1] = 4;
    settings.zoneDurations[2] = 5;
    settings.zoneDurations[3] = 7;
    // Exposure configuration
    channelSettings.focusCount = 2;
    channelSettings.focusDepths[0][0] = 8.0f;
    channelSettings.focusDepths[0][1] = 15.0f;
    channelSettings.focusDepths[1][0] = 10.0f;
    channelSettings.focusDepths[1][1] = 20.0f;
    channelSettings.focusDepths[2][0] = 10.0f;
    channelSettings.focusDepths[2][1] = 25.0f;
    channelSettings.focusDepths[3][0] = 10.0f;
    channelSettings.focusDepths[3][1] = 30.0f;
    channelSettings.secondaryFocusCount = 1;
    channelSettings.secondaryFocusDepths[0][0] = 8.0f;
    channelSettings.secondaryFocusDepths[1][0] = 15.0f;
    channelSettings.secondaryFocusDepths[2][0] = 20.0f;
    channelSettings.secondaryFocusDepths[3][0] = 25.0f;
    channelSettings.frequency = 7.5f;
    channelSettings.maxFrequency = 10.0f;

    // Initialize and prepare
    onUpdate();
  }

  @Override
  public byte[] process(byte[] frame) {
    int rows = settings.maxPower;
    int rowBytes = settings.frameSize; // byte count per row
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
