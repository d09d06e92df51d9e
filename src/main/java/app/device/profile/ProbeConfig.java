/*
 * Sets up a fixed probe profile. The constructor fills the inherited general, channel and advanced
 * settings in turn, then calls onUpdate and initAdvancedSettings, and last reads the line start,
 * end and position from the preference store. createSignalBuffer and createFilter later build
 * their objects from these same values, so maxPower, frameSize and the zone arrays set here feed
 * both.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class ProbeConfig extends BaseProfile {

    public ProbeConfig(String profile) {
        super(profile);
        setLabel("KHB");

        Program.Settings gs = this.settings;
        gs.scale = 100000.0F;
        // angleRadians is derived from the same 25.6 that angleDegrees holds below, so change both
        // together.
        gs.angleRadians = Program.computeAngle(25.6F);
        gs = this.settings;
        gs.metric = true;
        gs.angleDegrees = 25.6F;
        gs.maxPower = 128;
        gs.frameSize = 512;
        // All four zones share the ceiling 502, while the floors climb by 20 from 20 to 80.
        gs.zoneCeilings[0] = 502;
        gs.zoneCeilings[1] = 502;
        gs.zoneCeilings[2] = 502;
        gs.zoneCeilings[3] = 502;
        gs.zoneFloors[0] = 20;
        gs.zoneFloors[1] = 40;
        gs.zoneFloors[2] = 60;
        gs.zoneFloors[3] = 80;
        // ViewRenderer copies the first 256 entries of this table into a renderer allocation and
        // divides each by 256 for the palette, so it needs at least 256 entries.
        gs.waveTable = CurveFactory.create(4);
        gs = this.settings;
        // ViewRenderer divides period by the zone's duration to get its sample period, e.g. zone 0
        // gives 40000000 / 2 = 20000000 and zone 3 gives 5000000.
        gs.period = 40000000.0F;
        gs.zoneDurations[0] = 2;
        gs.zoneDurations[1] = 4;
        gs.zoneDurations[2] = 6;
        gs.zoneDurations[3] = 8;
        BaseProfile.ChannelSettings es = this.channelSettings;
        // Each of the four rows holds focusCount = 2 depths, and the secondary table below has the
        // same shape.
        es.focusCount = 2;
        es.focusDepths[0][0] = 6.0f;
        es.focusDepths[0][1] = 15.0f;
        es.focusDepths[1][0] = 9.0f;
        es.focusDepths[1][1] = 20.0f;
        es.focusDepths[2][0] = 12.0f;
        es.focusDepths[2][1] = 25.0f;
        es.focusDepths[3][0] = 15.0f;
        es.focusDepths[3][1] = 30.0f;
        es.secondaryFocusCount = 2;
        es.secondaryFocusDepths[0][0] = 4.0f;
        es.secondaryFocusDepths[0][1] = 9.0f;
        es.secondaryFocusDepths[1][0] = 9.0f;
        es.secondaryFocusDepths[1][1] = 15.0f;
        es.secondaryFocusDepths[2][0] = 9.0f;
        es.secondaryFocusDepths[2][1] = 20.0f;
        es.secondaryFocusDepths[3][0] = 12.0f;
        es.secondaryFocusDepths[3][1] = 25.0f;
        es.frequency = 10.0f;
        es.maxFrequency = 14.0f;
        BaseProfile.AdvancedSettings ts = this.advancedSettings;
        ts.colorDepthCount = 4;
        ts.colorDepths[0] = 6.0f;
        ts.colorDepths[1] = 12.0f;
        ts.colorDepths[2] = 20.0f;
        ts.colorDepths[3] = 25.0f;
        ts.colorLineStep = 10;
        ts.colorEnsemble = 16;
        // This must follow the frameSize assignment: 512 / 2 = 256 samples.
        ts.colorSamples = settings.frameSize / 2;
        ts.colorPrfCount = 4;
        ts.colorPrfs[0] = 1250;
        ts.colorPrfs[1] = 2000;
        ts.colorPrfs[2] = 3200;
        ts.colorPrfs[3] = 4000;
        ts.colorFrequency = 6.6666665f;
        ts.colorPacketSize = 16;
        // The count 5 matches the five angles filled in, 0 plus ±7 and ±12, and the pulsed-wave
        // steering list below repeats them.
        ts.colorSteeringCount = 5;
        ts.colorSteeringAngles[0] = 0;
        ts.colorSteeringAngles[1] = 7;
        ts.colorSteeringAngles[2] = 12;
        ts.colorSteeringAngles[3] = -7;
        ts.colorSteeringAngles[4] = -12;
        ts.colorSteerable = true;
        ts.pwDepthCount = 4;
        ts.pwDepths[0] = 6;
        ts.pwDepths[1] = 12;
        ts.pwDepths[2] = 20;
        ts.pwDepths[3] = 25;
        ts.pwPrfCount = 4;
        ts.pwPrfs[0] = 1250;
        ts.pwPrfs[1] = 2000;
        ts.pwPrfs[2] = 3200;
        ts.pwPrfs[3] = 4000;
        ts.pwGateSize = 8;
        ts.pwFrequency = 6.6666665f;
        ts.pwSteeringCount = 5;
        ts.pwSteeringAngles[0] = 0;
        ts.pwSteeringAngles[1] = 7;
        ts.pwSteeringAngles[2] = 12;
        ts.pwSteeringAngles[3] = -7;
        ts.pwSteeringAngles[4] = -12;
        ts.levelCount = 3;
        ts.levels[0] = 255;
        ts.levels[1] = 128;
        ts.levels[2] = 64;
        ts.pwSteerable = true;
        // These two calls come only after every field above is set, so they see the final values.
        onUpdate();
        super.initAdvancedSettings();

        setDefaultLevel(40);
        setSteeringEnabled(true);
         PreferenceStore mapper = PreferenceStore.getInstance(null);
        String primaryName = lineStartKey();
        // lineStart and lineEnd use the same maxPower of 128 and factor 2 under their own keys,
        // with defaults of -30 and 30.
        lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, primaryName);
        String secondaryName = lineEndKey();
        lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, secondaryName);
        Program.Settings gainSettings = this.settings;
        // The stored position defaults to maxPower / 2 = 64.
        linePos = mapper.getInt(linePosKey(), gainSettings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buf = new SignalBuffer();
        buf.smoothed = false;
        buf.offset = 2;
        return buf;
    }

    @Override
    public FrameFilter createFilter() {
        // One gain per zone, taken from the four zone factors in index order.
        float gains[] = new float[4];
        for (int i = 0; i < 4; ++i) {
            gains[i] = getZoneFactor(i);
        }
        Program.Settings gainSettings = this.settings;
        // The filter is sized from maxPower 128 and frameSize 512 and gets the four zone gains.
        return FormatUtils.newMeasureScale(gainSettings.maxPower, gainSettings.frameSize, 0.2f, 0.122173056f, gains);
    }

    public boolean isOptional() {
        return false;
    }

    public boolean isRealtime() {
        return true;
    }
}
