/*
 * Defines a profile with two operating modes selected by the paoOn flag. The constructor loads the
 * paoOn-false values, but only for names with the given prefix. setPaoOn stores the flag and
 * rewrites every settings object in place for the chosen mode, then reapplies the advanced
 * defaults. getSettings overwrites the shared settings again whenever paoOn is true. The factory
 * methods branch on paoOn at call time, so setPaoOn must run before buffers, filters or decoders
 * are built; with paoOn true the buffer has three channels, the filter is null, the channel count
 * is 0 and night mode is reported.
 */
package app.device.profile;

public class WapProfile6 extends PaoScan {
    public WapProfile6(String name) {
        // name must be non-null, since startsWith is called on it after the superclass constructor
        // returns.
        super(name);
        // Only this model prefix gets the WAP settings
        if (!name.startsWith("SX-8CXA ")) return;

        // Names without the prefix return above with label and settings as the superclass
        // constructor left them, and they skip onUpdate and initAdvancedSettings.
        setLabel("WAP");

        Program.Settings g = settings;
        g.scale = 45f;
        g.angleRadians = 0.8709193f;
        g.metric = false;
        g.maxPower = 160;
        g.frameSize = 512;
        g.zoneCeilings[0] = 512;
        g.zoneCeilings[1] = 512;
        g.zoneCeilings[2] = 512;
        g.zoneCeilings[3] = 512;
        g.zoneFloors[0] = 90;
        g.zoneFloors[1] = 160;
        g.zoneFloors[2] = 220;
        g.zoneFloors[3] = 305;
        g.waveTable = CurveFactory.create(4);
        g.period = 4.0E7f;
        g.zoneDurations[0] = 9;
        g.zoneDurations[1] = 16;
        g.zoneDurations[2] = 22;
        g.zoneDurations[3] = 31;

        BaseProfile.ChannelSettings e = channelSettings;
        e.mode = 1;
        e.focusCount = 1;
        e.focusDepths[0][0] = 40f;
        e.focusDepths[1][0] = 60f;
        e.focusDepths[2][0] = 80f;
        e.focusDepths[3][0] = 100f;
        e.secondaryFocusCount = 1;
        e.secondaryFocusDepths[0][0] = 40f;
        e.secondaryFocusDepths[1][0] = 60f;
        e.secondaryFocusDepths[2][0] = 80f;
        e.secondaryFocusDepths[3][0] = 100f;
        e.steerCount = 3;
        e.steerAngles[0] = 0;
        // The steering order here is 0, -7, 7, and setPaoOn repeats this same order in both
        // branches.
        e.steerAngles[1] = -7;
        e.steerAngles[2] = 7;
        e.frequency = 3.2f;
        e.maxFrequency = 5.0f;

        BaseProfile.AdvancedSettings t = advancedSettings;
        t.mode = 1;
        t.colorDepthCount = 4;
        t.colorDepths[0] = 40f;
        t.colorDepths[1] = 60f;
        t.colorDepths[2] = 80f;
        t.colorDepths[3] = 100f;
        t.colorLineStep = 20;
        t.colorEnsemble = 16;
        // Multiplies before dividing, so a frameSize of 512 gives 1024 / 5 = 204 after integer
        // truncation.
        t.colorSamples = g.frameSize * 2 / 5;
        t.colorGateSize = 16;
        t.colorLineCount = 64;
        t.colorPrfCount = 4;
        t.colorPrfs[0] = 1250;
        t.colorPrfs[1] = 1600;
        t.colorPrfs[2] = 2000;
        t.colorPrfs[3] = 2500;
        t.colorFrequency = 2.5f;
        t.colorPacketSize = 16;
        t.colorSteeringCount = 1;
        t.colorSteeringAngles[0] = 0;
        t.colorSteerable = false;
        t.pwDepthCount = 4;
        t.pwDepths[0] = 40;
        t.pwDepths[1] = 60;
        t.pwDepths[2] = 80;
        t.pwDepths[3] = 100;
        t.pwPrfCount = 4;
        t.pwPrfs[0] = 1250;
        t.pwPrfs[1] = 1600;
        t.pwPrfs[2] = 2000;
        t.pwPrfs[3] = 2500;
        t.pwGateSize = 8;
        t.pwFrequency = 2.5f;
        t.pwSteeringCount = 1;
        t.pwSteeringAngles[0] = 0;
        t.levelCount = 3;
        t.levels[0] = 255;
        t.levels[1] = 128;
        t.levels[2] = 64;
        t.pwSteerable = false;

        onUpdate();
        // This resolves to the override at the end of the class, so the default level of 40 and
        // disabled steering are applied here as well.
        initAdvancedSettings();
    }

    @Override
    public Program.Settings getSettings(int id) {
        // id is not read. When paoOn is true, this rewrites the shared settings object in place
        // with that mode's values and leaves waveTable untouched; otherwise it returns the object
        // unchanged. Either way callers get the live object that setPaoOn also writes.
        Program.Settings g = settings;
        if (paoOn) {
            g.scale = 0f;
            g.angleRadians = 1.186824f;
            g.metric = false;
            g.maxPower = 128;
            g.frameSize = 512;
            g.zoneCeilings[0] = 512;
            g.zoneCeilings[1] = 512;
            g.zoneCeilings[2] = 512;
            g.zoneCeilings[3] = 512;
            g.zoneFloors[0] = 90;
            g.zoneFloors[1] = 120;
            g.zoneFloors[2] = 140;
            g.zoneFloors[3] = 160;
            g.period = 4.0E7f;
            g.zoneDurations[0] = 9;
            g.zoneDurations[1] = 12;
            g.zoneDurations[2] = 14;
            g.zoneDurations[3] = 16;
        }
        return g;
    }

    @Override
    public void setPaoOn(boolean on) {
        // The flag is stored first, so every method that branches on paoOn, including getSettings,
        // sees the new mode.
        paoOn = on;

        // This branch restores the same settings values the constructor writes. It runs even for
        // names the constructor skipped, so after setPaoOn any instance holds a full set of
        // settings.
        if (!on) {
            Program.Settings g = settings;
            g.scale = 45f;
            g.angleRadians = 0.8709193f;
            g.metric = false;
            g.maxPower = 160;
            g.frameSize = 512;
            g.zoneCeilings[0] = 512;
            g.zoneCeilings[1] = 512;
            g.zoneCeilings[2] = 512;
            g.zoneCeilings[3] = 512;
            g.zoneFloors[0] = 90;
            g.zoneFloors[1] = 160;
            g.zoneFloors[2] = 220;
            g.zoneFloors[3] = 305;
            g.waveTable = CurveFactory.create(4);
            g.period = 4.0E7f;
            g.zoneDurations[0] = 9;
            g.zoneDurations[1] = 16;
            g.zoneDurations[2] = 22;
            g.zoneDurations[3] = 31;
            BaseProfile.ChannelSettings e = channelSettings;
            e.mode = 1;
            e.focusCount = 1;
            e.focusDepths[0][0] = 40f;
            e.focusDepths[1][0] = 60f;
            e.focusDepths[2][0] = 80f;
            e.focusDepths[3][0] = 100f;
            e.secondaryFocusCount = 1;
            e.secondaryFocusDepths[0][0] = 40f;
            e.secondaryFocusDepths[1][0] = 60f;
            e.secondaryFocusDepths[2][0] = 80f;
            e.secondaryFocusDepths[3][0] = 100f;
            e.steerCount = 3;
            e.steerAngles[0] = 0;
            e.steerAngles[1] = -7;
            e.steerAngles[2] = 7;
            e.frequency = 3.2f;
            e.maxFrequency = 5.0f;
            BaseProfile.AdvancedSettings t = advancedSettings;
            t.mode = 1;
            t.colorDepthCount = 4;
            t.colorDepths[0] = 40f;
            t.colorDepths[1] = 60f;
            t.colorDepths[2] = 80f;
            t.colorDepths[3] = 100f;
            t.colorLineStep = 20;
            t.colorEnsemble = 16;
            t.colorSamples = g.frameSize * 2 / 5;
            t.colorGateSize = 16;
            t.colorLineCount = 64;
            t.colorPrfCount = 4;
            t.colorPrfs[0] = 1250;
            t.colorPrfs[1] = 1600;
            t.colorPrfs[2] = 2000;
            t.colorPrfs[3] = 2500;
            t.colorFrequency = 2.5f;
            t.colorPacketSize = 16;
            t.colorSteeringCount = 1;
            t.colorSteeringAngles[0] = 0;
            t.colorSteerable = false;
            t.pwDepthCount = 4;
            t.pwDepths[0] = 40;
            t.pwDepths[1] = 60;
            t.pwDepths[2] = 80;
            t.pwDepths[3] = 100;
            t.pwPrfCount = 4;
            t.pwPrfs[0] = 1250;
            t.pwPrfs[1] = 1600;
            t.pwPrfs[2] = 2000;
            t.pwPrfs[3] = 2500;
            t.pwGateSize = 8;
            t.pwFrequency = 2.5f;
            t.pwSteeringCount = 1;
            t.pwSteeringAngles[0] = 0;
            t.levelCount = 3;
            t.levels[0] = 255;
            t.levels[1] = 128;
            t.levels[2] = 64;
            t.pwSteerable = false;
        } else {
            // With paoOn true, maxPower drops to 128 and scale to 0. Zone floors become 90 to 160
            // and durations 9 to 16. Focus, color and pw depths become 50, 50, 80, 80. The color
            // PRF list moves up to 2500 to 5000, and the pw PRF list to 2000 to 4000.
            Program.Settings g = settings;
            g.scale = 0f;
            g.angleRadians = 1.1868238f;
            g.metric = false;
            g.maxPower = 128;
            g.frameSize = 512;
            g.zoneCeilings[0] = 512;
            g.zoneCeilings[1] = 512;
            g.zoneCeilings[2] = 512;
            g.zoneCeilings[3] = 512;
            g.zoneFloors[0] = 90;
            g.zoneFloors[1] = 120;
            g.zoneFloors[2] = 140;
            g.zoneFloors[3] = 160;
            g.waveTable = CurveFactory.create(4);
            g.period = 4.0E7f;
            g.zoneDurations[0] = 9;
            g.zoneDurations[1] = 12;
            g.zoneDurations[2] = 14;
            g.zoneDurations[3] = 16;
            BaseProfile.ChannelSettings e = channelSettings;
            e.mode = 1;
            e.focusCount = 1;
            e.focusDepths[0][0] = 50f;
            e.focusDepths[1][0] = 50f;
            e.focusDepths[2][0] = 80f;
            e.focusDepths[3][0] = 80f;
            e.secondaryFocusCount = 1;
            e.secondaryFocusDepths[0][0] = 50f;
            e.secondaryFocusDepths[1][0] = 50f;
            e.secondaryFocusDepths[2][0] = 80f;
            e.secondaryFocusDepths[3][0] = 80f;
            e.steerCount = 3;
            e.steerAngles[0] = 0;
            e.steerAngles[1] = -7;
            e.steerAngles[2] = 7;
            e.frequency = 2.5f;
            e.maxFrequency = 5.0f;
            BaseProfile.AdvancedSettings t = advancedSettings;
            t.mode = 1;
            t.colorDepthCount = 4;
            t.colorDepths[0] = 50f;
            t.colorDepths[1] = 50f;
            t.colorDepths[2] = 80f;
            t.colorDepths[3] = 80f;
            t.colorLineStep = 20;
            t.colorEnsemble = 16;
            // Still 204, since frameSize stays 512 in this mode.
            t.colorSamples = g.frameSize * 2 / 5;
            t.colorGateSize = 16;
            t.colorLineCount = 64;
            t.colorPrfCount = 4;
            t.colorPrfs[0] = 2500;
            t.colorPrfs[1] = 3200;
            t.colorPrfs[2] = 4000;
            t.colorPrfs[3] = 5000;
            t.colorFrequency = 2.5f;
            t.colorPacketSize = 16;
            t.colorSteeringCount = 1;
            t.colorSteeringAngles[0] = 0;
            t.colorSteerable = false;
            t.pwDepthCount = 4;
            t.pwDepths[0] = 50;
            t.pwDepths[1] = 50;
            t.pwDepths[2] = 80;
            t.pwDepths[3] = 80;
            t.pwPrfCount = 4;
            t.pwPrfs[0] = 2000;
            t.pwPrfs[1] = 2500;
            t.pwPrfs[2] = 3200;
            t.pwPrfs[3] = 4000;
            t.pwGateSize = 8;
            t.pwFrequency = 2.5f;
            t.pwSteeringCount = 1;
            t.pwSteeringAngles[0] = 0;
            t.levelCount = 3;
            t.levels[0] = 255;
            t.levels[1] = 128;
            t.levels[2] = 64;
            t.pwSteerable = false;
        }
        // Runs after both branches, so the default level and disabled steering are reapplied after
        // every mode change.
        initAdvancedSettings();
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer p;
        // The buffer shape follows the mode at call time. With paoOn true it gets three channels,
        // height 1 and configure(true, 48); otherwise it gets two channels. The offset is 2 in
        // both cases.
        if (paoOn) {
            p = new SignalBuffer();
            p.offset = 2;
            p.channels = 3;
            p.height = 1;
            p.configure(true, 48);
        } else {
            p = new SignalBuffer();
            p.offset = 2;
            p.channels = 2;
        }
        return p;
    }

    @Override
    public FrameFilter createFilter() {
        // Returns null when paoOn is true, so callers must handle a missing filter in that mode.
        if (paoOn) {
            return null;
        }
        float[] w = new float[4];
        for (int i = 0; i < 4; i++) {
            w[i] = getZoneFactor(i);
        }
        FrameFilter f = new FrameFilter();
        // 45.0 and the angle match the scale and angleRadians that are written when paoOn is
        // false.
        f.configurePrecise(settings.maxPower, settings.frameSize, 45.0, 0.8709192967451703, 0.12217304763960307, w);
        return f;
    }

    @Override
    public ImageReorder createReorder() {
        // There is no reorder stage in either mode.
        return null;
    }

    @Override
    public int getChannelCount() {
        return paoOn ? 0 : 1;
    }

    @Override
    public BaseProfile copy() {
        // The new instance runs the constructor with the same code, which may load the paoOn-false
        // settings. setPaoOn then rewrites every settings object for this instance's mode,
        // whatever the name prefix is.
        WapProfile6 c = new WapProfile6(this.code);
        c.setPaoOn(this.paoOn);
        return c;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean hasSignalOutput() {
        return true;
    }

    public boolean hasAutoGain() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        // A FrameBuffer is returned as the FrameDecoder. maxPower is read at call time, so it is
        // 160 with paoOn false and 128 after setPaoOn(true).
        return new FrameBuffer(settings.maxPower, 32);
    }

    public boolean isNightMode() {
        return paoOn;
    }

    @Override
    public void initAdvancedSettings() {
        // Base defaults are applied first, then the level and steering overrides. Both the
        // constructor and setPaoOn reach this method through their calls to initAdvancedSettings.
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
    }
}
