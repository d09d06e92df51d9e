/*
 * Sets a non-metric profile labelled WSP with a 512-sample frame, four zone floors as fractions of
 * 512, durations rising from 11 to 25, and two focus depths per zone for both the primary and
 * secondary sets. It finishes with onUpdate once everything is assigned.
 */
package app.device.profile;

public class WspScanPreset extends BaseProfile {

    public WspScanPreset(String class_name) {
        super(class_name);
        setLabel("WSP");

        this.settings.scale = 60;
        this.settings.angleRadians = 1.0471976F;
        this.settings.metric = false;
        this.settings.angleDegrees = 0;
        this.settings.maxPower = 128;
        this.settings.frameSize = 1<<9;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;

        this.settings.zoneFloors[0] = 90;
        // Integer results: 512*60/256 = 120 here, then 160 and 200 for the next two floors.
        this.settings.zoneFloors[1] = (1<<9)*60/256;
        this.settings.zoneFloors[2] = (1<<9)*160/512;
        this.settings.zoneFloors[3] = (1<<9)*200/512;

        this.settings.waveTable = CurveFactory.create(5);
        this.settings.period = 5E07F;

        this.settings.zoneDurations[0] = 11;
        this.settings.zoneDurations[1] = 16;
        this.settings.zoneDurations[2] = 20;
        this.settings.zoneDurations[3] = 25;

        // focusCount 2 means each zone row holds two depths, for example 20 and 60 in row 0 up to
        // 50 and 100 in row 3.
        this.channelSettings.focusCount = 2;
        this.channelSettings.focusDepths[0][0] = 20;
        this.channelSettings.focusDepths[0][1] = 60;
        this.channelSettings.focusDepths[1][0] = 30;
        this.channelSettings.focusDepths[1][1] = 70;
        this.channelSettings.focusDepths[2][0] = 40;
        this.channelSettings.focusDepths[2][1] = 80;
        this.channelSettings.focusDepths[3][0] = 50;
        this.channelSettings.focusDepths[3][1] = 100;

        // The secondary set repeats the primary depths pair for pair.
        this.channelSettings.secondaryFocusCount = 2;
        this.channelSettings.secondaryFocusDepths[0][0] = 20;
        this.channelSettings.secondaryFocusDepths[0][1] = 60;
        this.channelSettings.secondaryFocusDepths[1][0] = 30;
        this.channelSettings.secondaryFocusDepths[1][1] = 70;
        this.channelSettings.secondaryFocusDepths[2][0] = 40;
        this.channelSettings.secondaryFocusDepths[2][1] = 80;
        this.channelSettings.secondaryFocusDepths[3][0] = 50;
        this.channelSettings.secondaryFocusDepths[3][1] = 100;
        this.channelSettings.frequency = 3.2f;
        this.channelSettings.maxFrequency = 5;

        // Called only after all fields are set, so it sees the final values.
        this.onUpdate();
    }

}
