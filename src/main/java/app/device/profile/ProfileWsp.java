/*
 * Configures the WSP profile for any device code. For sessions it wires a CameraController to a
 * UdpFrameReceiver with a FrameBuffer2 assembler, the same way as WMP but with a different
 * fallback host.
 */
package app.device.profile;

public class ProfileWsp extends BaseProfile {
    public ProfileWsp(String str) {
        super(str);
        setLabel("WSP");
        this.settings.scale = 41.0f;
        this.settings.angleRadians = 1.3613569f;
        this.settings.metric = false;
        this.settings.angleDegrees = 0.0f;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        // Floors 90, 120, 160, 200 pair by index with durations 11, 16, 20, 25 under a common
        // ceiling of 512.
        this.settings.zoneFloors[0] = 90;
        this.settings.zoneFloors[1] = 120;
        this.settings.zoneFloors[2] = 160;
        this.settings.zoneFloors[3] = 200;
        this.settings.waveTable = CurveFactory.create(1.3f);
        this.settings.period = 5.0E7f;
        this.settings.zoneDurations[0] = 11;
        this.settings.zoneDurations[1] = 16;
        this.settings.zoneDurations[2] = 20;
        this.settings.zoneDurations[3] = 25;
        onUpdate();
    }

    @Override
    public Session createSession() {
        CameraController cameraController = new CameraController();
        cameraController.program = this;
        UdpFrameReceiver receiver = new UdpFrameReceiver(cameraController);
        receiver.frameAssembler = new FrameBuffer2();
        receiver.frameAssembler.listener = receiver;
        // This is a static field, so the last session created, by this profile or WMP, sets the
        // host that all receivers share.
        UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.4");
        cameraController.attachConnection(receiver);
        // The level starts at half of maxPower, 128 / 2 = 64.
        cameraController.setLevel(this.settings.maxPower / 2);
        return cameraController;
    }

    public boolean supportsLive() {
        return true;
    }
}
