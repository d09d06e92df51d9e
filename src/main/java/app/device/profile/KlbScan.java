/*
 * Configures a fixed acquisition profile labelled KLB. The constructor fills the inherited
 * settings, channelSettings and advancedSettings objects with constant tables, runs the base
 * update and init steps, and then reads line positions from the preference store. The factory
 * overrides build a signal buffer and a measure-scale filter from those same settings, so after
 * construction they see maxPower 128 and frameSize 512.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class KlbScan extends BaseProfile {

    public KlbScan(String name) {
        super(name);
        ChannelSettings probe;
        Program.Settings settings;
        BaseProfile.AdvancedSettings advanced;
        setLabel("KLB");
        // The locals settings, probe and advanced refer to the inherited objects. The later writes
        // go through channelSettings and advancedSettings directly and reach the same objects.
        settings = this.settings;
        settings.scale = 100000.0f;
        settings.angleRadians = Program.computeAngle(38.4f);
        settings.metric = true;
        settings.angleDegrees = 38.4f;
        settings.maxPower = 128;
        settings.frameSize = 512;
        // Indexes 0..3 of each zone array cover four zones: the ceilings are all 502, while the
        // floors and durations rise from zone to zone.
        settings.zoneCeilings[0] = 502;
        settings.zoneCeilings[1] = 502;
        settings.zoneCeilings[2] = 502;
        settings.zoneCeilings[3] = 502;
        settings.zoneFloors[0] = 20;
        settings.zoneFloors[1] = 40;
        settings.zoneFloors[2] = 60;
        settings.zoneFloors[3] = 100;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 40000000.0f;
        settings.zoneDurations[0] = 2;
        settings.zoneDurations[1] = 4;
        settings.zoneDurations[2] = 6;
        settings.zoneDurations[3] = 10;
        probe = this.channelSettings;
        channelSettings.focusCount = 2;
        // Four rows of two depths each, with focusCount 2. The secondary table below has the same
        // shape.
        channelSettings.focusDepths[0][0] = 6.0f;
        channelSettings.focusDepths[0][1] = 15.0f;
        channelSettings.focusDepths[1][0] = 9.0f;
        channelSettings.focusDepths[1][1] = 20.0f;
        channelSettings.focusDepths[2][0] = 12.0f;
        channelSettings.focusDepths[2][1] = 25.0f;
        channelSettings.focusDepths[3][0] = 15.0f;
        channelSettings.focusDepths[3][1] = 30.0f;
        channelSettings.secondaryFocusCount = 2;
        channelSettings.secondaryFocusDepths[0][0] = 4.0f;
        channelSettings.secondaryFocusDepths[0][1] = 9.0f;
        channelSettings.secondaryFocusDepths[1][0] = 9.0f;
        channelSettings.secondaryFocusDepths[1][1] = 15.0f;
        channelSettings.secondaryFocusDepths[2][0] = 9.0f;
        channelSettings.secondaryFocusDepths[2][1] = 20.0f;
        channelSettings.secondaryFocusDepths[3][0] = 12.0f;
        channelSettings.secondaryFocusDepths[3][1] = 25.0f;
        channelSettings.frequency = 7.5f;
        channelSettings.maxFrequency = 10.0f;
        advanced = this.advancedSettings;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 6.0f;
        advancedSettings.colorDepths[1] = 12.0f;
        advancedSettings.colorDepths[2] = 20.0f;
        advancedSettings.colorDepths[3] = 25.0f;
        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        // Derived from frameSize, so 512 / 2 gives 256. It must stay after frameSize is assigned.
        advancedSettings.colorSamples = settings.frameSize / 2;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1250;
        advancedSettings.colorPrfs[1] = 2000;
        advancedSettings.colorPrfs[2] = 3200;
        advancedSettings.colorPrfs[3] = 4000;
        advancedSettings.colorFrequency = 6.6666665f;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 5;
        // The colour table holds exactly colorSteeringCount (5) angles, and pwSteeringAngles
        // repeats the same five for pwSteeringCount 5.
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
        advancedSettings.pwDepths[3] = 25;
        advancedSettings.pwPrfCount = 4;
        advancedSettings.pwPrfs[0] = 1250;
        advancedSettings.pwPrfs[1] = 2000;
        advancedSettings.pwPrfs[2] = 3200;
        advancedSettings.pwPrfs[3] = 4000;
        advancedSettings.pwGateSize = 8;
        advancedSettings.pwFrequency = 6.6666665f;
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
        // These calls come after every assignment above, so the tables are complete when they run.
        // The default level and the steering flag are set after the base init step.
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(true);
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        // The stored line bounds are read through loadScaledInt with maxPower 128, the argument 2,
        // and defaults -30 and 30. linePos falls back to maxPower / 2, which is 64.
        lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, prefs, lineStartKey());
        lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, prefs, lineEndKey());
        linePos = prefs.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        // Each call returns a new buffer with smoothing off and offset 2, so no two sessions share
        // one.
        SignalBuffer config = new SignalBuffer();
        config.smoothed = false;
        config.offset = 2;
        return config;
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean supportsPause() {
        return true;
    }

    @Override
    public FrameFilter createFilter() {
        // Collects one getZoneFactor value for each zone index 0..3, matching the four zone
        // tables. It passes them to FormatUtils.newMeasureScale together with maxPower, frameSize
        // and the two fixed constants.
        float[] array = new float[4];
        for (int it = 0; it < 4; it++) {
            array[it] = getZoneFactor(it);
        }
        return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.3f, 0.122173056f, array);
    }
}
