package app.device.profile;

public class WmpDeviceProfile extends BaseProfile {
    public WmpDeviceProfile(String str){
        super(str);
        setLabel("WMP");
        this.settings.scale = 16.0F;
        this.settings.angleRadians = 1.3962634F;
        this.settings.metric = false;
        this.settings.angleDegrees = 0.0F;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 280;
        this.settings.zoneCeilings[1] = 392;
        this.settings.zoneCeilings[2] = 450;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 100;
        this.settings.zoneFloors[1] = 140;
        this.settings.zoneFloors[2] = 160;
        this.settings.zoneFloors[3] = 180;
        this.settings.waveTable = CurveFactory.create(-0.026, 1.0, 0.27450980392156865, 1.05);
        this.settings.period = 2222222.0F;
        this.settings.zoneDurations[0] = 1;
        this.settings.zoneDurations[1] = 1;
        this.settings.zoneDurations[2] = 1;
        this.settings.zoneDurations[3] = 1;
    }

    @Override
    public Session createSession(){
        CameraController session = new CameraController();
        session.program = this;
        UdpFrameReceiver receiver = new UdpFrameReceiver(session);
        var buffer = new FrameBuffer2();
        receiver.frameAssembler = buffer;
        buffer.listener = receiver;
        // shared by all receivers
        UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.1");
        session.attachConnection(receiver);
        if (session.ntPlatform){
            session.pendingPan = 0;
            session.hasPendingPan = true;
        }
        session.setLevel(this.settings.maxPower/2);

        return session;
    }

    public boolean supportsHalfDuplex() {
        return true;
    }
}
