/*
 * Configures a profile labelled "WUP". The constructor fills the inherited scan, channel and
 * advanced settings with fixed values and lets the base class derive its state from them. It then
 * reads the stored line, focus, zoom, frequency and steering values from the shared
 * PreferenceStore. The create methods later build the filter, decoder and signal buffer from
 * settings.maxPower and settings.frameSize, so those two fields must keep the values set here. The
 * boolean methods report which controls this profile offers.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class ConvexWupProbe extends BaseProfile {

    /**
     * Read from the store under focusKey(); defaults to 2 when nothing is stored.
     */
    public int focusLevel;
    /**
     * Read under zoomKey(); defaults to 0.
     */
    public int zoomLevel;
    /**
     * Read under frequencyKey(); defaults to 80.
     */
    public int frequency;
    /**
     * Read under steeringKey(); defaults to false.
     */
    public boolean steering;

    /**
     * Preference key built from this.prefix and a fixed suffix, so each profile prefix keeps its
     * own stored value; the other three key methods follow the same pattern.
     */
    public String focusKey() {
        return FormatUtils.concat(this.prefix, "_FOCUS_LEVEL");
    }

    public String zoomKey() {
        return FormatUtils.concat(this.prefix, "_ZOOM_LEVEL");
    }

    public String frequencyKey() {
        return FormatUtils.concat(this.prefix, "_FREQUENCY");
    }

    public String steeringKey() {
        return FormatUtils.concat(this.prefix, "_STEERING");
    }

    public ConvexWupProbe(String key) {
        super(key);

        setLabel("WUP");
        Program.Settings settings = this.settings;
        settings.scale = 100000.0f;
        // Derived from the same 180-degree span that angleDegrees stores below, so the two must be
        // changed together.
        settings.angleRadians = computeAngle(180.0f);
        Program.Settings settings2 = this.settings;
        settings2.metric = true;
        settings2.angleDegrees = 180.0f;
        // maxPower sizes the decoder and filter and sets the default linePos below: 256 / 2 = 128.
        settings2.maxPower = 256;
        settings2.frameSize = 512;
        // Each zone array has four entries, indexed 0 to 3, the same range createFilter asks
        // getZoneFactor for.
        settings2.zoneCeilings[0] = 512;
        settings2.zoneCeilings[1] = 512;
        settings2.zoneCeilings[2] = 512;
        settings2.zoneCeilings[3] = 512;
        settings2.zoneFloors[0] = 80;
        settings2.zoneFloors[1] = 120;
        settings2.zoneFloors[2] = 140;
        settings2.zoneFloors[3] = 160;
        settings2.waveTable = CurveFactory.create(1.0f);
        Program.Settings settings3 = this.settings;
        settings3.period = 4.0E7f;
        // Each duration here equals its zone floor divided by ten (80 -> 8, 120 -> 12, 140 -> 14,
        // 160 -> 16); nothing in this class ties the two together, so they have to be changed by
        // hand.
        settings3.zoneDurations[0] = 8;
        settings3.zoneDurations[1] = 12;
        settings3.zoneDurations[2] = 14;
        settings3.zoneDurations[3] = 16;
        ChannelSettings channelSettings = this.channelSettings;
        channelSettings.mode = 1;
        // With focusCount 1 only column 0 of each zone row in focusDepths is filled; the row index
        // is the zone.
        channelSettings.focusCount = 1;
        channelSettings.focusDepths[0][0] = 20.0f;
        channelSettings.focusDepths[1][0] = 40.0f;
        channelSettings.focusDepths[2][0] = 60.0f;
        channelSettings.focusDepths[3][0] = 80.0f;
        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 20.0f;
        channelSettings.secondaryFocusDepths[1][0] = 40.0f;
        channelSettings.secondaryFocusDepths[2][0] = 60.0f;
        channelSettings.secondaryFocusDepths[3][0] = 80.0f;
        // Three steer angles are kept even though setSteeringEnabled(false) below turns steering
        // off for this profile.
        channelSettings.steerCount = 3;
        channelSettings.steerAngles[0] = 0;
        channelSettings.steerAngles[1] = -7;
        channelSettings.steerAngles[2] = 7;
        channelSettings.frequency = 3.5f;
        channelSettings.maxFrequency = 5.0f;
        AdvancedSettings advancedSettings = this.advancedSettings;
        advancedSettings.mode = 1;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 10.0f;
        advancedSettings.colorDepths[1] = 20.0f;
        advancedSettings.colorDepths[2] = 30.0f;
        advancedSettings.colorDepths[3] = 40.0f;
        // The color and pulsed-wave PRF lists use the same four values, and each count matches the
        // number of entries filled.
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1250;
        advancedSettings.colorPrfs[1] = 2000;
        advancedSettings.colorPrfs[2] = 3200;
        advancedSettings.colorPrfs[3] = 4000;
        advancedSettings.colorFrequency = 6.666667f;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 5;
        advancedSettings.colorSteeringAngles[0] = 0;
        advancedSettings.colorSteeringAngles[1] = 7;
        advancedSettings.colorSteeringAngles[2] = 12;
        advancedSettings.colorSteeringAngles[3] = -7;
        advancedSettings.colorSteeringAngles[4] = -12;
        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 10;
        advancedSettings.pwDepths[1] = 20;
        advancedSettings.pwDepths[2] = 30;
        advancedSettings.pwDepths[3] = 40;
        advancedSettings.pwPrfCount = 4;
        advancedSettings.pwPrfs[0] = 1250;
        advancedSettings.pwPrfs[1] = 2000;
        advancedSettings.pwPrfs[2] = 3200;
        advancedSettings.pwPrfs[3] = 4000;
        advancedSettings.pwGateSize = 8;
        advancedSettings.pwFrequency = 6.666667f;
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
        advancedSettings.enabled = false;
        advancedSettings.pwSteerable = false;
        // onUpdate and initAdvancedSettings run only after every settings field above has been
        // assigned.
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
        // getInstance(null) never creates the store. It returns the instance made earlier with a
        // Context, or null; if it returns null, prefs.getInt below throws NullPointerException, so
        // the store must be initialised before this constructor runs.
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        // lineStart and lineEnd are loaded through FormatUtils from maxPower with the defaults -30
        // and 30; linePos falls back to the middle line, 128.
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, prefs, this.lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, prefs, this.lineEndKey());
        this.linePos = prefs.getInt(this.linePosKey(), this.settings.maxPower / 2);
        this.focusLevel = prefs.getInt(this.focusKey(), 2);
        this.zoomLevel = prefs.getInt(this.zoomKey(), 0);
        this.frequency = prefs.getInt(this.frequencyKey(), 80);
        this.steering = prefs.getBoolean(this.steeringKey(), false);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer c = new SignalBuffer();
        c.offset = 2;
        return c;
    }

    @Override
    public FrameFilter createFilter() {
        // Collects getZoneFactor for zones 0 to 3 and passes them, with maxPower, frameSize and
        // fixed constants, to FormatUtils.newMeasureScale.
        float[] sb = new float[4];
        int i1;
        for (i1 = 0; i1 < 4; i1++) {
            sb[i1] = this.getZoneFactor(i1);
        }
        return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.696f, 0.122173056f, sb);
    }

    public int getModeCount() {
        return 2;
    }

    @Override
    public FrameDecoder createDecoder() {
        // Decoder sized by maxPower (256 here), with 32 and 1 as the further arguments.
        return new FrameDecoder(this.settings.maxPower, 32, 1);
    }

    /**
     * Extracts bits 4 to 6 of b as a value from 0 to 7. For example, 0x35 & 0x70 = 0x30, and
     * shifting right by 4 gives 3. Bit 7 is masked off, so negative bytes still give a
     * non-negative result.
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

    /**
     * Together with setSteeringEnabled(false) in the constructor, this keeps steering unavailable
     * for this profile.
     */
    public boolean isSteeringSupported() {
        return false;
    }

    public boolean isPowerDopplerSupported() {
        return false;
    }
}
