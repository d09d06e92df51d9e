/*
 * Holds two complete imaging configurations and swaps between them in setMode: mode 0 is metric
 * with shallower zones and an angle computed from 33.6 degrees, and every other mode is imperial
 * with deeper zones and a literal angle. The constructor selects mode 0, and createSession returns
 * the base session with its canvas flipped vertically.
 */
package app.device.profile;

public class WxpCameraMode extends BaseProfile {
    
    @Override
    public void setMode(int mode) {
        // The mode is stored before the tables are rewritten; super.setMode is never called, so
        // only the fields written below change.
        this.mode = mode;
        // Only 0 picks the first table; any other value, including negatives, picks the second.
        if(mode == 0) {
            this.settings.scale = 100000.0F;
            // Computed from the same 33.6 degrees stored in angleDegrees, so keep the two in step.
            this.settings.angleRadians = Program.computeAngle(33.6F);
            this.settings.metric = true;
            this.settings.angleDegrees = 33.6F;
            this.settings.maxPower = 160;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            // Floors rise through the four zones, 20, 30, 40 and 60, paired with durations 3, 4, 5
            // and 8.
            this.settings.zoneFloors[0] = 20;
            this.settings.zoneFloors[1] = 30;
            this.settings.zoneFloors[2] = 40;
            this.settings.zoneFloors[3] = 60;
            this.settings.waveTable = CurveFactory.create(5);
            this.settings.period = 50000000.0F;
            this.settings.zoneDurations[0] = 3;
            this.settings.zoneDurations[1] = 4;
            this.settings.zoneDurations[2] = 5;
            this.settings.zoneDurations[3] = 8;
            
            // Three focal depths per zone, the deepest running from 25 to 40.
            this.channelSettings.focusCount = 3;
            this.channelSettings.focusDepths[0][0] = 6.0F;
            this.channelSettings.focusDepths[0][1] = 15.0F;
            this.channelSettings.focusDepths[0][2] = 25.0F;
            this.channelSettings.focusDepths[1][0] = 10.0F;
            this.channelSettings.focusDepths[1][1] = 20.0F;
            this.channelSettings.focusDepths[1][2] = 30.0F;
            this.channelSettings.focusDepths[2][0] = 10.0F;
            this.channelSettings.focusDepths[2][1] = 25.0F;
            this.channelSettings.focusDepths[2][2] = 35.0F;
            this.channelSettings.focusDepths[3][0] = 10.0F;
            this.channelSettings.focusDepths[3][1] = 25.0F;
            this.channelSettings.focusDepths[3][2] = 40.0F;
            this.channelSettings.secondaryFocusCount = 2;
            this.channelSettings.secondaryFocusDepths[0][0] = 6.0F;
            this.channelSettings.secondaryFocusDepths[0][1] = 15.0F;
            this.channelSettings.secondaryFocusDepths[1][0] = 10.0F;
            this.channelSettings.secondaryFocusDepths[1][1] = 20.0F;
            this.channelSettings.secondaryFocusDepths[2][0] = 10.0F;
            this.channelSettings.secondaryFocusDepths[2][1] = 25.0F;
            this.channelSettings.secondaryFocusDepths[3][0] = 10.0F;
            this.channelSettings.secondaryFocusDepths[3][1] = 35.0F;
            this.channelSettings.frequency = 7.5F;
            this.channelSettings.maxFrequency = 10.0F;
        }
        else {
            this.settings.scale = 60.0F;
            this.settings.angleRadians = 1.0471976F;
            this.settings.metric = false;
            this.settings.angleDegrees = 0;
            this.settings.maxPower = 160;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            // Both branches write all four zone entries, so switching modes never leaves a zone
            // value from the other table.
            this.settings.zoneFloors[0] = 90;
            this.settings.zoneFloors[1] = 160;
            this.settings.zoneFloors[2] = 200;
            this.settings.zoneFloors[3] = 240;
            this.settings.waveTable = CurveFactory.create(5);
            this.settings.period = 50000000.0F;
            this.settings.zoneDurations[0] = 11;
            this.settings.zoneDurations[1] = 20;
            this.settings.zoneDurations[2] = 25;
            this.settings.zoneDurations[3] = 30;
            
            this.channelSettings.focusCount = 3;
            this.channelSettings.focusDepths[0][0] = 20.0F;
            this.channelSettings.focusDepths[0][1] = 40.0F;
            this.channelSettings.focusDepths[0][2] = 60.0F;
            this.channelSettings.focusDepths[1][0] = 30.0F;
            this.channelSettings.focusDepths[1][1] = 50.0F;
            this.channelSettings.focusDepths[1][2] = 70.0F;
            this.channelSettings.focusDepths[2][0] = 30.0F;
            this.channelSettings.focusDepths[2][1] = 60.0F;
            this.channelSettings.focusDepths[2][2] = 80.0F;
            this.channelSettings.focusDepths[3][0] = 30.0F;
            this.channelSettings.focusDepths[3][1] = 60.0F;
            this.channelSettings.focusDepths[3][2] = 100.0F;
            // Only column 0 of secondaryFocusDepths is rewritten, so column 1 keeps any values an
            // earlier setMode(0) wrote there.
            this.channelSettings.secondaryFocusCount = 1;
            this.channelSettings.secondaryFocusDepths[0][0] = 30.0F;
            this.channelSettings.secondaryFocusDepths[1][0] = 50.0F;
            this.channelSettings.secondaryFocusDepths[2][0] = 60.0F;
            this.channelSettings.secondaryFocusDepths[3][0] = 80.0F;
            this.channelSettings.frequency = 3.5F;
            this.channelSettings.maxFrequency = 5.0F;
        }
    }

    @Override
    public Session createSession() {
        Session result = super.createSession();
        // Applied after the base session is built, so every session from this profile is flipped.
        result.canvas.flipVertical = true;
        return result;
    }

    public WxpCameraMode(String spec) {
        super(spec);
        this.setLabel("WXP");
        // Runs after setLabel and fills every table; without it the settings keep whatever the
        // base constructor set.
        this.setMode(0);
    }
}
