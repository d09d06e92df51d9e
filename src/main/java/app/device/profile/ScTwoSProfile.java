package app.device.profile;

// SC-2S. No class of its own survived: written like its sibling SC-1S (ProfileWcp, same base, focus block, step curve),
// with the SC-2 convex geometry and focus depths of the SC-2C class (WcpCamera).
public class ScTwoSProfile extends BaseProfile {
    public ScTwoSProfile(String str) {
        super(str);
        setLabel("WCP");
        this.settings.scale = 20.0f;
        this.settings.angleRadians = 1.7435839f;
        this.settings.metric = false;
        this.settings.angleDegrees = 0.0f;
        this.settings.maxPower = 160;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 60;
        this.settings.zoneFloors[1] = 90;
        this.settings.zoneFloors[2] = 120;
        this.settings.zoneFloors[3] = 160;
        this.settings.waveTable = CurveFactory.create(5);
        this.settings.period = 4.0E7f;
        this.settings.zoneDurations[0] = 6;
        this.settings.zoneDurations[1] = 9;
        this.settings.zoneDurations[2] = 12;
        this.settings.zoneDurations[3] = 16;
        this.channelSettings.focusCount = 1;
        this.channelSettings.focusDepths[0][0] = 20.0f;
        this.channelSettings.focusDepths[1][0] = 40.0f;
        this.channelSettings.focusDepths[2][0] = 60.0f;
        this.channelSettings.focusDepths[3][0] = 80.0f;
        this.channelSettings.secondaryFocusCount = 1;
        this.channelSettings.secondaryFocusDepths[0][0] = 20.0f;
        this.channelSettings.secondaryFocusDepths[1][0] = 40.0f;
        this.channelSettings.secondaryFocusDepths[2][0] = 60.0f;
        this.channelSettings.secondaryFocusDepths[3][0] = 80.0f;
        this.channelSettings.frequency = 5.0f;
        this.channelSettings.maxFrequency = 7.0f;
        onUpdate();
    }

    @Override
    public Session createSession() {
        Session sessionCreateSession = super.createSession();
        sessionCreateSession.canvas.flipVertical = true;
        return sessionCreateSession;
    }
}
