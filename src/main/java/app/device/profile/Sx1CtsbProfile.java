/*
 * Sets up a fixed profile for model codes starting with "SX-1CTSB ". The constructor fills
 * settings, channelSettings and advancedSettings with constant values. It then runs onUpdate,
 * initAdvancedSettings, the default level and steering calls, and finally reads line start, end
 * and position from PreferenceStore. The factory overrides build the signal buffer, frame filter
 * and decoder from this.settings, so they pick up the constructor's values such as maxPower 128
 * and frameSize 512.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Sx1CtsbProfile extends BaseProfile {
    public Sx1CtsbProfile(String modelCode) {
        super(modelCode);
        // Other model codes return here, keeping only what super(modelCode) set and skipping the
        // label and the preference reads.
        if (!modelCode.startsWith("SX-1CTSB ")) {
            return;
        }
        setLabel("WLP");

        this.settings.scale = 100000.0f;
        // Radians and degrees both come from 38.4, so a change to one needs the same change in the
        // other.
        this.settings.angleRadians = Program.computeAngle(38.4f);
        this.settings.metric = true;
        this.settings.angleDegrees = 38.4f;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        // All four zones share ceiling 502, while floors (20 to 80) and durations (2 to 8) rise
        // with the zone index.
        this.settings.zoneCeilings[0] = 502;
        this.settings.zoneCeilings[1] = 502;
        this.settings.zoneCeilings[2] = 502;
        this.settings.zoneCeilings[3] = 502;
        this.settings.zoneFloors[0] = 20;
        this.settings.zoneFloors[1] = 40;
        this.settings.zoneFloors[2] = 60;
        this.settings.zoneFloors[3] = 80;
        this.settings.waveTable = CurveFactory.create(4);
        this.settings.period = 4.0E7f;
        this.settings.zoneDurations[0] = 2;
        this.settings.zoneDurations[1] = 4;
        this.settings.zoneDurations[2] = 6;
        this.settings.zoneDurations[3] = 8;

        this.channelSettings.mode = 0;
        this.channelSettings.focusCount = 2;
        // Each of the four rows holds focusCount = 2 depths, and secondaryFocusDepths below has
        // the same shape with secondaryFocusCount.
        this.channelSettings.focusDepths[0][0] = 6.0f; this.channelSettings.focusDepths[0][1] = 15.0f;
        this.channelSettings.focusDepths[1][0] = 9.0f; this.channelSettings.focusDepths[1][1] = 20.0f;
        this.channelSettings.focusDepths[2][0] = 12.0f; this.channelSettings.focusDepths[2][1] = 25.0f;
        this.channelSettings.focusDepths[3][0] = 15.0f; this.channelSettings.focusDepths[3][1] = 30.0f;
        this.channelSettings.secondaryFocusCount = 2;
        this.channelSettings.secondaryFocusDepths[0][0] = 4.0f; this.channelSettings.secondaryFocusDepths[0][1] = 9.0f;
        this.channelSettings.secondaryFocusDepths[1][0] = 9.0f; this.channelSettings.secondaryFocusDepths[1][1] = 15.0f;
        this.channelSettings.secondaryFocusDepths[2][0] = 9.0f; this.channelSettings.secondaryFocusDepths[2][1] = 20.0f;
        this.channelSettings.secondaryFocusDepths[3][0] = 12.0f; this.channelSettings.secondaryFocusDepths[3][1] = 25.0f;
        this.channelSettings.frequency = 7.5f;
        this.channelSettings.maxFrequency = 10.0f;

        this.advancedSettings.mode = 0;
        this.advancedSettings.colorDepthCount = 4;
        this.advancedSettings.colorDepths[0] = 6.0f;
        this.advancedSettings.colorDepths[1] = 12.0f;
        this.advancedSettings.colorDepths[2] = 20.0f;
        this.advancedSettings.colorDepths[3] = 25.0f;
        this.advancedSettings.colorLineStep = 10;
        this.advancedSettings.colorEnsemble = 16;
        // Multiplying before dividing keeps precision: (512 * 3) / 7 = 1536 / 7 = 219 in integer
        // math. This needs frameSize to be set above.
        this.advancedSettings.colorSamples = (this.settings.frameSize * 3) / 7;
        this.advancedSettings.colorGateSize = 16;
        this.advancedSettings.colorLineCount = 64;
        this.advancedSettings.colorPrfCount = 4;
        this.advancedSettings.colorPrfs[0] = 1250;
        this.advancedSettings.colorPrfs[1] = 2000;
        this.advancedSettings.colorPrfs[2] = 3200;
        this.advancedSettings.colorPrfs[3] = 4000;
        this.advancedSettings.colorFrequency = 6.6666665f;
        this.advancedSettings.colorPacketSize = 16;
        // The count of 5 matches the five angles filled below (0, ±7 and ±12), and pwSteeringCount
        // repeats the same set.
        this.advancedSettings.colorSteeringCount = 5;
        this.advancedSettings.colorSteeringAngles[0] = 0;
        this.advancedSettings.colorSteeringAngles[1] = 7;
        this.advancedSettings.colorSteeringAngles[2] = 12;
        this.advancedSettings.colorSteeringAngles[3] = -7;
        this.advancedSettings.colorSteeringAngles[4] = -12;
        this.advancedSettings.colorSteerable = true;
        this.advancedSettings.pwDepthCount = 4;
        this.advancedSettings.pwDepths[0] = 6;
        this.advancedSettings.pwDepths[1] = 12;
        this.advancedSettings.pwDepths[2] = 20;
        this.advancedSettings.pwDepths[3] = 25;
        // Eight entries at indices 0 to 7, with 4000 appearing at both index 3 and index 5.
        this.advancedSettings.pwPrfCount = 8;
        this.advancedSettings.pwPrfs[0] = 1250;
        this.advancedSettings.pwPrfs[1] = 2000;
        this.advancedSettings.pwPrfs[2] = 3200;
        this.advancedSettings.pwPrfs[3] = 4000;
        this.advancedSettings.pwPrfs[4] = 2500;
        this.advancedSettings.pwPrfs[5] = 4000;
        this.advancedSettings.pwPrfs[6] = 6400;
        this.advancedSettings.pwPrfs[7] = 8000;
        this.advancedSettings.pwGateSize = 8;
        this.advancedSettings.pwFrequency = 6.6666665f;
        this.advancedSettings.pwSteeringCount = 5;
        this.advancedSettings.pwSteeringAngles[0] = 0;
        this.advancedSettings.pwSteeringAngles[1] = 7;
        this.advancedSettings.pwSteeringAngles[2] = 12;
        this.advancedSettings.pwSteeringAngles[3] = -7;
        this.advancedSettings.pwSteeringAngles[4] = -12;
        this.advancedSettings.levelCount = 3;
        this.advancedSettings.levels[0] = 255;
        this.advancedSettings.levels[1] = 128;
        this.advancedSettings.levels[2] = 64;
        this.advancedSettings.pwSteerable = true;

        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(true);
        PreferenceStore mapper = PreferenceStore.getInstance(null);
        // The line bounds read stored values through FormatUtils.loadScaledInt with maxPower 128,
        // 2 and the offsets -30 and +30, so maxPower must be set before these lines.
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, lineEndKey());
        // With no stored value under linePosKey(), the position falls back to maxPower / 2 = 64.
        this.linePos = mapper.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer floatBuffer = new SignalBuffer();
        // The buffer keeps its default for every field except offset, which is set to 2.
        floatBuffer.offset = 2;
        return floatBuffer;
    }

    @Override
    public FrameFilter createFilter() {
        // One factor per zone (indices 0 to 3) comes from getZoneFactor and is passed with
        // maxPower and frameSize to FormatUtils.newMeasureScale.
        float[] thresholds = new float[4];
        for (int i = 0; i < 4; i++) {
            thresholds[i] = getZoneFactor(i);
        }
        Program.Settings sp = this.settings;
        return FormatUtils.newMeasureScale(sp.maxPower, sp.frameSize, 0.3f, 0.122173056f, thresholds);
    }

    public boolean usesFrames() {
        return true;
    }

    public boolean hasDepth() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        // The decoder is sized from maxPower (128), with 32 as its second argument.
        return new FrameBuffer(this.settings.maxPower, 32);
    }
}
