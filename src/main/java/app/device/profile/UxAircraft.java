package app.device.profile;

import android.content.Context;
import app.util.format.FormatUtils;

public class UxAircraft extends SwitchableAircraft {

    public VariantA variantA = null;
    public VariantB variantB = null;
    public static class VariantB extends UxCameraBase {

        public VariantB(String modelKey) {
            super(modelKey);
            if (!modelKey.startsWith("UX-2D ")) return;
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
        public String getName() {
            return "UX-2DA";
        }

        public boolean isLive() {
            return true;
        }

        @Override
        public int getLimit(int cmdCode, boolean codeNotStart) {
            if (cmdCode != 0 && cmdCode != 1) {
                return cmdCode == 7 && ((Recorder) DeviceMonitor.getInstance((Context) null).session).getPrfIndex() > 3 ? 80 : 120;
            }
            return 79;
        }
    }

    public static class VariantA extends UxCameraBase {

        public VariantA(String modelKey) {
            super(modelKey);
            if (!modelKey.startsWith("UX-2D ")) return;
            setLabel("UXC");
            Program.Settings main = settings;
            main.scale = 10.0f;
            main.period = 4.0E7f;
            main.maxPower = 128;
            main.frameSize = 512;
            main.angleRadians = 2.1118484f;
            main.metric = false;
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
            ch.mode = 1;
            ch.focusCount = 2;
            ch.focusDepths[0][0] = 10.0f; ch.focusDepths[0][1] = 20.0f;
            ch.focusDepths[1][0] = 10.0f; ch.focusDepths[1][1] = 30.0f;
            ch.focusDepths[2][0] = 15.0f; ch.focusDepths[2][1] = 40.0f;
            ch.focusDepths[3][0] = 15.0f; ch.focusDepths[3][1] = 60.0f;
            ch.secondaryFocusCount = 2;
            ch.secondaryFocusDepths[0][0] = 10.0f; ch.secondaryFocusDepths[0][1] = 20.0f;
            ch.secondaryFocusDepths[1][0] = 10.0f; ch.secondaryFocusDepths[1][1] = 25.0f;
            ch.secondaryFocusDepths[2][0] = 15.0f; ch.secondaryFocusDepths[2][1] = 30.0f;
            ch.secondaryFocusDepths[3][0] = 15.0f; ch.secondaryFocusDepths[3][1] = 40.0f;
            ch.steerCount = 3;
            int[] channelOffsets = ch.steerAngles;
            channelOffsets[0] = 0;
            channelOffsets[1] = 7;
            channelOffsets[2] = -7;
            ch.frequency = 6.5f;
            ch.maxFrequency = 8.0f;
            BaseProfile.AdvancedSettings pp = advancedSettings;
            pp.mode = 0;
            pp.colorDepthCount = 4;
            pp.colorDepths[0] = 10.0f; pp.colorDepths[1] = 20.0f; pp.colorDepths[2] = 30.0f; pp.colorDepths[3] = 40.0f;
            pp.colorLineStep = 16;
            pp.colorEnsemble = 16;
            pp.colorSamples = main.frameSize / 3;
            pp.colorPrfCount = 4;
            int[] rates = pp.colorPrfs;
            rates[0] = 1250; rates[1] = 2000; rates[2] = 3200; rates[3] = 4000;
            pp.colorFrequency = 6.6666665f;
            pp.colorPacketSize = 16;
            pp.colorSteeringCount = 3;
            int[] offsets = pp.colorSteeringAngles;
            offsets[0] = 0; offsets[1] = 7; offsets[2] = -7;
            pp.colorSteerable = true;
            pp.pwDepthCount = 4;
            int[] thresholds = pp.pwDepths;
            thresholds[0] = 10; thresholds[1] = 20; thresholds[2] = 30; thresholds[3] = 40;
            pp.pwPrfCount = 4;
            int[] secondaryRates = pp.pwPrfs;
            secondaryRates[0] = 1250; secondaryRates[1] = 2000; secondaryRates[2] = 3200; secondaryRates[3] = 4000;
            pp.pwGateSize = 8;
            pp.pwFrequency = 6.6666665f;
            pp.pwSteeringCount = 3;
            int[] secondaryOffsets = pp.pwSteeringAngles;
            secondaryOffsets[0] = 0; secondaryOffsets[1] = 7; secondaryOffsets[2] = -7;
            pp.levelCount = 3;
            int[] intensities = pp.levels;
            intensities[0] = 255; intensities[1] = 128; intensities[2] = 64;
            pp.pwSteerable = false;
            onUpdate();
            super.initAdvancedSettings();
            setDefaultLevel(60);
            setSteeringEnabled(false);
            PreferenceStore prefs = PreferenceStore.getInstance(null);
            this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, prefs, this.lineStartKey());
            this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, prefs, this.lineEndKey());
            linePos = prefs.getInt(this.linePosKey(), this.settings.maxPower / 2);
        }

        @Override
        public int getLimit(int index, boolean state) {
            return (index == 0 || index == 1) ? (state ? 110 : 109) : 141;
        }

        @Override
        public FrameDecoder createDecoder() {
            return super.createDecoder();
        }

        @Override
        public FrameFilter createFilter() {
            float[] gains = new float[4];
            for (int i = 0; i < 4; ++i) gains[i] = getZoneFactor(i);
            Program.Settings s = settings;
            FrameFilter filter = new FrameFilter();
            filter.configurePrecise(s.maxPower, s.frameSize, 10.0, 2.111848394913139, 0.12217304763960307, gains);
            return filter;
        }

        @Override
        public SignalBuffer createSignalBuffer() {
            return new SignalBuffer();
        }

        @Override
        public String getName() {
            return "UX-2DB";
        }

        public boolean isEnabled() {
            return false;
        }
    }

    public UxAircraft(String modelKey) {
        super(modelKey);
        if (!modelKey.startsWith("UX-2D ")) return;
        setLabel("UXC");
        variantA = new VariantA(modelKey);
        variantB = new VariantB(modelKey);
        setSlot(0, false);
    }

    // variant 0 uses VariantB, any other value VariantA
    @Override
    public void setSlot(int variantType, boolean extended) {
        slot = variantType;
        active = extended;
        inner = variantType == 0 ? variantB : variantA;
        UxCameraBase variant = inner;
        if (variant != null) {
            settings = variant.settings;
            channelSettings = variant.channelSettings;
            advancedSettings = variant.advancedSettings;
        }
    }

    @Override
    public int getLimit(int key, boolean modifier) {
        return inner.getLimit(key, modifier);
    }
    @Override
    public String getName() {
        return inner.getName();
    }
    @Override
    public BaseProfile copy() {
        UxAircraft copy = new UxAircraft(code);
        copy.setSlot(slot, active);
        return copy;
    }

    public boolean isLive() {
        return true;
    }

    @Override
    public Session createSession() {
        PaController paController = new PaController();
        BModeState src = (BModeState) inner.createSession();
        paController.canvas = src.canvas;
        paController.reorder = src.reorder;
        paController.filter = src.filter;
        paController.signalBuffer = src.signalBuffer;
        int flags = src.getChannelCount();
        paController.channelCount = flags;
        paController.program = this;
        UxCameraBase innerVariant = inner;
        paController.setLevel(innerVariant.settings.maxPower / 2);
        return paController;
    }
}
