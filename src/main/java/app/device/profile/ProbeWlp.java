package app.device.profile;

import app.util.format.FormatUtils;

public class ProbeWlp extends BaseProfile {
    public ProbeWlp(String model) {
        super(model);
        if (!model.startsWith("SX-7CA ") && !model.startsWith("SX-7LA ") && !model.startsWith("SX-7TA ")) {
            return;
        }
        setLabel("WLP");
        Program.Settings cfg = this.settings;
        cfg.scale = 100000.0f;
        cfg.metric = true;
        cfg.angleRadians = Program.computeAngle(38.4f);
        cfg.angleDegrees = 38.4f;
        cfg.maxPower = 128;
        cfg.frameSize = 512;
        for (int i = 0; i < 4; i++) {
            cfg.zoneCeilings[i] = 502;
        }
        cfg.zoneFloors[0] = 20;
        cfg.zoneFloors[1] = 40;
        cfg.zoneFloors[2] = 60;
        cfg.zoneFloors[3] = 80;
        cfg.waveTable = CurveFactory.create(4);
        cfg.period = 4.0E7f;
        cfg.zoneDurations[0] = 2;
        cfg.zoneDurations[1] = 4;
        cfg.zoneDurations[2] = 6;
        cfg.zoneDurations[3] = 8;
        ChannelSettings ch = this.channelSettings;
        ch.mode = 0;
        ch.focusCount = 2;
        ch.focusDepths[0][0] = 6.0f;
        ch.focusDepths[0][1] = 15.0f;
        ch.focusDepths[1][0] = 9.0f;
        ch.focusDepths[1][1] = 20.0f;
        ch.focusDepths[2][0] = 12.0f;
        ch.focusDepths[2][1] = 25.0f;
        ch.focusDepths[3][0] = 15.0f;
        ch.focusDepths[3][1] = 30.0f;
        ch.secondaryFocusCount = 2;
        ch.secondaryFocusDepths[0][0] = 4.0f;
        ch.secondaryFocusDepths[0][1] = 9.0f;
        ch.secondaryFocusDepths[1][0] = 9.0f;
        ch.secondaryFocusDepths[1][1] = 15.0f;
        ch.secondaryFocusDepths[2][0] = 9.0f;
        ch.secondaryFocusDepths[2][1] = 20.0f;
        ch.secondaryFocusDepths[3][0] = 12.0f;
        ch.secondaryFocusDepths[3][1] = 25.0f;
        ch.frequency = 7.5f;
        ch.maxFrequency = 10.0f;
        AdvancedSettings adv = this.advancedSettings;
        adv.mode = 0;
        adv.colorDepthCount = 4;
        adv.colorDepths[0] = 6.0f;
        adv.colorDepths[1] = 12.0f;
        adv.colorDepths[2] = 20.0f;
        adv.colorDepths[3] = 25.0f;
        adv.colorLineStep = 10;
        adv.colorEnsemble = 16;
        adv.colorSamples = cfg.frameSize / 2;
        adv.colorPrfCount = 4;
        adv.colorPrfs[0] = 1250;
        adv.colorPrfs[1] = 2000;
        adv.colorPrfs[2] = 3200;
        adv.colorPrfs[3] = 4000;
        adv.colorFrequency = 6.6666665f;
        adv.colorPacketSize = 16;
        adv.colorSteeringCount = 5;
        adv.colorSteeringAngles[0] = 0;
        adv.colorSteeringAngles[1] = 7;
        adv.colorSteeringAngles[2] = 12;
        adv.colorSteeringAngles[3] = -7;
        adv.colorSteeringAngles[4] = -12;
        adv.colorSteerable = true;
        adv.pwDepthCount = 4;
        adv.pwPrfCount = 4;
        adv.pwGateSize = 8;
        adv.pwFrequency = 6.6666665f;
        adv.pwSteeringCount = 5;
        adv.pwSteeringAngles[0] = 0;
        adv.pwSteeringAngles[1] = 7;
        adv.pwSteeringAngles[2] = 12;
        adv.pwSteeringAngles[3] = -7;
        adv.pwSteeringAngles[4] = -12;
        adv.levelCount = 3;
        adv.pwDepths[0] = 6;
        adv.pwDepths[1] = 12;
        adv.pwDepths[2] = 20;
        adv.pwDepths[3] = 25;
        adv.pwPrfs[0] = 1250;
        adv.pwPrfs[1] = 2000;
        adv.pwPrfs[2] = 3200;
        adv.pwPrfs[3] = 4000;
        adv.levels[0] = 255;
        adv.levels[1] = 128;
        adv.levels[2] = 64;
        adv.pwSteerable = true;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(60);
        setSteeringEnabled(true);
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
        cfg.offset = 0;
        return cfg;
    }

    @Override
    public FrameFilter createFilter() {
        float[] table = new float[4];
        for (int i = 0; i < 4; i++) {
            table[i] = getZoneFactor(i);
        }
        int bitDepth = this.settings.maxPower;
        int scale = this.settings.frameSize;
        return FormatUtils.newMeasureScale(bitDepth, scale, 0.3f, 0.122173056f, table);
    }
}
