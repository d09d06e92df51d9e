/*
 * Sets up a profile with a 180-degree angle and four zones, each with a 256 ceiling. Its sessions
 * are CameraController instances with a 128-wide FrameDecoder canvas and this profile as their
 * program.
 */
package app.device.profile;

public class WupDevice extends BaseProfile {

    public WupDevice(String description) {
        super(description);

        setLabel("WUP");

        settings.scale = 100_000.0f;
        settings.angleRadians = Program.computeAngle(180.0f);
        settings.metric = true;
        settings.angleDegrees = 180.0f;
        settings.maxPower = 256;
        settings.frameSize = 256;
        settings.zoneCeilings[0] = 256;
        settings.zoneCeilings[1] = 256;
        settings.zoneCeilings[2] = 256;
        settings.zoneCeilings[3] = 256;
        settings.zoneFloors[0] = 70;
        settings.zoneFloors[1] = 100;
        settings.zoneFloors[2] = 120;
        settings.zoneFloors[3] = 160;
        settings.waveTable = CurveFactory.create(1.0f);
        settings.period = (float) 5E7;
        settings.zoneDurations[0] = 18;
        settings.zoneDurations[1] = 26;
        settings.zoneDurations[2] = 32;
        settings.zoneDurations[3] = 40;
    }

    @Override
    public Session createSession() {
        // The session is a CameraController, not the base session type. Its canvas is always built
        // with 128 and 0, whatever the settings are.
        Session dev = new CameraController();
        dev.canvas = new FrameDecoder(128, 0);
        dev.program = this;
        return dev;
    }
}
