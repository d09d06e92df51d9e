/*
 * Configures a fixed, non-steerable device profile with metric set to false, single-focus zones
 * and a cropping image reorder, then restores line positions from the preference store. Unlike the
 * prefix-checked profiles, the constructor applies its tables to any model string. It also turns
 * steering off, matching the single zero steering angle in both advanced lists.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class WapConfigDevice extends BaseProfile {

    public WapConfigDevice(String model) {
        super(model);

        setLabel("WAP");

        Program.Settings g = this.settings;
        g.scale = 60.0f;
        // angleRadians is set directly rather than through Program.computeAngle, and angleDegrees
        // is not assigned here.
        g.angleRadians = 1.0471976f;
        g.metric = false;
        g.maxPower = 160;
        g.frameSize = 512;
        g.zoneCeilings[0] = 512;
        g.zoneCeilings[1] = 512;
        g.zoneCeilings[2] = 512;
        g.zoneCeilings[3] = 512;
        g.zoneFloors[0] = 90;
        g.zoneFloors[1] = 160;
        g.zoneFloors[2] = 220;
        g.zoneFloors[3] = 305;
        g.waveTable = CurveFactory.create(4);
        g.period = 40000000.0f;
        g.zoneDurations[0] = 9;
        g.zoneDurations[1] = 16;
        g.zoneDurations[2] = 22;
        g.zoneDurations[3] = 31;

        ChannelSettings e = this.channelSettings;
        // With focusCount 1, only the first depth of each zone row is filled.
        e.focusCount = 1;
        e.focusDepths[0][0] = 40.0f;
        e.focusDepths[1][0] = 60.0f;
        e.focusDepths[2][0] = 80.0f;
        e.focusDepths[3][0] = 100.0f;
        e.secondaryFocusCount = 1;
        e.secondaryFocusDepths[0][0] = 40.0f;
        e.secondaryFocusDepths[1][0] = 60.0f;
        e.secondaryFocusDepths[2][0] = 80.0f;
        e.secondaryFocusDepths[3][0] = 100.0f;
        e.frequency = 3.2f;
        e.maxFrequency = 5.0f;

        AdvancedSettings t = this.advancedSettings;
        t.colorDepthCount = 4;
        t.colorDepths[0] = 40.0f;
        t.colorDepths[1] = 60.0f;
        t.colorDepths[2] = 80.0f;
        t.colorDepths[3] = 100.0f;
        t.colorLineStep = 10;
        t.colorEnsemble = 16;
        // frameSize / 3 uses integer division, so 512 gives 170.
        t.colorSamples = this.settings.frameSize / 3;
        t.colorPrfCount = 4;
        t.colorPrfs[0] = 1000;
        t.colorPrfs[1] = 1250;
        t.colorPrfs[2] = 1600;
        t.colorPrfs[3] = 2000;
        t.colorFrequency = 2.5f;
        t.colorPacketSize = 16;
        // Color and pw each have one zero angle and steerable false, and setSteeringEnabled(false)
        // below matches that.
        t.colorSteeringCount = 1;
        t.colorSteeringAngles[0] = 0;
        t.colorSteerable = false;
        t.pwDepthCount = 4;
        t.pwDepths[0] = 40;
        t.pwDepths[1] = 60;
        t.pwDepths[2] = 80;
        t.pwDepths[3] = 100;
        t.pwPrfCount = 4;
        t.pwPrfs[0] = 1250;
        t.pwPrfs[1] = 1600;
        t.pwPrfs[2] = 2000;
        t.pwPrfs[3] = 2500;
        t.pwGateSize = 8;
        t.pwFrequency = 2.5f;
        t.pwSteeringCount = 1;
        t.pwSteeringAngles[0] = 0;
        t.levelCount = 3;
        t.levels[0] = 255;
        t.levels[1] = 128;
        t.levels[2] = 64;
        t.pwSteerable = false;

        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);

        PreferenceStore map = PreferenceStore.getInstance(null);
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, map, lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, map, lineEndKey());
        // With maxPower 160, linePos defaults to 80 when nothing is stored.
        this.linePos = map.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    @Override
    public ImageReorder createReorder() {
        ImageReorder cal = new ImageReorder();
        // rowSize is half the block, so 512 gives 256.
        cal.blockSize = this.settings.frameSize;
        cal.rowSize = cal.blockSize / 2;
        cal.flipEnabled = true;
        cal.cropEnabled = true;
        cal.halfIndices = true;
        return cal;
    }

    public boolean isSupported() {
        return true;
    }

    public int getTypeCode() {
        return 1;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buf = new SignalBuffer();
        // smoothed is the only change from the SignalBuffer defaults, so offset stays 0.
        buf.smoothed = true;
        return buf;
    }
}
