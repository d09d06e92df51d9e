/*
 * Configures the WAP profile, but only for device codes starting with "SX-2CSA "; other codes keep
 * only what super(str) set. For matching codes the constructor fills the settings tables, runs
 * onUpdate() and initAdvancedSettings(), and restores line start, end and position from
 * preferences. The overrides build the reorder, signal buffer, decoder and filter from maxPower
 * and frameSize, and report two channels.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileWap2 extends BaseProfile {
    @Override
    public ImageReorder createReorder() {
        ImageReorder overlay = new ImageReorder();
        // In this chained assignment blockSize gets frameSize (512) and rowSize gets half of it,
        // 256.
        overlay.rowSize = (overlay.blockSize = this.settings.frameSize) / 2;
        overlay.flipEnabled = true;
        overlay.cropEnabled = true;
        overlay.halfIndices = false;
        return overlay;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        // Only the offset is set here; unlike the ULC buffer, smoothed keeps whatever value
        // SignalBuffer starts with.
        SignalBuffer audioBuffer = new SignalBuffer();
        audioBuffer.offset = 2;
        return audioBuffer;
    }

    public ProfileWap2(String str) {
        super(str);
        // Any other code returns here, so none of the values below are applied.
        if (!str.startsWith("SX-2CSA ")) {
            return;
        }
        setLabel("WAP");
        this.settings.scale = 60.0f;
        this.settings.angleRadians = 1.0471976f;
        this.settings.metric = false;
        this.settings.maxPower = 160;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 90;
        this.settings.zoneFloors[1] = 160;
        this.settings.zoneFloors[2] = 220;
        this.settings.zoneFloors[3] = 305;
        this.settings.waveTable = CurveFactory.create(4);
        this.settings.period = 4.0E7f;
        // Durations 9, 16, 22, 31 pair by index with floors 90, 160, 220, 305, and every ceiling
        // is 512.
        this.settings.zoneDurations[0] = 9;
        this.settings.zoneDurations[1] = 16;
        this.settings.zoneDurations[2] = 22;
        this.settings.zoneDurations[3] = 31;
        this.channelSettings.mode = 1;
        this.channelSettings.focusCount = 1;
        // Because focusCount is 1, only index 0 of each of the four focus rows is filled; the
        // secondary rows match.
        this.channelSettings.focusDepths[0][0] = 40.0f;
        this.channelSettings.focusDepths[1][0] = 60.0f;
        this.channelSettings.focusDepths[2][0] = 80.0f;
        this.channelSettings.focusDepths[3][0] = 100.0f;
        this.channelSettings.secondaryFocusCount = 1;
        this.channelSettings.secondaryFocusDepths[0][0] = 40.0f;
        this.channelSettings.secondaryFocusDepths[1][0] = 60.0f;
        this.channelSettings.secondaryFocusDepths[2][0] = 80.0f;
        this.channelSettings.secondaryFocusDepths[3][0] = 100.0f;
        this.channelSettings.steerCount = 3;
        this.channelSettings.steerAngles[0] = 0;
        this.channelSettings.steerAngles[1] = -7;
        this.channelSettings.steerAngles[2] = 7;
        this.channelSettings.frequency = 3.2f;
        this.channelSettings.maxFrequency = 5.0f;
        this.advancedSettings.mode = 1;
        this.advancedSettings.colorDepthCount = 4;
        this.advancedSettings.colorDepths[0] = 40.0f;
        this.advancedSettings.colorDepths[1] = 60.0f;
        this.advancedSettings.colorDepths[2] = 80.0f;
        this.advancedSettings.colorDepths[3] = 100.0f;
        this.advancedSettings.colorLineStep = 20;
        this.advancedSettings.colorEnsemble = 16;
        // The arithmetic is integer: 512 * 2 = 1024, and 1024 / 5 truncates to 204 samples. This
        // line must stay after frameSize is set.
        this.advancedSettings.colorSamples = (this.settings.frameSize * 2) / 5;
        this.advancedSettings.colorPrfCount = 4;
        this.advancedSettings.colorPrfs[0] = 1000;
        this.advancedSettings.colorPrfs[1] = 1250;
        this.advancedSettings.colorPrfs[2] = 1600;
        this.advancedSettings.colorPrfs[3] = 2000;
        this.advancedSettings.colorFrequency = 2.5f;
        this.advancedSettings.colorPacketSize = 16;
        // The color and pw steering lists each hold a single 0 angle, and both steerable flags are
        // false.
        this.advancedSettings.colorSteeringCount = 1;
        this.advancedSettings.colorSteeringAngles[0] = 0;
        this.advancedSettings.colorSteerable = false;
        this.advancedSettings.pwDepthCount = 4;
        this.advancedSettings.pwDepths[0] = 40;
        this.advancedSettings.pwDepths[1] = 60;
        this.advancedSettings.pwDepths[2] = 80;
        this.advancedSettings.pwDepths[3] = 100;
        this.advancedSettings.pwPrfCount = 4;
        this.advancedSettings.pwPrfs[0] = 1250;
        this.advancedSettings.pwPrfs[1] = 1600;
        this.advancedSettings.pwPrfs[2] = 2000;
        this.advancedSettings.pwPrfs[3] = 2500;
        this.advancedSettings.pwGateSize = 8;
        this.advancedSettings.pwFrequency = 2.5f;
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
        setSteeringEnabled(true);
        PreferenceStore preferenceStoreInstance = PreferenceStore.getInstance(null);
        // maxPower is 160 here, so the linePos default passed below is 80; these loads must follow
        // the maxPower assignment.
        lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, preferenceStoreInstance, lineStartKey());
        lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, preferenceStoreInstance, lineEndKey());
        linePos = preferenceStoreInstance.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    @Override
    public FrameDecoder createDecoder() {
        // The decoder takes maxPower (160) and a fixed 40.
        return new FrameDecoder(this.settings.maxPower, 40);
    }

    public boolean supportsTracking() {
        return true;
    }

    public boolean supportsLive() {
        return true;
    }

    @Override
    public FrameFilter createFilter() {
        float[] fArr = new float[4];
        for (int i = 0; i < 4; i++) {
            fArr[i] = getZoneFactor(i);
        }
        FrameFilter measureScale = new FrameFilter();
        Program.Settings settings = this.settings;
        // The literals 60.0 and 1.0471975511965976 equal settings.scale and settings.angleRadians
        // at double precision, but they are not read from those fields, so changing the fields
        // does not change this filter.
        measureScale.configurePrecise(settings.maxPower, settings.frameSize, 60.0d, 1.0471975511965976d, 0.12217304763960307d, fArr);
        return measureScale;
    }

    @Override
    public int getChannelCount() {
        // This is fixed at 2 whatever the device code.
        return 2;
    }
}
