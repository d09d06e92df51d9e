/*
 * Configures a profile labelled "WLP" with fixed scan and channel settings, but only for keys
 * carrying the expected prefix. Unlike the other profiles here it sets no advanced settings and
 * reads nothing from PreferenceStore. The filter and decoder built later are sized by maxPower 128
 * and frameSize 512.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class LinearWlpProbe extends BaseProfile {

    public LinearWlpProbe(String key) {
        super(key);
        // For any other key the constructor returns before onUpdate, so all settings stay at their
        // superclass values.
        if (!key.startsWith("SX-1TB ")) {
            return;
        }
        setLabel("WLP");
        Program.Settings settings = this.settings;
        settings.scale = 100000.0f;
        // Paired with angleDegrees 38.4 below; the two have to be kept in step.
        settings.angleRadians = computeAngle(38.4f);
        Program.Settings settings2 = this.settings;
        settings2.metric = true;
        settings2.angleDegrees = 38.4f;
        settings2.maxPower = 128;
        settings2.frameSize = 512;
        settings2.zoneCeilings[0] = 512;
        settings2.zoneCeilings[1] = 512;
        settings2.zoneCeilings[2] = 512;
        settings2.zoneCeilings[3] = 512;
        settings2.zoneFloors[0] = 20;
        settings2.zoneFloors[1] = 30;
        settings2.zoneFloors[2] = 40;
        settings2.zoneFloors[3] = 60;
        settings2.waveTable = CurveFactory.create(4);
        Program.Settings settings3 = this.settings;
        settings3.period = 4.0E7f;
        // Durations are again the zone floors divided by ten: 20 -> 2, 30 -> 3, 40 -> 4, 60 -> 6.
        settings3.zoneDurations[0] = 2;
        settings3.zoneDurations[1] = 3;
        settings3.zoneDurations[2] = 4;
        settings3.zoneDurations[3] = 6;
        ChannelSettings channelSettings = this.channelSettings;
        // With focusCount 2, each zone row holds two focal depths, [zone][0] and [zone][1].
        channelSettings.focusCount = 2;
        channelSettings.focusDepths[0][0] = 8.0f;
        channelSettings.focusDepths[0][1] = 15.0f;
        channelSettings.focusDepths[1][0] = 10.0f;
        channelSettings.focusDepths[1][1] = 20.0f;
        channelSettings.focusDepths[2][0] = 10.0f;
        channelSettings.focusDepths[2][1] = 25.0f;
        channelSettings.focusDepths[3][0] = 10.0f;
        channelSettings.focusDepths[3][1] = 3.0f;
        channelSettings.secondaryFocusCount = 2;
        channelSettings.secondaryFocusDepths[0][0] = 4.0f;
        channelSettings.secondaryFocusDepths[0][1] = 10.0f;
        channelSettings.secondaryFocusDepths[1][0] = 8.0f;
        channelSettings.secondaryFocusDepths[1][1] = 15.0f;
        channelSettings.secondaryFocusDepths[2][0] = 8.0f;
        channelSettings.secondaryFocusDepths[2][1] = 20.0f;
        channelSettings.secondaryFocusDepths[3][0] = 8.0f;
        channelSettings.secondaryFocusDepths[3][1] = 25.0f;
        channelSettings.frequency = 7.5f;
        channelSettings.maxFrequency = 10.0f;
        this.channelSettings.steerCount = 3;
        this.channelSettings.steerAngles[0] = 0;
        this.channelSettings.steerAngles[1] = -7;
        this.channelSettings.steerAngles[2] = 7;
        // Unlike the convex profile, steering is switched on here, before onUpdate runs.
        setSteeringEnabled(true);
        onUpdate();
    }

    @Override
    public FrameFilter createFilter() {
        float[] sb = new float[4];
        int i1;
        for (i1 = 0; i1 < 4; i1++) {
            sb[i1] = this.getZoneFactor(i1);
        }
        // Same zone-factor collection as the other profiles, with 0.3f in place of the convex
        // profile's 0.696f.
        return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.3f, 0.122173056f, sb);
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(this.settings.maxPower, 0);
    }

    /**
     * Bits 4 to 6 of b as a value from 0 to 7; for example, 0x5F & 0x70 = 0x50, and 0x50 >> 4 = 5.
     */
    public int decodeFocusBits(byte b) {
        return (b & 112) >> 4;
    }

    public boolean isFrequencyTunable() {
        return true;
    }

    public boolean isGainAdjustable() {
        return true;
    }

    public boolean isSteeringSupported() {
        return false;
    }

    public boolean isPowerDopplerSupported() {
        return false;
    }
}
