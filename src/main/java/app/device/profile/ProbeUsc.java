package app.device.profile;

import app.util.format.FormatUtils;

public class ProbeUsc extends BaseProfile {
    public ProbeUsc(String model) {
        super(model);
        setLabel("USC");
        Program.Settings cfg = this.settings;
        cfg.scale = 20.0f;
        cfg.angleRadians = 1.9050269f;
        cfg.metric = false;
        cfg.maxPower = 256;
        cfg.frameSize = 512;
        for (int i = 0; i < 4; i++) {
            cfg.zoneCeilings[i] = 512;
        }
        cfg.zoneFloors[0] = 30;
        cfg.zoneFloors[1] = 60;
        cfg.zoneFloors[2] = 90;
        cfg.zoneFloors[3] = 120;
        cfg.waveTable = CurveFactory.create(4);
        cfg.period = 4.0E7f;
        cfg.zoneDurations[0] = 3;
        cfg.zoneDurations[1] = 6;
        cfg.zoneDurations[2] = 9;
        cfg.zoneDurations[3] = 12;
        BaseProfile.ChannelSettings ch = this.channelSettings;
        ch.mode = 1;
        ch.focusCount = 1;
        ch.focusDepths[0][0] = 15.0f;
        ch.focusDepths[1][0] = 25.0f;
        ch.focusDepths[2][0] = 40.0f;
        ch.focusDepths[3][0] = 60.0f;
        ch.secondaryFocusCount = 1;
        ch.secondaryFocusDepths[0][0] = 15.0f;
        ch.secondaryFocusDepths[1][0] = 25.0f;
        ch.secondaryFocusDepths[2][0] = 40.0f;
        ch.secondaryFocusDepths[3][0] = 60.0f;
        ch.steerCount = 3;
        ch.steerAngles[0] = 0;
        ch.steerAngles[1] = 7;
        ch.steerAngles[2] = -7;
        ch.frequency = 6.0f;
        ch.maxFrequency = 8.0f;
        BaseProfile.AdvancedSettings adv = this.advancedSettings;
        adv.mode = 0;
        adv.colorDepthCount = 4;
        adv.colorDepths[0] = 15.0f;
        adv.colorDepths[1] = 25.0f;
        adv.colorDepths[2] = 40.0f;
        adv.colorDepths[3] = 60.0f;
        adv.colorLineStep = 10;
        adv.colorEnsemble = 16;
        adv.colorSamples = cfg.frameSize / 3;
        adv.colorGateSize = 16;
        adv.colorLineCount = 64;
        adv.colorPrfCount = 4;
        adv.colorPrfs[0] = 1250;
        adv.colorPrfs[1] = 2000;
        adv.colorPrfs[2] = 3200;
        adv.colorPrfs[3] = 4000;
        adv.colorFrequency = 5.0f;
        adv.colorPacketSize = 16;
        adv.colorSteeringCount = 1;
        adv.colorSteeringAngles[0] = 0;
        adv.colorSteerable = false;
        adv.pwDepthCount = 4;
        adv.pwPrfCount = 4;
        adv.pwGateSize = 8;
        adv.pwFrequency = 5.0f;
        adv.pwSteeringCount = 1;
        adv.pwSteeringAngles[0] = 0;
        adv.levelCount = 3;
        adv.pwDepths[0] = 15;
        adv.pwDepths[1] = 25;
        adv.pwDepths[2] = 40;
        adv.pwDepths[3] = 60;
        adv.pwPrfs[0] = 1250;
        adv.pwPrfs[1] = 2000;
        adv.pwPrfs[2] = 3200;
        adv.pwPrfs[3] = 4000;
        adv.levels[0] = 255;
        adv.levels[1] = 128;
        adv.levels[2] = 64;
        adv.pwSteerable = false;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
        PreferenceStore ctx = PreferenceStore.getInstance(null);
        String lowKey = lineStartKey();
        lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, ctx, lowKey);
        String highKey = lineEndKey();
        lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, ctx, highKey);
        linePos = ctx.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    public boolean isScanning() {
        return true;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer cfg = new SignalBuffer();
        cfg.smoothed = false;
        return cfg;
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameDecoder(this.settings.maxPower, 32, 1);
    }

    @Override
    public FrameFilter createFilter() {
        float[] table = new float[4];
        for (int i = 0; i < 4; i++) {
            table[i] = getZoneFactor(i);
        }
        int bitDepth = this.settings.maxPower;
        int scale = this.settings.frameSize;
        FrameFilter filter = new FrameFilter();
        filter.configurePrecise(bitDepth, scale, 20.0d, 1.9050268785518105d, 0.12217304763960307d, table);
        return filter;
    }

    public int decodeMode(byte channel) {
        return (channel & 112) >> 4;
    }
}
