/*
 * Sets up a fixed profile for any model code, since the constructor applies its values without
 * checking the code. It fills settings, channelSettings and advancedSettings, runs the update and
 * default calls, and reads the stored line start, end and position. createReorder, createFilter
 * and createDecoder then build from maxPower 256 and frameSize 512. channelOf pulls a three-bit
 * channel number out of a byte.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UscProfile3 extends BaseProfile {
    public UscProfile3(String modelCode) {
        super(modelCode);
        setLabel("USC");

        this.settings.scale = 10.0f;
        this.settings.angleRadians = 2.6354473f;
        this.settings.metric = false;
        this.settings.maxPower = 256;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        // Floors rise 30, 60, 90, 120 and durations 3, 6, 9, 12 under a shared ceiling of 512.
        this.settings.zoneFloors[0] = 30;
        this.settings.zoneFloors[1] = 60;
        this.settings.zoneFloors[2] = 90;
        this.settings.zoneFloors[3] = 120;
        this.settings.waveTable = CurveFactory.create(4);
        this.settings.period = 4.0E7f;
        this.settings.zoneDurations[0] = 3;
        this.settings.zoneDurations[1] = 6;
        this.settings.zoneDurations[2] = 9;
        this.settings.zoneDurations[3] = 12;

        // channelSettings.mode is 1 here, with three steering angles (0, 7 and -7) in steerCount
        // and steerAngles, while advancedSettings.mode stays 0.
        this.channelSettings.mode = 1;
        this.channelSettings.focusCount = 2;
        this.channelSettings.focusDepths[0][0] = 10.0f; this.channelSettings.focusDepths[0][1] = 20.0f;
        this.channelSettings.focusDepths[1][0] = 10.0f; this.channelSettings.focusDepths[1][1] = 30.0f;
        this.channelSettings.focusDepths[2][0] = 15.0f; this.channelSettings.focusDepths[2][1] = 40.0f;
        this.channelSettings.focusDepths[3][0] = 15.0f; this.channelSettings.focusDepths[3][1] = 60.0f;
        this.channelSettings.secondaryFocusCount = 2;
        this.channelSettings.secondaryFocusDepths[0][0] = 10.0f; this.channelSettings.secondaryFocusDepths[0][1] = 20.0f;
        this.channelSettings.secondaryFocusDepths[1][0] = 10.0f; this.channelSettings.secondaryFocusDepths[1][1] = 25.0f;
        this.channelSettings.secondaryFocusDepths[2][0] = 15.0f; this.channelSettings.secondaryFocusDepths[2][1] = 30.0f;
        this.channelSettings.secondaryFocusDepths[3][0] = 15.0f; this.channelSettings.secondaryFocusDepths[3][1] = 40.0f;
        this.channelSettings.steerCount = 3;
        this.channelSettings.steerAngles[0] = 0;
        this.channelSettings.steerAngles[1] = 7;
        this.channelSettings.steerAngles[2] = -7;
        this.channelSettings.frequency = 6.0f;
        this.channelSettings.maxFrequency = 8.0f;

        this.advancedSettings.mode = 0;
        this.advancedSettings.colorDepthCount = 4;
        this.advancedSettings.colorDepths[0] = 10.0f;
        this.advancedSettings.colorDepths[1] = 20.0f;
        this.advancedSettings.colorDepths[2] = 30.0f;
        this.advancedSettings.colorDepths[3] = 40.0f;
        // colorLineStep is 20, twice the value the other two profiles use.
        this.advancedSettings.colorLineStep = 20;
        this.advancedSettings.colorEnsemble = 16;
        // Integer division gives 512 / 3 = 170.
        this.advancedSettings.colorSamples = this.settings.frameSize / 3;
        this.advancedSettings.colorGateSize = 16;
        this.advancedSettings.colorLineCount = 64;
        this.advancedSettings.colorPrfCount = 4;
        this.advancedSettings.colorPrfs[0] = 1250;
        this.advancedSettings.colorPrfs[1] = 2000;
        this.advancedSettings.colorPrfs[2] = 3200;
        this.advancedSettings.colorPrfs[3] = 4000;
        this.advancedSettings.colorFrequency = 6.6666665f;
        this.advancedSettings.colorPacketSize = 16;
        // Color and pw each get a single angle of 0 and are marked not steerable, matching
        // setSteeringEnabled(false) below.
        this.advancedSettings.colorSteeringCount = 1;
        this.advancedSettings.colorSteeringAngles[0] = 0;
        this.advancedSettings.colorSteerable = false;
        this.advancedSettings.pwDepthCount = 4;
        this.advancedSettings.pwDepths[0] = 10;
        this.advancedSettings.pwDepths[1] = 20;
        this.advancedSettings.pwDepths[2] = 30;
        this.advancedSettings.pwDepths[3] = 40;
        this.advancedSettings.pwPrfCount = 4;
        this.advancedSettings.pwPrfs[0] = 1250;
        this.advancedSettings.pwPrfs[1] = 2000;
        this.advancedSettings.pwPrfs[2] = 3200;
        this.advancedSettings.pwPrfs[3] = 4000;
        this.advancedSettings.pwGateSize = 8;
        this.advancedSettings.pwFrequency = 6.6666665f;
        this.advancedSettings.pwSteeringCount = 1;
        this.advancedSettings.pwSteeringAngles[0] = 0;
        this.advancedSettings.levelCount = 3;
        this.advancedSettings.levels[0] = 255;
        this.advancedSettings.levels[1] = 128;
        this.advancedSettings.levels[2] = 64;
        this.advancedSettings.pwSteerable = false;

        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
         PreferenceStore mapper = PreferenceStore.getInstance(null);
        // Stored line bounds are scaled with maxPower 256, and the fallback line position is 256 /
        // 2 = 128.
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, lineEndKey());
        this.linePos = mapper.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    @Override
    public ImageReorder createReorder() {
         ImageReorder kv = new ImageReorder();
        kv.blockSize = this.settings.frameSize;
        kv.rowSize = this.settings.frameSize / 2;
        kv.flipEnabled = true;
        kv.cropEnabled = true;
        // Same block size 512, row size 256, flip and crop as the SX-5HA profile, with halfIndices
        // explicitly set to false.
        kv.halfIndices = false;
        return kv;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        // A plain buffer with default fields, with no offset or channel count set.
        return new SignalBuffer();
    }

    @Override
    public FrameFilter createFilter() {
        // One threshold per zone (indices 0 to 3) comes from getZoneFactor.
        float[] thresholds = new float[4];
        for (int i = 0; i < 4; i++) {
            thresholds[i] = getZoneFactor(i);
        }
        Program.Settings sp = this.settings;
        int power = sp.maxPower;
        int length = sp.frameSize;
         FrameFilter adjusted = new FrameFilter();
        // The 10.0 and 2.6354471705114375 arguments are literals matching settings.scale and, to
        // float precision, angleRadians. They are not read from settings, so changing those fields
        // above leaves the filter unchanged unless these literals change too.
        adjusted.configurePrecise(power, length, 10.0d, 2.6354471705114375d, 0.12217304763960307d, thresholds);
        return adjusted;
    }

    public int channelOf(byte b) {
        // Mask 112 keeps bits 4 to 6 and the shift moves them down, giving 0 to 7. For 0x35 this
        // is 0x30 >> 4 = 3, and a negative byte such as -1 still gives 7 because the mask drops
        // the sign bits.
        return (b & 112) >> 4;
    }

    public boolean hasDepth() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        // Built from maxPower (256) plus the fixed arguments 32 and 1.
        return new FrameDecoder(this.settings.maxPower, 32, 1);
    }

    public boolean hasPhaseOffsets() {
        return true;
    }
}
