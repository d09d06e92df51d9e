/*
 * Configures one camera model with fixed imaging, channel and advanced tables, then restores three
 * line positions from the preference store. The constructor fills every table before calling
 * onUpdate, initAdvancedSettings, setDefaultLevel and setSteeringEnabled, so those calls see the
 * final values. The overrides then supply a Recorder session with block counts, per-axis limits, a
 * measure-scale filter built from per-zone factors, and a signal buffer with offset 2.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UlcDevice extends UxCameraBase {

    public UlcDevice(String serialNumber) {
        super(serialNumber);

        setLabel("ULC");

        Program.Settings g = this.settings;
        g.scale = 100000.0f;
        // angleRadians comes from the same 25.6 as angleDegrees, so change both together.
        g.angleRadians = Program.computeAngle(25.6f);
        g.metric = true;
        g.angleDegrees = 25.6f;
        g.maxPower = 128;
        g.frameSize = 512;
        // Each of the four zones keeps its ceiling, floor and duration at the same index.
        g.zoneCeilings[0] = 502;
        g.zoneCeilings[1] = 502;
        g.zoneCeilings[2] = 502;
        g.zoneCeilings[3] = 502;
        g.zoneFloors[0] = 20;
        g.zoneFloors[1] = 40;
        g.zoneFloors[2] = 60;
        g.zoneFloors[3] = 100;
        g.waveTable = CurveFactory.create(4);
        g.period = 40000000.0f;
        g.zoneDurations[0] = 2;
        g.zoneDurations[1] = 4;
        g.zoneDurations[2] = 6;
        g.zoneDurations[3] = 10;

        BaseProfile.ChannelSettings e = this.channelSettings;
        e.mode = 1;
        e.focusCount = 2;
        // focusDepths holds two depths per zone row, matching focusCount 2. The secondary table
        // has the same shape, and steerCount 3 matches the three angles set below.
        e.focusDepths[0][0] = 6.0f;
        e.focusDepths[0][1] = 15.0f;
        e.focusDepths[1][0] = 9.0f;
        e.focusDepths[1][1] = 20.0f;
        e.focusDepths[2][0] = 12.0f;
        e.focusDepths[2][1] = 25.0f;
        e.focusDepths[3][0] = 15.0f;
        e.focusDepths[3][1] = 30.0f;
        e.secondaryFocusCount = 2;
        e.secondaryFocusDepths[0][0] = 4.0f;
        e.secondaryFocusDepths[0][1] = 9.0f;
        e.secondaryFocusDepths[1][0] = 9.0f;
        e.secondaryFocusDepths[1][1] = 15.0f;
        e.secondaryFocusDepths[2][0] = 9.0f;
        e.secondaryFocusDepths[2][1] = 20.0f;
        e.secondaryFocusDepths[3][0] = 12.0f;
        e.secondaryFocusDepths[3][1] = 25.0f;
        e.steerCount = 3;
        e.steerAngles[0] = 0;
        e.steerAngles[1] = 7;
        e.steerAngles[2] = -7;
        e.frequency = 10.0f;
        e.maxFrequency = 14.0f;

        BaseProfile.AdvancedSettings t = this.advancedSettings;
        t.mode = 0;
        t.colorDepthCount = 4;
        t.colorDepths[0] = 6.0f;
        t.colorDepths[1] = 12.0f;
        t.colorDepths[2] = 20.0f;
        t.colorDepths[3] = 25.0f;
        t.colorLineStep = 10;
        t.colorEnsemble = 16;
        // colorSamples is derived from frameSize, so it must follow that assignment; with 512 it
        // is 256.
        t.colorSamples = this.settings.frameSize / 2;
        t.colorPrfCount = 4;
        // The color and pw PRF lists hold the same four values, each sized by its own count field.
        t.colorPrfs[0] = 1250;
        t.colorPrfs[1] = 2000;
        t.colorPrfs[2] = 3200;
        t.colorPrfs[3] = 4000;
        t.colorFrequency = 6.6666665f;
        t.colorPacketSize = 16;
        t.colorSteeringCount = 5;
        t.colorSteeringAngles[0] = 0;
        t.colorSteeringAngles[1] = 7;
        t.colorSteeringAngles[2] = 12;
        t.colorSteeringAngles[3] = -7;
        t.colorSteeringAngles[4] = -12;
        t.colorSteerable = true;
        t.pwDepthCount = 4;
        t.pwDepths[0] = 6;
        t.pwDepths[1] = 12;
        t.pwDepths[2] = 20;
        t.pwDepths[3] = 25;
        t.pwPrfCount = 4;
        t.pwPrfs[0] = 1250;
        t.pwPrfs[1] = 2000;
        t.pwPrfs[2] = 3200;
        t.pwPrfs[3] = 4000;
        t.pwGateSize = 8;
        t.pwFrequency = 6.6666665f;
        t.pwSteeringCount = 5;
        t.pwSteeringAngles[0] = 0;
        t.pwSteeringAngles[1] = 7;
        t.pwSteeringAngles[2] = 12;
        t.pwSteeringAngles[3] = -7;
        t.pwSteeringAngles[4] = -12;
        t.levelCount = 3;
        t.levels[0] = 255;
        t.levels[1] = 128;
        t.levels[2] = 64;
        t.pwSteerable = true;

        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(true);

         PreferenceStore map = PreferenceStore.getInstance(null);
        // lineStart and lineEnd go through the scaled loader with -30 and 30. linePos falls back
        // to half of maxPower, which is 64, when no value is stored.
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, map, lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, map, lineEndKey());
        this.linePos = map.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    public boolean hasFilter() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Session createSession() {
        // The base session is cast to Recorder, so any other type throws ClassCastException. Main
        // blocks follow maxPower (128), and aux blocks are fixed at 32.
        Recorder frame = (Recorder)super.createSession();
        frame.mainBlocks = this.settings.maxPower;
        frame.auxBlocks = 32;
        return frame;
    }

    @Override
    public int getLimit(int axis, boolean aux) {
        // Axes 0 and 1 give 77 with aux and 57 without. Every other axis gives 120 regardless of
        // aux.
        if (axis == 0 || axis == 1) {
            return aux ? 77 : 57;
        }
        return 120;
    }

    @Override
    public FrameFilter createFilter() {
        float[] calib = new float[4];
        // One calibration factor per zone, for indices 0 to 3, goes into the filter together with
        // maxPower and frameSize.
        for (int i = 0; i < 4; i++) {
            calib[i] = getZoneFactor(i);
        }
        return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.2f, 0.122173056f, calib);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buf = new SignalBuffer();
        // smoothed is already false from the SignalBuffer constructor, so only offset differs from
        // its default of 0.
        buf.smoothed = false;
        buf.offset = 2;
        return buf;
    }
}
