/*
 * Configures a device profile in its constructor with fixed settings, channel and advanced values,
 * then loads line positions from stored preferences. It also builds this device's processing
 * objects: an image reorder sized from frameSize, a frame filter that uses per-zone gain factors,
 * a plain signal buffer and a FrameBuffer as decoder. It reports two modes and supports scan, zoom
 * and preview.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class WapDeviceProfile extends BaseProfile {
    public WapDeviceProfile(String productName) {
        super(productName);
        this.setLabel("WAP");
        // gain refers to the shared Settings object, so each assignment through it changes
        // this.settings.
        Program.Settings gain = this.settings;
        gain.scale = 60.0F;
        gain.angleRadians = 1.0471976F;
        gain.metric = false;
        gain.maxPower = 160;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 512;
        gain.zoneCeilings[1] = 512;
        gain.zoneCeilings[2] = 512;
        gain.zoneCeilings[3] = 512;
        gain.zoneFloors[0] = 90;
        gain.zoneFloors[1] = 160;
        gain.zoneFloors[2] = 220;
        gain.zoneFloors[3] = 305;
        gain.waveTable = CurveFactory.create(4);
        gain.period = 4.0E7F;
        gain.zoneDurations[0] = 9;
        gain.zoneDurations[1] = 16;
        gain.zoneDurations[2] = 22;
        gain.zoneDurations[3] = 31;
        BaseProfile.ChannelSettings channel = this.channelSettings;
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
        // steerCount 3 covers the three angles filled below: centre first, then -7, then 7, the
        // reverse side order of the USC profile.
        channel.steerCount = 3;
        channel.steerAngles[0] = 0;
        channel.steerAngles[1] = -7;
        channel.steerAngles[2] = 7;
        channel.frequency = 3.2F;
        channel.maxFrequency = 5.0F;
        BaseProfile.AdvancedSettings advanced = this.advancedSettings;
        advanced.mode = 1;
        advanced.colorDepthCount = 4;
        advanced.colorDepths[0] = 40.0F;
        advanced.colorDepths[1] = 60.0F;
        advanced.colorDepths[2] = 80.0F;
        advanced.colorDepths[3] = 100.0F;
        advanced.colorLineStep = 20;
        advanced.colorEnsemble = 16;
        // Integer division: 512 * 2 / 5 = 204.
        advanced.colorSamples = gain.frameSize * 2 / 5;
        advanced.colorGateSize = 16;
        advanced.colorLineCount = 64;
        advanced.colorPrfCount = 4;
        advanced.colorPrfs[0] = 1000;
        advanced.colorPrfs[1] = 1250;
        advanced.colorPrfs[2] = 2000;
        advanced.colorPrfs[3] = 2500;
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
        this.onUpdate();
        // super is named explicitly, so the parent's initAdvancedSettings runs even if a subclass
        // overrides it. The level and steering defaults are applied after it.
        super.initAdvancedSettings();
        this.setDefaultLevel(40);
        this.setSteeringEnabled(false);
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
    public ImageReorder createReorder() {
        ImageReorder reorder = new ImageReorder();
        // blockSize follows frameSize (512 here) and rowSize is half of that, 256. Flipping and
        // cropping are on, and halfIndices is off.
        reorder.blockSize = this.settings.frameSize;
        reorder.rowSize = reorder.blockSize / 2;
        reorder.flipEnabled = true;
        reorder.cropEnabled = true;
        reorder.halfIndices = false;
        return reorder;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer params = new SignalBuffer();
        params.offset = 2;
        return params;
    }

    @Override
    public FrameFilter createFilter() {
        // One gain per zone, read through getZoneFactor for indices 0 to 3, matching the four
        // zones set up in the constructor.
        float[] gains = new float[4];

        for(int index = 0; index < 4; ++index) {
            gains[index] = this.getZoneFactor(index);
        }

        int maxPower = this.settings.maxPower;
        int frameSize = this.settings.frameSize;
        FrameFilter filter = new FrameFilter();
        // The literals 60.0 and 1.0471975511965976 equal, at float precision, the scale and
        // angleRadians set in the constructor. Being fixed here, they do not follow later changes
        // to settings, whereas maxPower and frameSize are read from settings.
        filter.configurePrecise(maxPower, frameSize, 60.0D, 1.0471975511965976D, 0.12217304763960307D, gains);
        return filter;
    }

    public int getModeCount() {
        return 2;
    }

    public boolean supportsScan() {
        return true;
    }

    public boolean supportsZoom() {
        return true;
    }

    public boolean supportsPreview() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        // FrameBuffer is returned where a FrameDecoder is declared, so it is a FrameDecoder
        // subtype. It is built from maxPower (160) and 32.
        return new FrameBuffer(this.settings.maxPower, 32);
    }
}
