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
    setLabel("KHA");
    settings.scale = 100000.0f;
    settings.angleRadians = Program.computeAngle(21.12f);
    // Gain configuration
    settings.metric = true;
    settings.angleDegrees = 21.12f;
    settings.maxPower = 160;
    settings.frameSize = 512;
    settings.zoneCeilings[0] = 512;
    settings.zoneCeilings[1] = 512;
    settings.zoneCeilings[2] = 512;
    settings.zoneCeilings[3] = 512;
    settings.zoneFloors[0] = 20;
    settings.zoneFloors[1] = 30;
    settings.zoneFloors[2] = 40;
    settings.zoneFloors[3] = 50;
    settings.waveTable = CurveFactory.create(5);
    settings.period = 5.0E7f;
    settings.zoneDurations[0] = 3;
    settings.zoneDurations[1] = 4;
    settings.zoneDurations[2] = 5;
    settings.zoneDurations[3] = 7;
    // Exposure configuration
    channelSettings.focusCount = 3;
    channelSettings.focusDepths[0][0] = 6.0f;
    channelSettings.focusDepths[0][1] = 12.0f;
    channelSettings.focusDepths[0][2] = 20.0f;
    channelSettings.focusDepths[1][0] = 6.0f;
    channelSettings.focusDepths[1][1] = 12.0f;
    channelSettings.focusDepths[1][2] = 20.0f;
    channelSettings.focusDepths[2][0] = 6.0f;
    channelSettings.focusDepths[2][1] = 12.0f;
    channelSettings.focusDepths[2][2] = 20.0f;
    channelSettings.focusDepths[3][0] = 6.0f;
    channelSettings.focusDepths[3][1] = 12.0f;
    channelSettings.focusDepths[3][2] = 20.0f;
    channelSettings.secondaryFocusCount = 2;
    channelSettings.secondaryFocusDepths[0][0] = 10.0f;
    channelSettings.secondaryFocusDepths[0][1] = 20.0f;
    channelSettings.secondaryFocusDepths[1][0] = 10.0f;
    channelSettings.secondaryFocusDepths[1][1] = 20.0f;
    channelSettings.secondaryFocusDepths[2][0] = 10.0f;
    channelSettings.secondaryFocusDepths[2][1] = 20.0f;
    channelSettings.secondaryFocusDepths[3][0] = 10.0f;
    channelSettings.secondaryFocusDepths[3][1] = 20.0f;
    channelSettings.frequency = 10.0f;
    channelSettings.maxFrequency = 12.0f;

    // Initialize and prepare
    onUpdate();
  }
}
