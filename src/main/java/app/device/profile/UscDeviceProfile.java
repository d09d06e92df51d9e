/*
 * Configures a device profile entirely in its constructor. It fills the shared settings, channel
 * settings and advanced settings with fixed values, runs the parent's derived setup, and loads
 * line positions from stored preferences. It supplies a signal buffer with smoothing off and a
 * decoder sized from maxPower. It reports two modes and supports zoom.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UscDeviceProfile extends BaseProfile {
    public UscDeviceProfile(String productName) {
        super(productName);
        setLabel("USC");
        // Each of the four zone arrays is filled at indices 0 to 3 in step. frameSize is set here
        // before colorSamples further down reads it.
        Program.Settings settings = this.settings;
        settings.scale = 60.0F;
        settings.angleRadians = 1.0471976F;
        settings.metric = false;
        settings.maxPower = 160;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 160;
        settings.zoneFloors[2] = 220;
        settings.zoneFloors[3] = 305;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 4.0E7F;
        settings.zoneDurations[0] = 9;
        settings.zoneDurations[1] = 16;
        settings.zoneDurations[2] = 22;
        settings.zoneDurations[3] = 31;
        ChannelSettings channel = this.channelSettings;
        channel.mode = 1;
        channel.focusCount = 1;
        channel.focusDepths[0][0] = 40.0F;
        channel.focusDepths[1][0] = 60.0F;
        channel.focusDepths[2][0] = 80.0F;
        channel.focusDepths[3][0] = 100.0F;
        channel.secondaryFocusCount = 1;
        channel.secondaryFocusDepths[0][0] = 40.0F;
        channel.secondaryFocusDepths[1][0] = 60.0F;
        channel.secondaryFocusDepths[2][0] = 80.0F;
        channel.secondaryFocusDepths[3][0] = 100.0F;
        // steerCount 3 covers the three angles filled below: centre first, then 7, then -7.
        channel.steerCount = 3;
        channel.steerAngles[0] = 0;
        channel.steerAngles[1] = 7;
        channel.steerAngles[2] = -7;
        channel.frequency = 3.2F;
        channel.maxFrequency = 5.0F;
        BaseProfile.AdvancedSettings advanced = this.advancedSettings;
        advanced.mode = 1;
        advanced.colorDepthCount = 4;
        advanced.colorDepths[0] = 40.0F;
        advanced.colorDepths[1] = 60.0F;
        advanced.colorDepths[2] = 80.0F;
        advanced.colorDepths[3] = 100.0F;
        advanced.colorLineStep = 10;
        advanced.colorEnsemble = 16;
        // Integer division: 512 / 3 gives 170.
        advanced.colorSamples = settings.frameSize / 3;
        advanced.colorGateSize = 16;
        advanced.colorLineCount = 64;
        advanced.colorPrfCount = 4;
        advanced.colorPrfs[0] = 1000;
        advanced.colorPrfs[1] = 1250;
        advanced.colorPrfs[2] = 1600;
        advanced.colorPrfs[3] = 2000;
        advanced.colorFrequency = 2.5F;
        advanced.colorPacketSize = 16;
        advanced.colorSteeringCount = 1;
        advanced.colorSteeringAngles[0] = 0;
        advanced.colorSteerable = false;
        advanced.pwDepthCount = 4;
        advanced.pwDepths[0] = 40;
        advanced.pwDepths[1] = 60;
        advanced.pwDepths[2] = 80;
        advanced.pwDepths[3] = 100;
        advanced.pwPrfCount = 4;
        advanced.pwPrfs[0] = 1250;
        advanced.pwPrfs[1] = 1600;
        advanced.pwPrfs[2] = 2000;
        advanced.pwPrfs[3] = 2500;
        advanced.pwGateSize = 8;
        advanced.pwFrequency = 2.5F;
        advanced.pwSteeringCount = 1;
        advanced.pwSteeringAngles[0] = 0;
        advanced.levelCount = 3;
        advanced.levels[0] = 255;
        advanced.levels[1] = 128;
        advanced.levels[2] = 64;
        advanced.pwSteerable = false;
        // onUpdate is called only after every field above is assigned. initAdvancedSettings is
        // named through super, so the parent's version runs even if a subclass overrides it. The
        // default level and the steering flag are set after both calls.
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
        // Line start and end are read through loadScaledInt with maxPower 160 and defaults of -30
        // and 30. linePos passes maxPower / 2 = 80 as its default.
        PreferenceStore preferences = PreferenceStore.getInstance(null);
        String key = this.lineStartKey();
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, preferences, key);
        key = this.lineEndKey();
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, preferences, key);
        this.linePos = preferences.getInt(this.linePosKey(), this.settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        // Signal buffer with smoothing off and offset 2; every other field keeps its SignalBuffer
        // default.
        SignalBuffer params = new SignalBuffer();
        params.smoothed = false;
        params.offset = 2;
        return params;
    }

    public int getModeCount() {
        return 2;
    }

    public boolean supportsZoom() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        // Decoder built from maxPower (160 here) with a second argument of 32.
        return new FrameDecoder(this.settings.maxPower, 32);
    }
}
