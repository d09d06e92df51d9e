/*
 * Configures two related probe models, chosen by serial prefix, with fixed imaging, channel and
 * advanced tables, then restores line positions from the preference store. Every assignment and
 * follow-up call sits inside the prefix check, so any other serial gets only what the superclass
 * constructor did. Once the tables are filled, onUpdate, initAdvancedSettings, setDefaultLevel and
 * setSteeringEnabled run in that order. The overrides supply a measure-scale filter and a signal
 * buffer with offset 2.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UxEightDevice extends BaseProfile {

    public UxEightDevice(String serialNumber) {
        super(serialNumber);

        // Only serials beginning "UX-8CB " or "UX-8PB ", trailing space included, take this
        // configuration.
        if (serialNumber.startsWith("UX-8CB ") || serialNumber.startsWith("UX-8PB ")) {
            setLabel("WLP");

            Program.Settings g = this.settings;
            // 10000 times 10 yields a scale of 100000.
            g.scale = 10000.0f * 10.0f;
            g.angleRadians = Program.computeAngle(25.6f);
            g.metric = true;
            g.angleDegrees = 25.6f;
            g.maxPower = 128;
            g.frameSize = 512;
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

            // channelSettings.mode, steerCount and the steering angle list are not assigned here.
            ChannelSettings e = this.channelSettings;
            e.focusCount = 2;
            e.focusDepths[0][0] = 6.0f;
            e.focusDepths[0][1] = 15.0f;
            // Deeper zones get deeper focus pairs, from 6 and 15 in zone 0 up to 20 and 40 in zone
            // 3.
            e.focusDepths[1][0] = 10.0f;
            e.focusDepths[1][1] = 20.0f;
            e.focusDepths[2][0] = 15.0f;
            e.focusDepths[2][1] = 30.0f;
            e.focusDepths[3][0] = 20.0f;
            e.focusDepths[3][1] = 40.0f;
            e.secondaryFocusCount = 2;
            e.secondaryFocusDepths[0][0] = 6.0f;
            e.secondaryFocusDepths[0][1] = 10.0f;
            e.secondaryFocusDepths[1][0] = 10.0f;
            e.secondaryFocusDepths[1][1] = 20.0f;
            e.secondaryFocusDepths[2][0] = 15.0f;
            e.secondaryFocusDepths[2][1] = 25.0f;
            e.secondaryFocusDepths[3][0] = 15.0f;
            e.secondaryFocusDepths[3][1] = 30.0f;
            e.frequency = 7.5f;
            e.maxFrequency = 10.0f;

            AdvancedSettings t = this.advancedSettings;
            t.colorDepthCount = 4;
            t.colorDepths[0] = 10.0f;
            t.colorDepths[1] = 15.0f;
            t.colorDepths[2] = 25.0f;
            t.colorDepths[3] = 35.0f;
            t.colorLineStep = 10;
            t.colorEnsemble = 16;
            // Derived from frameSize: 512 / 2 gives 256.
            t.colorSamples = this.settings.frameSize / 2;
            t.colorPrfCount = 4;
            t.colorPrfs[0] = 1250;
            t.colorPrfs[1] = 2000;
            t.colorPrfs[2] = 3200;
            t.colorPrfs[3] = 4000;
            t.colorFrequency = 5.0f;
            t.colorPacketSize = 16;
            t.colorSteeringCount = 5;
            t.colorSteeringAngles[0] = 0;
            t.colorSteeringAngles[1] = 7;
            t.colorSteeringAngles[2] = 12;
            t.colorSteeringAngles[3] = -7;
            t.colorSteeringAngles[4] = -12;
            t.colorSteerable = true;
            t.pwDepthCount = 4;
            t.pwDepths[0] = 10;
            t.pwDepths[1] = 15;
            t.pwDepths[2] = 25;
            t.pwDepths[3] = 35;
            // There are eight pw PRFs, and the last four are exactly double the first four: 1250
            // pairs with 2500, up to 4000 with 8000.
            t.pwPrfCount = 8;
            t.pwPrfs[0] = 1250;
            t.pwPrfs[1] = 2000;
            t.pwPrfs[2] = 3200;
            t.pwPrfs[3] = 4000;
            t.pwPrfs[4] = 2500;
            t.pwPrfs[5] = 4000;
            t.pwPrfs[6] = 6400;
            t.pwPrfs[7] = 8000;
            t.pwGateSize = 8;
            t.pwFrequency = 5.0f;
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
            // The line preferences are loaded last, after the base calls. linePos defaults to
            // maxPower / 2, which is 64.
            this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, map, lineStartKey());
            this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, map, lineEndKey());
            this.linePos = map.getInt(linePosKey(), this.settings.maxPower / 2);
        }
    }

    public boolean hasFilter() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public FrameFilter createFilter() {
        float[] calib = new float[4];
        // Four zone factors, one per zone index, go into the filter with maxPower 128 and
        // frameSize 512.
        for (int i = 0; i < 4; i++) {
            calib[i] = getZoneFactor(i);
        }
        return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.2f, 0.122173056f, calib);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buf = new SignalBuffer();
        // Only offset is changed; smoothed keeps the constructor's false.
        buf.offset = 2;
        return buf;
    }
}
