/*
 * Sets up a second fixed device profile in the same order. The constructor writes constants into
 * the inherited settings, channel and advanced settings, then calls onUpdate, the base
 * initAdvancedSettings and the level and steering setters, and finally loads line positions from
 * the preference store. This profile uses two focus depths per zone, three color steering angles
 * and maxPower 256. It also supplies an image reorder and a bit extractor. The factory methods
 * read settings at call time, so the reorder, filter and decoder follow frameSize and maxPower as
 * the constructor set them.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UscProfile4 extends BaseProfile {
    public UscProfile4(String name) {
        super(name);
        setLabel("USC");
        Program.Settings g = settings;
        g.scale = 10f;
        g.angleRadians = 2.6354473f;
        g.metric = false;
        g.maxPower = 256;
        g.frameSize = 512;
        g.zoneCeilings[0] = 512;
        g.zoneCeilings[1] = 512;
        g.zoneCeilings[2] = 512;
        g.zoneCeilings[3] = 512;
        g.zoneFloors[0] = 30;
        g.zoneFloors[1] = 60;
        g.zoneFloors[2] = 90;
        g.zoneFloors[3] = 120;
        g.waveTable = CurveFactory.create(4);
        g.period = 4.0E7f;
        g.zoneDurations[0] = 3;
        g.zoneDurations[1] = 6;
        g.zoneDurations[2] = 9;
        g.zoneDurations[3] = 12;
        BaseProfile.ChannelSettings e = channelSettings;
        e.mode = 1;
        // Two focal depths per zone, stored as focusDepths[zone][0] and [1]; for example, zone 3
        // uses 15 and 60.
        e.focusCount = 2;
        e.focusDepths[0][0] = 10f;
        e.focusDepths[0][1] = 20f;
        e.focusDepths[1][0] = 10f;
        e.focusDepths[1][1] = 30f;
        e.focusDepths[2][0] = 15f;
        e.focusDepths[2][1] = 40f;
        e.focusDepths[3][0] = 15f;
        e.focusDepths[3][1] = 60f;
        e.secondaryFocusCount = 2;
        e.secondaryFocusDepths[0][0] = 10f;
        e.secondaryFocusDepths[0][1] = 20f;
        e.secondaryFocusDepths[1][0] = 10f;
        e.secondaryFocusDepths[1][1] = 25f;
        e.secondaryFocusDepths[2][0] = 15f;
        e.secondaryFocusDepths[2][1] = 30f;
        e.secondaryFocusDepths[3][0] = 15f;
        e.secondaryFocusDepths[3][1] = 40f;
        e.steerCount = 3;
        e.steerAngles[0] = 0;
        e.steerAngles[1] = 7;
        e.steerAngles[2] = -7;
        e.frequency = 6.5f;
        e.maxFrequency = 8.0f;
        BaseProfile.AdvancedSettings t = advancedSettings;
        t.mode = 0;
        t.colorDepthCount = 4;
        t.colorDepths[0] = 10f;
        t.colorDepths[1] = 20f;
        t.colorDepths[2] = 30f;
        t.colorDepths[3] = 40f;
        t.colorLineStep = 12;
        t.colorEnsemble = 16;
        // Integer division gives 512 / 3 = 170, so frameSize must already be set when this runs.
        t.colorSamples = g.frameSize / 3;
        t.colorGateSize = 16;
        t.colorLineCount = 64;
        t.colorPrfCount = 4;
        t.colorPrfs[0] = 1250;
        t.colorPrfs[1] = 2000;
        t.colorPrfs[2] = 3200;
        t.colorPrfs[3] = 4000;
        t.colorFrequency = 6.6666665f;
        t.colorPacketSize = 16;
        t.colorSteeringCount = 3;
        t.colorSteeringAngles[0] = 0;
        t.colorSteeringAngles[1] = 7;
        t.colorSteeringAngles[2] = -7;
        t.colorSteerable = false;
        t.pwDepthCount = 4;
        t.pwDepths[0] = 10;
        t.pwDepths[1] = 20;
        t.pwDepths[2] = 30;
        t.pwDepths[3] = 40;
        t.pwPrfCount = 4;
        t.pwPrfs[0] = 1250;
        t.pwPrfs[1] = 2000;
        t.pwPrfs[2] = 3200;
        t.pwPrfs[3] = 4000;
        t.pwGateSize = 8;
        t.pwFrequency = 6.6666665f;
        t.pwSteeringCount = 1;
        t.pwSteeringAngles[0] = 0;
        t.levelCount = 3;
        t.levels[0] = 255;
        t.levels[1] = 128;
        t.levels[2] = 64;
        t.pwSteerable = false;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
         PreferenceStore mapper = PreferenceStore.getInstance(null);
        this.lineStart = FormatUtils.loadScaledInt(g.maxPower, 2, -30, mapper, lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(g.maxPower, 2, 30, mapper, lineEndKey());
        // The fallback argument for linePos is 256 / 2 = 128, derived from the maxPower set above.
        this.linePos = mapper.getInt(linePosKey(), g.maxPower / 2);
    }

    @Override
    public ImageReorder createReorder() {
         // Rows are half a block: with frameSize 512, blockSize is 512 and rowSize is 256.
         ImageReorder c = new ImageReorder();
        c.blockSize = settings.frameSize;
        c.rowSize = c.blockSize / 2;
        c.flipEnabled = true;
        c.cropEnabled = true;
        c.halfIndices = false;
        return c;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer p = new SignalBuffer();
        p.inverted = false;
        return p;
    }

    @Override
    public FrameFilter createFilter() {
        float[] w = new float[4];
        for (int i = 0; i < 4; i++) {
            w[i] = getZoneFactor(i);
        }
         FrameFilter f = new FrameFilter();
        // 10.0 and the angle repeat g.scale and g.angleRadians from the constructor at double
        // precision, so they must be changed together.
        f.configurePrecise(settings.maxPower, settings.frameSize, 10.0, 2.6354471705114375, 0.12217304763960307, w);
        return f;
    }

    /**
     * Masks bits 4 to 6 and shifts them down, giving a value from 0 to 7. For 0x5A, 0x5A & 0x70 =
     * 0x50, and shifting right by 4 gives 5. The mask also clears the sign bits a negative byte
     * gains when promoted to int, so the result is never negative.
     */
    public int extractBits(byte b) {
        return (b & 112) >> 4;
    }

    public boolean hasSignalOutput() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        // Unlike the other profiles, this decoder gets a third argument, 1.
        return new FrameDecoder(settings.maxPower, 32, 1);
    }

    public boolean isNightMode() {
        return true;
    }
}
