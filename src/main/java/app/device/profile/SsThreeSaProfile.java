package app.device.profile;

// SS-3SA. No class of its own survived: written like its "SA" sibling SS-1SA (WspCameraMode: same base, same
// constructor tail, ScanHost session on the TCP receiver at 203.0.113.1) with the SS-3S values (WapProfile).
public class SsThreeSaProfile extends BaseProfile {
    public SsThreeSaProfile(String spec) {
        super(spec);
        this.setLabel("WAP");
        settings.scale = 60.0f;
        settings.angleRadians = 1.0471976f;
        settings.metric = false;
        settings.angleDegrees = 0;
        settings.maxPower = 160;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 160;
        settings.zoneFloors[2] = 200;
        settings.zoneFloors[3] = 280;
        settings.waveTable = CurveFactory.create(5);
        settings.period = 5E07f;
        settings.zoneDurations[0] = 11;
        settings.zoneDurations[1] = 20;
        settings.zoneDurations[2] = 25;
        settings.zoneDurations[3] = 36;
        
        channelSettings.focusCount = 2;
        channelSettings.focusDepths[0][0] = 20;
        channelSettings.focusDepths[0][1] = 60;
        channelSettings.focusDepths[1][0] = 30;
        channelSettings.focusDepths[1][1] = 70;
        channelSettings.focusDepths[2][0] = 40;
        channelSettings.focusDepths[2][1] = 80;
        channelSettings.focusDepths[3][0] = 50;
        channelSettings.focusDepths[3][1] = 100;
        channelSettings.secondaryFocusCount = 2;
        channelSettings.secondaryFocusDepths[0][0] = 20;
        channelSettings.secondaryFocusDepths[0][1] = 60;
        channelSettings.secondaryFocusDepths[1][0] = 30;
        channelSettings.secondaryFocusDepths[1][1] = 70;
        channelSettings.secondaryFocusDepths[2][0] = 40;
        channelSettings.secondaryFocusDepths[2][1] = 80;
        channelSettings.secondaryFocusDepths[3][0] = 50;
        channelSettings.secondaryFocusDepths[3][1] = 100;
        channelSettings.frequency = 3.2f;
        channelSettings.maxFrequency = 5f;

        onUpdate();
        super.initAdvancedSettings();
        setSteeringEnabled(false);
        setMode(2);
        setDefaultLevel(3);
        setDefaultLevel(80);
        setSteeringEnabled(false);
    }

    @Override
    public ImageReorder createReorder() {
        ImageReorder result = new ImageReorder();
        result.blockSize = this.settings.frameSize;
        result.flipEnabled = true;
        return result;
    }

    @Override
    public Session createSession() {
        BModeSettings result = new BModeSettings();
        result.program = this;
        UdpFrameReceiver receiver = new UdpFrameReceiver(result);
        receiver.frameAssembler = new FrameBuffer2();
        receiver.frameAssembler.listener = receiver;
        UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.1");
        result.reorder = createReorder();
        result.attachConnection(receiver);
        result.setLevel(this.settings.maxPower / 2);
        return result;
    }

    public boolean IsWsSharer() {
        return false;
    }

    public boolean supportsHalfDuplex() {
        return true;
    }
}
