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
            setFamily("WRP");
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
            main.waveTable = Buffers.CurveFactory.fromLevels(4);
            int[] durations = main.zoneDurations;
            durations[0] = 4;
            durations[1] = 6;
            durations[2] = 8;
            durations[3] = 10;

            ProbeParams.ChannelSettings ch = channelSettings;
            ch.primaryColumns = 2;
            ch.primaryTable[0][0] = 10.0f; ch.primaryTable[0][1] = 20.0f;
            ch.primaryTable[1][0] = 10.0f; ch.primaryTable[1][1] = 30.0f;
            ch.primaryTable[2][0] = 15.0f; ch.primaryTable[2][1] = 40.0f;
            ch.primaryTable[3][0] = 15.0f; ch.primaryTable[3][1] = 70.0f;
            ch.secondaryColumns = 2;
            ch.secondaryTable[0][0] = 10.0f; ch.secondaryTable[0][1] = 20.0f;
            ch.secondaryTable[1][0] = 10.0f; ch.secondaryTable[1][1] = 25.0f;
            ch.secondaryTable[2][0] = 15.0f; ch.secondaryTable[2][1] = 30.0f;
            ch.secondaryTable[3][0] = 15.0f; ch.secondaryTable[3][1] = 40.0f;
            ch.minStep = 6.5f;
            ch.maxStep = 8.0f;
            BaseProfile.AdvancedSettings pp = advancedSettings;
            pp.levelCount = 4;
            pp.levels[0] = 10.0f; pp.levels[1] = 20.0f; pp.levels[2] = 30.0f; pp.levels[3] = 50.0f;
            pp.gain = 10;
            pp.steps = 16;
            pp.depth = main.frameSize / 2;
            pp.rateCount = 4;
            int[] sh = pp.rates;
            sh[0] = 1250; sh[1] = 2000; sh[2] = 3200; sh[3] = 4000;
            pp.rateScale = 6.6666665f;
            pp.averaging = 16;
            pp.offsetCount = 3;
            int[] off = pp.offsets;
            off[0] = 0; off[1] = 7; off[2] = -7;
            pp.offsetsEnabled = true;
            pp.thresholdCount = 4;
            int[] th = pp.thresholds;
            th[0] = 10; th[1] = 20; th[2] = 30; th[3] = 50;
            pp.secondaryRateCount = 4;
            int[] sh2 = pp.secondaryRates;
            sh2[0] = 1250; sh2[1] = 2000; sh2[2] = 3200; sh2[3] = 4000;
            pp.secondaryAveraging = 8;
            pp.secondaryRateScale = 6.6666665f;
            pp.secondaryOffsetCount = 3;
            int[] off2 = pp.secondaryOffsets;
            off2[0] = 0; off2[1] = 7; off2[2] = -7;
            pp.intensityCount = 3;
            int[] lv = pp.intensities;
            lv[0] = 255; lv[1] = 128; lv[2] = 64;
            pp.secondaryOffsetsEnabled = true;
            applySettings();
            super.initDefaults();
            setDefaultLevel(40);
            this.setOption(false);
            PreferenceStore prefs = PreferenceStore.getInstance(null);
            this.lowerValue = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, prefs, this.getLowerKey());
            this.upperValue = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, prefs, this.getUpperKey());
            levelValue = prefs.getInt(this.getLevelKey(), settings.maxPower / 2);
        }

        @Override
        public String getName() {
            return "UX-2DA";
        }

        @Override
        public boolean isLive() {
            return true;
        }

        @Override
        public int getLimit(int cmdCode, boolean codeNotStart) {
            if (cmdCode != 0 && cmdCode != 1) {
                return cmdCode == 7 && ((Recorder) DeviceRegistry.getInstance((Context) null).activeDevice).getVersion() > 3 ? 80 : 120;
            }
            return 79;
        }
    }

    public static class VariantA extends UxCameraBase {

        public VariantA(String modelKey) {
            super(modelKey);
            if (!modelKey.startsWith("UX-2D ")) return;
            setFamily("UXC");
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
            main.waveTable = Buffers.CurveFactory.fromLevels(4);
            int[] durations = main.zoneDurations;
            durations[0] = 4;
            durations[1] = 6;
            durations[2] = 8;
            durations[3] = 10;
            ProbeParams.ChannelSettings ch = channelSettings;
            ch.mode = 1;
            ch.primaryColumns = 2;
            ch.primaryTable[0][0] = 10.0f; ch.primaryTable[0][1] = 20.0f;
            ch.primaryTable[1][0] = 10.0f; ch.primaryTable[1][1] = 30.0f;
            ch.primaryTable[2][0] = 15.0f; ch.primaryTable[2][1] = 40.0f;
            ch.primaryTable[3][0] = 15.0f; ch.primaryTable[3][1] = 60.0f;
            ch.secondaryColumns = 2;
            ch.secondaryTable[0][0] = 10.0f; ch.secondaryTable[0][1] = 20.0f;
            ch.secondaryTable[1][0] = 10.0f; ch.secondaryTable[1][1] = 25.0f;
            ch.secondaryTable[2][0] = 15.0f; ch.secondaryTable[2][1] = 30.0f;
            ch.secondaryTable[3][0] = 15.0f; ch.secondaryTable[3][1] = 40.0f;
            ch.offsetCount = 3;
            int[] channelOffsets = ch.offsets;
            channelOffsets[0] = 0;
            channelOffsets[1] = 7;
            channelOffsets[2] = -7;
            ch.minStep = 6.5f;
            ch.maxStep = 8.0f;
            BaseProfile.AdvancedSettings pp = advancedSettings;
            pp.mode = 0;
            pp.levelCount = 4;
            pp.levels[0] = 10.0f; pp.levels[1] = 20.0f; pp.levels[2] = 30.0f; pp.levels[3] = 40.0f;
            pp.gain = 16;
            pp.steps = 16;
            pp.depth = main.frameSize / 3;
            pp.rateCount = 4;
            int[] rates = pp.rates;
            rates[0] = 1250; rates[1] = 2000; rates[2] = 3200; rates[3] = 4000;
            pp.rateScale = 6.6666665f;
            pp.averaging = 16;
            pp.offsetCount = 3;
            int[] offsets = pp.offsets;
            offsets[0] = 0; offsets[1] = 7; offsets[2] = -7;
            pp.offsetsEnabled = true;
            pp.thresholdCount = 4;
            int[] thresholds = pp.thresholds;
            thresholds[0] = 10; thresholds[1] = 20; thresholds[2] = 30; thresholds[3] = 40;
            pp.secondaryRateCount = 4;
            int[] secondaryRates = pp.secondaryRates;
            secondaryRates[0] = 1250; secondaryRates[1] = 2000; secondaryRates[2] = 3200; secondaryRates[3] = 4000;
            pp.secondaryAveraging = 8;
            pp.secondaryRateScale = 6.6666665f;
            pp.secondaryOffsetCount = 3;
            int[] secondaryOffsets = pp.secondaryOffsets;
            secondaryOffsets[0] = 0; secondaryOffsets[1] = 7; secondaryOffsets[2] = -7;
            pp.intensityCount = 3;
            int[] intensities = pp.intensities;
            intensities[0] = 255; intensities[1] = 128; intensities[2] = 64;
            pp.secondaryOffsetsEnabled = false;
            applySettings();
            super.initDefaults();
            setDefaultLevel(60);
            setOption(false);
            PreferenceStore prefs = PreferenceStore.getInstance(null);
            this.lowerValue = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, prefs, this.getLowerKey());
            this.upperValue = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, prefs, this.getUpperKey());
            levelValue = prefs.getInt(this.getLevelKey(), this.settings.maxPower / 2);
        }

        @Override
        public int getLimit(int index, boolean state) {
            return (index == 0 || index == 1) ? (state ? 110 : 109) : 141;
        }

        @Override
        public FrameDecoder createRenderModel() {
            return super.createRenderModel();
        }

        @Override
        public FrameFilter createSimulation() {
            float[] gains = new float[4];
            for (int i = 0; i < 4; ++i) gains[i] = getGain(i);
            Program.Settings s = settings;
            FrameFilter filter = new FrameFilter();
            filter.configurePrecise(s.maxPower, s.frameSize, 10.0, 2.111848394913139, 0.12217304763960307, gains);
            return filter;
        }

        @Override
        public SignalBuffer createSettings() {
            return new SignalBuffer();
        }

        @Override
        public String getName() {
            return "UX-2DB";
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    public UxAircraft(String modelKey) {
        super(modelKey);
        if (!modelKey.startsWith("UX-2D ")) return;
        setFamily("UXC");
        variantA = new VariantA(modelKey);
        variantB = new VariantB(modelKey);
        selectVariant(0, false);
    }

    // variant 0 uses VariantB, any other value VariantA
    @Override
    public void selectVariant(int variantType, boolean extended) {
        variantIndex = variantType;
        variantFlag = extended;
        activeVariant = variantType == 0 ? variantB : variantA;
        UxCameraBase variant = activeVariant;
        if (variant != null) {
            settings = variant.settings;
            channelSettings = variant.channelSettings;
            advancedSettings = variant.advancedSettings;
        }
    }

    @Override
    public int getLimit(int key, boolean modifier) {
        return activeVariant.getLimit(key, modifier);
    }
    @Override
    public String getName() {
        return activeVariant.getName();
    }
    @Override
    public BaseProfile copy() {
        UxAircraft copy = new UxAircraft(modelName);
        copy.selectVariant(variantIndex, variantFlag);
        return copy;
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public DeviceHost createView() {
        PaController paController = new PaController();
        CameraController src = (CameraController) activeVariant.createView();
        paController.decoder = src.decoder;
        paController.calibration = src.calibration;
        paController.attachment = src.attachment;
        paController.signalSettings = src.signalSettings;
        int flags = src.getFlags();
        paController.flags = flags;
        paController.profile = this;
        UxCameraBase innerVariant = activeVariant;
        paController.setMidpoint(innerVariant.settings.maxPower / 2);
        return paController;
    }
}
