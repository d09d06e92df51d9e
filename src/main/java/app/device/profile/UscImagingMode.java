package app.device.profile;

import app.util.format.FormatUtils;

public class UscImagingMode extends UxCameraBase {

    public UscImagingMode(String key) {
        super(key);

        setLabel("USC");

        Program.Settings gain = this.settings;
        settings.scale = 10.0F;
        settings.angleRadians = 2.6354473F;
        settings.metric = false;
        settings.maxPower = 256;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 30;
        settings.zoneFloors[1] = 60;
        settings.zoneFloors[2] = 90;
        settings.zoneFloors[3] = 120;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 40000000.0F;
        settings.zoneDurations[0] = 3;
        settings.zoneDurations[1] = 6;
        settings.zoneDurations[2] = 9;
        settings.zoneDurations[3] = 12;

        ChannelSettings channel = this.channelSettings;
        channel.mode = 1;
        channel.focusCount = 2;
        channel.focusDepths[0][0] = 10.0F;
        channel.focusDepths[0][1] = 20.0F;
        channel.focusDepths[1][0] = 10.0F;
        channel.focusDepths[1][1] = 30.0F;
        channel.focusDepths[2][0] = 15.0F;
        channel.focusDepths[2][1] = 40.0F;
        channel.focusDepths[3][0] = 15.0F;
        channel.focusDepths[3][1] = 60.0F;
        channel.secondaryFocusCount = 2;
        channel.secondaryFocusDepths[0][0] = 10.0F;
        channel.secondaryFocusDepths[0][1] = 20.0F;
        channel.secondaryFocusDepths[1][0] = 10.0F;
        channel.secondaryFocusDepths[1][1] = 25.0F;
        channel.secondaryFocusDepths[2][0] = 15.0F;
        channel.secondaryFocusDepths[2][1] = 30.0F;
        channel.secondaryFocusDepths[3][0] = 15.0F;
        channel.secondaryFocusDepths[3][1] = 40.0F;
        channel.steerCount = 3;
        channel.steerAngles[0] = 0;
        channel.steerAngles[1] = 7;
        channel.steerAngles[2] = -7;
        channel.frequency = 6.0F;
        channel.maxFrequency = 8.0F;

        BaseProfile.AdvancedSettings timing = this.advancedSettings;
        timing.mode = 0;
        timing.colorDepthCount = 4;
        timing.colorDepths[0] = 10.0F;
        timing.colorDepths[1] = 20.0F;
        timing.colorDepths[2] = 30.0F;
        timing.colorDepths[3] = 40.0F;
        timing.colorLineStep = 20;
        timing.colorEnsemble = 16;
        timing.colorSamples = settings.frameSize / 3;
        timing.colorGateSize = 16;
        timing.colorLineCount = 64;
        timing.colorPrfCount = 4;
        timing.colorPrfs[0] = 1250;
        timing.colorPrfs[1] = 2000;
        timing.colorPrfs[2] = 3200;
        timing.colorPrfs[3] = 4000;
        timing.colorFrequency = 20.0F / 3.0F;
        timing.colorPacketSize = 16;
        timing.colorSteeringCount = 1;
        timing.colorSteeringAngles[0] = 0;
        timing.colorSteerable = false;
        timing.pwDepthCount = 4;
        timing.pwDepths[0] = 10;
        timing.pwDepths[1] = 20;
        timing.pwDepths[2] = 30;
        timing.pwDepths[3] = 40;
        timing.pwPrfCount = 4;
        timing.pwPrfs[0] = 1250;
        timing.pwPrfs[1] = 2000;
        timing.pwPrfs[2] = 3200;
        timing.pwPrfs[3] = 4000;
        timing.pwGateSize = 8;
        timing.pwFrequency = 20.0F / 3.0F;
        timing.pwSteeringCount = 1;
        timing.pwSteeringAngles[0] = 0;
        timing.levelCount = 3;
        timing.levels[0] = 255;
        timing.levels[1] = 128;
        timing.levels[2] = 64;
        timing.pwSteerable = false;

        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);

        int maxPower = this.settings.maxPower;
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        String primaryKey = lineStartKey();
        lineStart = FormatUtils.loadScaledInt(maxPower, 2, -30, prefs, primaryKey);
        String secondaryKey = lineEndKey();
        lineEnd = FormatUtils.loadScaledInt(maxPower, 2, 30, prefs, secondaryKey);
        String mapperKey = linePosKey();
        linePos = prefs.getInt(mapperKey, maxPower / 2);
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(settings.maxPower, 32, 1);
    }

    @Override
    public Session createSession() {
        Recorder recorder = (Recorder) super.createSession();
        int power = settings.maxPower;
        recorder.mainBlocks = power;
        recorder.auxBlocks = 32;
        recorder.reversed = true;
        recorder.frameCount = power;
        return recorder;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buffer = new SignalBuffer();
        buffer.smoothed = false;
        return buffer;
    }

    @Override
    public ImageReorder createReorder() {
        ImageReorder reorder = new ImageReorder();
        int size = settings.frameSize;
        reorder.blockSize = size;
        reorder.rowSize = size / 2;
        reorder.flipEnabled = true;
        reorder.cropEnabled = true;
        reorder.halfIndices = false;
        return reorder;
    }

    @Override
    public FrameFilter createFilter() {
        float[] scales = new float[4];
        for (int i = 0; i < 4; i++) {
            scales[i] = getZoneFactor(i);
        }
        Program.Settings gain = this.settings;
        int power = settings.maxPower;
        int size = settings.frameSize;
        FrameFilter filter = new FrameFilter();
        filter.configurePrecise(power, size, 10.0, 2.6354471705114375, 0.12217304763960307, scales);
        return filter;
    }

    @Override
    public int getLimit(int key, boolean enabled) {
        if (key == 0 || key == 1) {
            return enabled ? 107 : 88;
        }
        return 169;
    }

    public int extractMode(byte flags) {
        return (flags & 0x70) >> 4;
    }

    public boolean supportsColor() {
        return true;
    }
}
