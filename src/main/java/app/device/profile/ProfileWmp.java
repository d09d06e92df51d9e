/*
 * Configures the WMP profile for any device code. For sessions it builds a CameraController fed by
 * a UdpFrameReceiver whose FrameBuffer2 assembler reports back to that receiver. The receiver host
 * comes from a system property, with a built-in fallback.
 */
package app.device.profile;

public class ProfileWmp extends BaseProfile {
    public ProfileWmp(String str) {
        super(str);
        setLabel("WMP");
        this.settings.scale = 16.0f;
        this.settings.angleRadians = 1.3962634f;
        this.settings.metric = false;
        this.settings.angleDegrees = 0.0f;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        // Unlike the other profiles here, ceilings rise by zone (280, 392, 450, 512) and every
        // duration is 1.
        this.settings.zoneCeilings[0] = 280;
        this.settings.zoneCeilings[1] = 392;
        this.settings.zoneCeilings[2] = 450;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 100;
        this.settings.zoneFloors[1] = 140;
        this.settings.zoneFloors[2] = 160;
        this.settings.zoneFloors[3] = 180;
        this.settings.waveTable = CurveFactory.create(-0.026d, 1.0d, 0.27450980392156865d, 1.05d);
        this.settings.period = 2222222.0f;
        this.settings.zoneDurations[0] = 1;
        this.settings.zoneDurations[1] = 1;
        this.settings.zoneDurations[2] = 1;
        this.settings.zoneDurations[3] = 1;
    }

    @Override
    public Session createSession() {
        CameraController cameraController = new CameraController();
        cameraController.program = this;
        UdpFrameReceiver receiver = new UdpFrameReceiver(cameraController);
        receiver.frameAssembler = new FrameBuffer2();
        receiver.frameAssembler.listener = receiver;
        // hostAddress is static, so each new session overwrites the host for every receiver;
        // setting the system property overrides the fallback.
        UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.3");
        cameraController.attachConnection(receiver);
        cameraController.setLevel(this.settings.maxPower / 2);
        return cameraController;
    }

    public boolean supportsLive() {
        return true;
    }
}
