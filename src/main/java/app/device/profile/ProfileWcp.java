/*
 * Configures the WCP profile for any device code, with no prefix check. The constructor sets the
 * settings and focus tables, leaves advancedSettings alone and ends with onUpdate(). Sessions come
 * from BaseProfile with the canvas flipped vertically, and the profile reports support for
 * extended mode.
 */
package app.device.profile;

public class ProfileWcp extends BaseProfile {
    public ProfileWcp(String str) {
        super(str);
        setLabel("WCP");
        this.settings.scale = 10.0f;
        this.settings.angleRadians = 2.5399776f;
        this.settings.metric = false;
        this.settings.angleDegrees = 0.0f;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 40;
        this.settings.zoneFloors[1] = 60;
        this.settings.zoneFloors[2] = 80;
        this.settings.zoneFloors[3] = 100;
        this.settings.waveTable = CurveFactory.create(5);
        this.settings.period = 5.0E7f;
        // Durations 5, 8, 10, 13 pair by index with floors 40, 60, 80, 100 under a common ceiling
        // of 512.
        this.settings.zoneDurations[0] = 5;
        this.settings.zoneDurations[1] = 8;
        this.settings.zoneDurations[2] = 10;
        this.settings.zoneDurations[3] = 13;
        // focusCount is 3, so each of the four rows gets three depths, and all rows hold the same
        // 10, 20, 40; the secondary rows below are identical.
        this.channelSettings.focusCount = 3;
        this.channelSettings.focusDepths[0][0] = 10.0f;
        this.channelSettings.focusDepths[0][1] = 20.0f;
        this.channelSettings.focusDepths[0][2] = 40.0f;
        this.channelSettings.focusDepths[1][0] = 10.0f;
        this.channelSettings.focusDepths[1][1] = 20.0f;
        this.channelSettings.focusDepths[1][2] = 40.0f;
        this.channelSettings.focusDepths[2][0] = 10.0f;
        this.channelSettings.focusDepths[2][1] = 20.0f;
        this.channelSettings.focusDepths[2][2] = 40.0f;
        this.channelSettings.focusDepths[3][0] = 10.0f;
        this.channelSettings.focusDepths[3][1] = 20.0f;
        this.channelSettings.focusDepths[3][2] = 40.0f;
        this.channelSettings.secondaryFocusCount = 3;
        this.channelSettings.secondaryFocusDepths[0][0] = 10.0f;
        this.channelSettings.secondaryFocusDepths[0][1] = 20.0f;
        this.channelSettings.secondaryFocusDepths[0][2] = 40.0f;
        this.channelSettings.secondaryFocusDepths[1][0] = 10.0f;
        this.channelSettings.secondaryFocusDepths[1][1] = 20.0f;
        this.channelSettings.secondaryFocusDepths[1][2] = 40.0f;
        this.channelSettings.secondaryFocusDepths[2][0] = 10.0f;
        this.channelSettings.secondaryFocusDepths[2][1] = 20.0f;
        this.channelSettings.secondaryFocusDepths[2][2] = 40.0f;
        this.channelSettings.secondaryFocusDepths[3][0] = 10.0f;
        this.channelSettings.secondaryFocusDepths[3][1] = 20.0f;
        this.channelSettings.secondaryFocusDepths[3][2] = 40.0f;
        this.channelSettings.frequency = 6.5f;
        this.channelSettings.maxFrequency = 8.0f;
        // This is called last, after every field above is assigned.
        onUpdate();
    }

    public boolean supportsExtendedMode() {
        return true;
    }

    @Override
    public Session createSession() {
        Session sessionCreateSession = super.createSession();
        // The base session's canvas is flipped in place before it is returned; the session's other
        // parts stay as BaseProfile built them.
        sessionCreateSession.canvas.flipVertical = true;
        return sessionCreateSession;
    }
}
