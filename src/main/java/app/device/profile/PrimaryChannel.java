package app.device.profile;

import app.util.format.FormatUtils;

// UX-2DA, the A head of UX-2D over Wi-Fi (ProfileUxc). No class of its own survived: written like the UX-2C A head
// (WrpAltProfile, same base and methods) with the UX-2DA values of the USB UX-2D class (UxAircraft.VariantB).
public class PrimaryChannel extends BaseProfile {
    public PrimaryChannel(String modelKey) {
        super(modelKey);
        setLabel("WRP");
        Program.Settings main = settings;
        main.scale = 100000.0f;
        main.period = 4.0E7f;
        main.maxPower = 128;
        main.frameSize = 512;
        main.angleRadians = Program.computeAngle(51.2f);
        main.metric = true;
        main.angleDegrees = 51.2f;
        int[] ceilings = main.zoneCeilings;
        ceilings[0] = 502;
        ceilings[1] = 502;
        ceilings[2] = 502;
        ceilings[3] = 502;
        int[] floors = main.zoneFloors;
        floors[0] = 40;
        floors[1] = 60;
        floors[2] = 80;
        floors[3] = 100;
        main.waveTable = CurveFactory.create(4);
        int[] durations = main.zoneDurations;
        durations[0] = 4;
        durations[1] = 6;
        durations[2] = 8;
        durations[3] = 10;

        ChannelSettings ch = channelSettings;
        ch.focusCount = 2;
        ch.focusDepths[0][0] = 10.0f; ch.focusDepths[0][1] = 20.0f;
        ch.focusDepths[1][0] = 10.0f; ch.focusDepths[1][1] = 30.0f;
        ch.focusDepths[2][0] = 15.0f; ch.focusDepths[2][1] = 40.0f;
        ch.focusDepths[3][0] = 15.0f; ch.focusDepths[3][1] = 70.0f;
        ch.secondaryFocusCount = 2;
        ch.secondaryFocusDepths[0][0] = 10.0f; ch.secondaryFocusDepths[0][1] = 20.0f;
        ch.secondaryFocusDepths[1][0] = 10.0f; ch.secondaryFocusDepths[1][1] = 25.0f;
        ch.secondaryFocusDepths[2][0] = 15.0f; ch.secondaryFocusDepths[2][1] = 30.0f;
        ch.secondaryFocusDepths[3][0] = 15.0f; ch.secondaryFocusDepths[3][1] = 40.0f;
        ch.frequency = 6.5f;
        ch.maxFrequency = 8.0f;
        BaseProfile.AdvancedSettings pp = advancedSettings;
        pp.colorDepthCount = 4;
        pp.colorDepths[0] = 10.0f; pp.colorDepths[1] = 20.0f; pp.colorDepths[2] = 30.0f; pp.colorDepths[3] = 50.0f;
        pp.colorLineStep = 10;
        pp.colorEnsemble = 16;
        pp.colorSamples = main.frameSize / 2;
        pp.colorPrfCount = 4;
        int[] sh = pp.colorPrfs;
        sh[0] = 1250; sh[1] = 2000; sh[2] = 3200; sh[3] = 4000;
        pp.colorFrequency = 6.6666665f;
        pp.colorPacketSize = 16;
        pp.colorSteeringCount = 3;
        int[] off = pp.colorSteeringAngles;
        off[0] = 0; off[1] = 7; off[2] = -7;
        pp.colorSteerable = true;
        pp.pwDepthCount = 4;
        int[] th = pp.pwDepths;
        th[0] = 10; th[1] = 20; th[2] = 30; th[3] = 50;
        pp.pwPrfCount = 4;
        int[] sh2 = pp.pwPrfs;
        sh2[0] = 1250; sh2[1] = 2000; sh2[2] = 3200; sh2[3] = 4000;
        pp.pwGateSize = 8;
        pp.pwFrequency = 6.6666665f;
        pp.pwSteeringCount = 3;
        int[] off2 = pp.pwSteeringAngles;
        off2[0] = 0; off2[1] = 7; off2[2] = -7;
        pp.levelCount = 3;
        int[] lv = pp.levels;
        lv[0] = 255; lv[1] = 128; lv[2] = 64;
        pp.pwSteerable = true;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        this.lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, prefs, this.lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, prefs, this.lineEndKey());
        linePos = prefs.getInt(this.linePosKey(), settings.maxPower / 2);
    }

    @Override
    public ImageReorder createReorder() {
        final ImageReorder calibration = new ImageReorder();
        final int frameSize = settings.frameSize;
        calibration.blockSize = frameSize;
        calibration.rowSize = frameSize / 2;
        calibration.flipEnabled = true;
        calibration.cropEnabled = true;
        calibration.halfIndices = false;
        return calibration;
    }

    @Override
    public FrameFilter createFilter() {
        float[] responses = new float[4];
        for (int i = 0; i < 4; i++) {
            responses[i] = getZoneFactor(i);
        }
        Program.Settings grouping = this.settings;
        return FormatUtils.newMeasureScale(grouping.maxPower, grouping.frameSize, 0.3f, 0.122173056f, responses);
    }

    public boolean isSteerable() {
        return true;
    }

    public boolean isActive() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(this.settings.maxPower, 32, 1);
    }

    public int extractField(byte raw) {
        return (raw & 0x70) >> 4;
    }
}
