/*
 * Configures a metric, steerable preset with two focus depths per zone. It has a 38.4° sector and
 * power range 128, and five symmetric colour and pulsed-wave steering angles. After onUpdate and
 * initAdvancedSettings it enables steering and restores the saved line values. It also supplies
 * its own signal buffer and a frame filter built from per-zone factors.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class WlpProfile extends BaseProfile {
    public WlpProfile(final String name) {
        super(name);
        setLabel("WLP");
        settings.scale = 100000.0f;
        // The degrees are stored again on the following lines, and both must stay equal to 38.4.
        settings.angleRadians = Program.computeAngle(38.4f);
        settings.metric = true;
        settings.angleDegrees = 38.4f;
        settings.maxPower = 128;
        settings.frameSize = 512;
        // The ceilings are 502, just under the 512 frameSize, unlike the 512 used by the other
        // presets.
        settings.zoneCeilings[0] = 502;
        settings.zoneCeilings[1] = 502;
        settings.zoneCeilings[2] = 502;
        settings.zoneCeilings[3] = 502;
        settings.zoneFloors[0] = 20;
        settings.zoneFloors[1] = 40;
        settings.zoneFloors[2] = 60;
        settings.zoneFloors[3] = 100;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 50000000.0f;
        settings.zoneDurations[0] = 3;
        settings.zoneDurations[1] = 5;
        settings.zoneDurations[2] = 8;
        settings.zoneDurations[3] = 13;
        // focusCount 2 means each zone row uses columns 0 and 1, for example zone 2 focuses at 12
        // and 25.
        channelSettings.focusCount = 2;
        channelSettings.focusDepths[0][0] = 4.0f;
        channelSettings.focusDepths[0][1] = 12.0f;
        channelSettings.focusDepths[1][0] = 6.0f;
        channelSettings.focusDepths[1][1] = 15.0f;
        channelSettings.focusDepths[2][0] = 12.0f;
        channelSettings.focusDepths[2][1] = 25.0f;
        channelSettings.focusDepths[3][0] = 15.0f;
        channelSettings.focusDepths[3][1] = 30.0f;
        channelSettings.secondaryFocusCount = 2;
        channelSettings.secondaryFocusDepths[0][0] = 4.0f;
        channelSettings.secondaryFocusDepths[0][1] = 12.0f;
        channelSettings.secondaryFocusDepths[1][0] = 6.0f;
        channelSettings.secondaryFocusDepths[1][1] = 15.0f;
        channelSettings.secondaryFocusDepths[2][0] = 12.0f;
        channelSettings.secondaryFocusDepths[2][1] = 25.0f;
        channelSettings.secondaryFocusDepths[3][0] = 15.0f;
        channelSettings.secondaryFocusDepths[3][1] = 30.0f;
        channelSettings.frequency = 7.5f;
        channelSettings.maxFrequency = 10.0f;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 6.0f;
        advancedSettings.colorDepths[1] = 12.0f;
        advancedSettings.colorDepths[2] = 20.0f;
        advancedSettings.colorDepths[3] = 30.0f;
        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        // 512 / 2 = 256 samples, a larger share than the /3 used by the other presets.
        advancedSettings.colorSamples = settings.frameSize / 2;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1000;
        advancedSettings.colorPrfs[1] = 2000;
        advancedSettings.colorPrfs[2] = 4000;
        advancedSettings.colorPrfs[3] = 8000;
        advancedSettings.colorFrequency = 6.25f;
        advancedSettings.colorPacketSize = 16;
        // Five angles are listed in order 0, +7, +12, -7, -12. colorSteeringCount must match how
        // many entries are filled.
        advancedSettings.colorSteeringCount = 5;
        advancedSettings.colorSteeringAngles[0] = 0;
        advancedSettings.colorSteeringAngles[1] = 7;
        advancedSettings.colorSteeringAngles[2] = 12;
        advancedSettings.colorSteeringAngles[3] = -7;
        advancedSettings.colorSteeringAngles[4] = -12;
        advancedSettings.colorSteerable = true;
        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 6;
        advancedSettings.pwDepths[1] = 12;
        advancedSettings.pwDepths[2] = 20;
        advancedSettings.pwDepths[3] = 30;
        // Only three pulsed-wave PRFs are filled (indices 0..2), so the count is 3 rather than the
        // 4 used for colour.
        advancedSettings.pwPrfCount = 3;
        advancedSettings.pwPrfs[0] = 1000;
        advancedSettings.pwPrfs[1] = 2000;
        advancedSettings.pwPrfs[2] = 4000;
        advancedSettings.pwGateSize = 8;
        advancedSettings.pwFrequency = 6.25f;
        advancedSettings.pwSteeringCount = 5;
        advancedSettings.pwSteeringAngles[0] = 0;
        advancedSettings.pwSteeringAngles[1] = 7;
        advancedSettings.pwSteeringAngles[2] = 12;
        advancedSettings.pwSteeringAngles[3] = -7;
        advancedSettings.pwSteeringAngles[4] = -12;
        advancedSettings.levelCount = 3;
        advancedSettings.levels[0] = 255;
        advancedSettings.levels[1] = 128;
        advancedSettings.levels[2] = 64;
        advancedSettings.pwSteerable = true;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        // Consistent with both steerable flags above and with supportsSteering() returning true.
        setSteeringEnabled(true);
        final PreferenceStore prefs = PreferenceStore.getInstance(null);
        final String lp = lineStartKey();
        lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, prefs, lp);
        final String lp2 = lineEndKey();
        lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, prefs, lp2);
        final String lp3 = linePosKey();
        // With maxPower 128, the default line position is 128 / 2 = 64.
        linePos = prefs.getInt(lp3, settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        final SignalBuffer buf = new SignalBuffer();
        buf.smoothed = false;
        buf.offset = 2;
        return buf;
    }

    @Override
    public FrameFilter createFilter() {
        // Fixed at four entries, one for each depth zone index 0..3.
        final float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) {
            // Gathers one factor for each zone from the superclass, so the filter follows the zone
            // setup done in the constructor.
            gains[i] = getZoneFactor(i);
        }
        // The measure scale is sized from maxPower (128) and frameSize (512). The fixed 0.3f and
        // 0.122173056f are passed unchanged next to the per-zone gains.
        return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, 0.3f, 0.122173056f, gains);
    }

    public boolean supportsSteering() {
        return true;
    }

    public boolean isAvailable() {
        return true;
    }
}
