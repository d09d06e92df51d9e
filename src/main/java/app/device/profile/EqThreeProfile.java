package app.device.profile;

import app.util.format.FormatUtils;

// EQ-3. No class of its own survived: written like its sibling EQ-2 (EqcProfile3, same base, same settings blocks)
// with that class's values (the EQ-2/EQ-3 values could not be told apart).
public class EqThreeProfile extends BaseProfile {
    public EqThreeProfile(String name) {
        super(name);
        setLabel("EQC");
        Program.Settings g = settings;
        g.scale = 60f;
        g.angleRadians = 1.0471976f;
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
        ChannelSettings e = channelSettings;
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
        e.steerAngles[1] = 7;
        e.steerAngles[2] = -7;
        e.frequency = 3.5f;
        e.maxFrequency = 5.0f;
        AdvancedSettings t = advancedSettings;
        t.mode = 1;
        t.colorDepthCount = 4;
        t.colorDepths[0] = 40f;
        t.colorDepths[1] = 60f;
        t.colorDepths[2] = 80f;
        t.colorDepths[3] = 100f;
        t.colorLineStep = 10;
        t.colorEnsemble = 16;
        t.colorSamples = g.frameSize / 3;
        t.colorGateSize = 16;
        t.colorLineCount = 64;
        t.colorPrfCount = 4;
        t.colorPrfs[0] = 1000;
        t.colorPrfs[1] = 1250;
        t.colorPrfs[2] = 1600;
        t.colorPrfs[3] = 2000;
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
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
        PreferenceStore mapper = PreferenceStore.getInstance(null);
        this.lineStart = FormatUtils.loadScaledInt(g.maxPower, 2, -30, mapper, lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(g.maxPower, 2, 30, mapper, lineEndKey());
        this.linePos = mapper.getInt(linePosKey(), g.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer p = new SignalBuffer();
        p.inverted = false;
        p.offset = 2;
        return p;
    }

    @Override
    public FrameFilter createFilter() {
        float[] w = new float[4];
        for (int i = 0; i < 4; i++) {
            w[i] = getZoneFactor(i);
        }
        FrameFilter f = new FrameFilter();
        f.configurePrecise(settings.maxPower, settings.frameSize, 60.0, 1.0471975511965976, 0.12217304763960307, w);
        return f;
    }

    public int getMode() {
        return 2;
    }

    public boolean hasSignalOutput() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(settings.maxPower, 32);
    }
}
