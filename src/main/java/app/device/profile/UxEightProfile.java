package app.device.profile;

import android.content.Context;
import app.util.format.FormatUtils;

public class UxEightProfile extends SwitchableAircraft {

    public UxEightProfile.PaoffVariant paoffVariant = null;
    public UxEightProfile.PaonVariant paonVariant = null;
    public UxEightProfile.WlpVariant wlpVariant = null;

    public UxEightProfile(String name) {
        super(name);

        if(!name.startsWith("UX-8C ")) {
            return;
        }
        setLabel("UXC");
        paoffVariant = new PaoffVariant(name);
        paonVariant = new PaonVariant(name);
        wlpVariant = new WlpVariant(name);
        setSlot(0, false);
    }

    @Override
    public void setSlot(int mode, boolean enabled) {
        this.slot = mode;
        this.active = enabled;
        inner = mode == 0 ? (enabled ? paonVariant : paoffVariant) : wlpVariant;

        if(inner != null) {
            settings = inner.settings;
            channelSettings = inner.channelSettings;
            advancedSettings = inner.advancedSettings;
        }
    }

    @Override
    public Session createSession() {
        PaController paController = new PaController();

        BModeState bModeState = (BModeState)inner.createSession();

        paController.canvas = bModeState.canvas;
        paController.reorder = bModeState.reorder;
        paController.filter = bModeState.filter;
        paController.signalBuffer = bModeState.signalBuffer;
        paController.channelCount = bModeState.getChannelCount();
        paController.program = this;

        paController.setLevel(inner.settings.maxPower / 2);
        return paController;
    }

    @Override
    public BaseProfile copy() {
        UxEightProfile newProfile = new UxEightProfile(code);
        newProfile.setSlot(slot, active);
        return newProfile;
    }

    @Override
    public int getLimit(int code, boolean paOn) {
        return inner.getLimit(code, paOn);
    }

    public boolean isRecordable() {
        return true;
    }

    @Override
    public String getName() {
        return inner.getName();
    }

    public static class PaonVariant extends UxCameraBase {

        public PaonVariant(String name) {
            super(name);
            if(!name.startsWith("UX-8C ")) {
                return;
            }
            setLabel("UXC");

            settings.metric = false;
            settings.scale = 0.0F;
            settings.angleRadians = 0.83775806F;

            settings.maxPower = 128;
            settings.frameSize = 512;

            settings.zoneCeilings[0] = 512;
            settings.zoneCeilings[1] = 512;
            settings.zoneCeilings[2] = 512;
            settings.zoneCeilings[3] = 512;
            settings.zoneFloors[0] = 90;
            settings.zoneFloors[1] = 120;
            settings.zoneFloors[2] = 140;
            settings.zoneFloors[3] = 160;

            settings.waveTable = CurveFactory.create(4);
            settings.period = 4E7F;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 12;
            settings.zoneDurations[2] = 14;
            settings.zoneDurations[3] = 16;

            channelSettings.mode = 1;
            channelSettings.focusCount = 1;
            channelSettings.focusDepths[0][0] = 50.0F;
            channelSettings.focusDepths[1][0] = 50.0F;
            channelSettings.focusDepths[2][0] = 80.0F;
            channelSettings.focusDepths[3][0] = 80.0F;
            channelSettings.secondaryFocusCount = 1;
            channelSettings.secondaryFocusDepths[0][0] = 50.0F;
            channelSettings.secondaryFocusDepths[1][0] = 50.0F;
            channelSettings.secondaryFocusDepths[2][0] = 80.0F;
            channelSettings.secondaryFocusDepths[3][0] = 80.0F;
            channelSettings.steerCount = 0;
            channelSettings.steerAngles[0] = 0;
            channelSettings.frequency = 2.5F;
            channelSettings.maxFrequency = 5.0F;

            advancedSettings.mode = 1;
            advancedSettings.colorDepthCount = 4;
            advancedSettings.colorDepths[0] = 50.0F;
            advancedSettings.colorDepths[1] = 50.0F;
            advancedSettings.colorDepths[2] = 80.0F;
            advancedSettings.colorDepths[3] = 80.0F;
            advancedSettings.colorLineStep = 20;
            advancedSettings.colorEnsemble = 16;
            advancedSettings.colorSamples = settings.frameSize * 2 / 5;

            advancedSettings.colorGateSize = 16;
            advancedSettings.colorLineCount = 64;
            advancedSettings.colorPrfCount = 4;
            advancedSettings.colorPrfs[0] = 2500;
            advancedSettings.colorPrfs[1] = 3200;
            advancedSettings.colorPrfs[2] = 4000;
            advancedSettings.colorPrfs[3] = 5000;
            advancedSettings.colorFrequency = 2.5F;
            advancedSettings.colorPacketSize = 16;
            advancedSettings.colorSteeringCount = 1;
            advancedSettings.colorSteeringAngles[0] = 0;
            advancedSettings.colorSteerable = false;

            advancedSettings.pwDepthCount = 4;
            advancedSettings.pwDepths[0] = 50;
            advancedSettings.pwDepths[1] = 50;
            advancedSettings.pwDepths[2] = 80;
            advancedSettings.pwDepths[3] = 80;
            advancedSettings.pwPrfCount = 4;
            advancedSettings.pwPrfs[0] = 2000;
            advancedSettings.pwPrfs[1] = 2500;
            advancedSettings.pwPrfs[2] = 3200;
            advancedSettings.pwPrfs[3] = 4000;
            advancedSettings.pwGateSize = 8;
            advancedSettings.pwFrequency = 2.5F;
            advancedSettings.pwSteeringCount = 1;
            advancedSettings.pwSteeringAngles[0] = 0;

            advancedSettings.levelCount = 3;
            advancedSettings.levels[0] = 255;
            advancedSettings.levels[1] = 128;
            advancedSettings.levels[2] = 64;
            advancedSettings.pwSteerable = false;

            super.initAdvancedSettings();
            setDefaultLevel(40);
            setSteeringEnabled(false);
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public String getName() {
            return "UX-8CA_PAON";
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public FrameDecoder createDecoder() {
            return super.createDecoder();
        }

        @Override
        public SignalBuffer createSignalBuffer() {
            SignalBuffer signalBuffer = new SignalBuffer();
            signalBuffer.offset = 2;
            signalBuffer.channels = 3;
            signalBuffer.height = 1;
            signalBuffer.configure(true, 48);
            signalBuffer.ready = true;
            signalBuffer.index = 6;
            return signalBuffer;
        }

        @Override
        public int getChannelCount() {
            return 0;
        }

        @Override
        public ImageReorder createReorder() {
            return null;
        }

        @Override
        public int getLimit(int index, boolean inner) {
            return index != 0 && index != 1 ? 137 : (inner ? 68 : 47);
        }

        @Override
        public FrameFilter createFilter() {
            return null;
        }
    }

    public static class PaoffVariant extends UxCameraBase {

        public PaoffVariant(String name) {
            super(name);
            if(!name.startsWith("UX-8C ")) {
                return;
            }
            setLabel("UXC");

            settings.metric = false;
            settings.scale = 45.0F;
            settings.angleRadians = 0.85346603F;

            settings.maxPower = 128;
            settings.frameSize = 512;

            settings.zoneCeilings[0] = 512;
            settings.zoneCeilings[1] = 512;
            settings.zoneCeilings[2] = 512;
            settings.zoneCeilings[3] = 512;
            settings.zoneFloors[0] = 90;
            settings.zoneFloors[1] = 160;
            settings.zoneFloors[2] = 220;
            settings.zoneFloors[3] = 305;

            settings.waveTable = CurveFactory.create(4);
            settings.period = 4E7F;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 16;
            settings.zoneDurations[2] = 22;
            settings.zoneDurations[3] = 31;

            channelSettings.mode = 1;
            channelSettings.focusCount = 1;
            channelSettings.focusDepths[0][0] = 30.0F;
            channelSettings.focusDepths[1][0] = 50.0F;
            channelSettings.focusDepths[2][0] = 70.0F;
            channelSettings.focusDepths[3][0] = 100.0F;
            channelSettings.secondaryFocusCount = 1;
            channelSettings.secondaryFocusDepths[0][0] = 40.0F;
            channelSettings.secondaryFocusDepths[1][0] = 60.0F;
            channelSettings.secondaryFocusDepths[2][0] = 80.0F;
            channelSettings.secondaryFocusDepths[3][0] = 100.0F;
            channelSettings.steerCount = 3;
            channelSettings.steerAngles[0] = 0;
            channelSettings.steerAngles[1] = -7;
            channelSettings.steerAngles[2] = 7;
            channelSettings.frequency = 3.2F;
            channelSettings.maxFrequency = 5.0F;

            advancedSettings.mode = 1;
            advancedSettings.colorDepthCount = 4;
            advancedSettings.colorDepths[0] = 40.0F;
            advancedSettings.colorDepths[1] = 60.0F;
            advancedSettings.colorDepths[2] = 80.0F;
            advancedSettings.colorDepths[3] = 100.0F;
            advancedSettings.colorLineStep = 20;
            advancedSettings.colorEnsemble = 16;
            advancedSettings.colorSamples = settings.frameSize * 2 / 5;

            advancedSettings.colorGateSize = 16;
            advancedSettings.colorLineCount = 64;
            advancedSettings.colorPrfCount = 4;
            advancedSettings.colorPrfs[0] = 1250;
            advancedSettings.colorPrfs[1] = 1600;
            advancedSettings.colorPrfs[2] = 2500;
            advancedSettings.colorPrfs[3] = 3200;
            advancedSettings.colorFrequency = 2.5F;
            advancedSettings.colorPacketSize = 16;
            advancedSettings.colorSteeringCount = 1;
            advancedSettings.colorSteeringAngles[0] = 0;
            advancedSettings.colorSteerable = false;

            advancedSettings.pwDepthCount = 4;
            advancedSettings.pwDepths[0] = 30;
            advancedSettings.pwDepths[1] = 50;
            advancedSettings.pwDepths[2] = 80;
            advancedSettings.pwDepths[3] = 100;
            advancedSettings.pwPrfCount = 4;
            advancedSettings.pwPrfs[0] = 1250;
            advancedSettings.pwPrfs[1] = 1600;
            advancedSettings.pwPrfs[2] = 2000;
            advancedSettings.pwPrfs[3] = 2500;
            advancedSettings.pwGateSize = 8;
            advancedSettings.pwFrequency = 2.5F;
            advancedSettings.pwSteeringCount = 1;
            advancedSettings.pwSteeringAngles[0] = 0;

            advancedSettings.levelCount = 3;
            advancedSettings.levels[0] = 255;
            advancedSettings.levels[1] = 128;
            advancedSettings.levels[2] = 64;
            advancedSettings.pwSteerable = false;

            onUpdate();
            super.initAdvancedSettings();
            setDefaultLevel(40);
            setSteeringEnabled(false);
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public FrameDecoder createDecoder() {
            return super.createDecoder();
        }

        @Override
        public SignalBuffer createSignalBuffer() {
            SignalBuffer signalBuffer = new SignalBuffer();
            signalBuffer.offset = 2;
            signalBuffer.channels = 2;
            signalBuffer.ready = true;
            signalBuffer.index = 6;
            return signalBuffer;
        }

        @Override
        public String getName() {
            return "UX-8CA_PAOFF";
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public int getChannelCount() {
            return 1;
        }

        @Override
        public ImageReorder createReorder() {
            return null;
        }

        @Override
        public int getLimit(int index, boolean inner) {
            return index != 0 && index != 1 ? 141 : (inner ? 110 : 109);
        }

        @Override
        public FrameFilter createFilter() {
            float[] limits = new float[4];

            for(int i = 0; i < 4; i++) {
                limits[i] = getZoneFactor(i);
            }
            int maxPower = settings.maxPower;
            int frameSize = settings.frameSize;

             FrameFilter filter = new FrameFilter();
            filter.configurePrecise(maxPower, frameSize, 45.0, 0.8709192967451703, 0.12217304763960307, limits);
            return filter;
        }
    }

    public static class WlpVariant extends UxCameraBase {

        public WlpVariant(String name) {
            super(name);
            if(!name.startsWith("UX-8C ")) {
                return;
            }
            setLabel("WLP");

            settings.metric = true;
            settings.scale = 100000;
            settings.angleDegrees = 25.6F;
            settings.angleRadians = Program.computeAngle(settings.angleDegrees);

            settings.maxPower = 128;
            settings.frameSize = 512;

            settings.zoneCeilings[0] = 502;
            settings.zoneCeilings[1] = 502;
            settings.zoneCeilings[2] = 502;
            settings.zoneCeilings[3] = 502;
            settings.zoneFloors[0] = 20;
            settings.zoneFloors[1] = 40;
            settings.zoneFloors[2] = 60;
            settings.zoneFloors[3] = 100;

            settings.waveTable = CurveFactory.create(4);
            settings.period = 4E7F;
            settings.zoneDurations[0] = 2;
            settings.zoneDurations[1] = 4;
            settings.zoneDurations[2] = 6;
            settings.zoneDurations[3] = 10;

            channelSettings.mode = 1;
            channelSettings.focusCount = 2;
            channelSettings.focusDepths[0][0] = 6.0F;
            channelSettings.focusDepths[0][1] = 15.0F;
            channelSettings.focusDepths[1][0] = 10.0F;
            channelSettings.focusDepths[1][1] = 20.0F;
            channelSettings.focusDepths[2][0] = 15.0F;
            channelSettings.focusDepths[2][1] = 30.0F;
            channelSettings.focusDepths[3][0] = 20.0F;
            channelSettings.focusDepths[3][1] = 40.0F;
            channelSettings.secondaryFocusCount = 2;
            channelSettings.secondaryFocusDepths[0][0] = 6.0F;
            channelSettings.secondaryFocusDepths[0][1] = 10.0F;
            channelSettings.secondaryFocusDepths[1][0] = 10.0F;
            channelSettings.secondaryFocusDepths[1][1] = 20.0F;
            channelSettings.secondaryFocusDepths[2][0] = 15.0F;
            channelSettings.secondaryFocusDepths[2][1] = 25.0F;
            channelSettings.secondaryFocusDepths[3][0] = 15.0F;
            channelSettings.secondaryFocusDepths[3][1] = 30.0F;
            channelSettings.frequency = 7.5F;
            channelSettings.maxFrequency = 10.0F;
            channelSettings.steerCount = 3;
            channelSettings.steerAngles[0] = 0;
            channelSettings.steerAngles[1] = 7;
            channelSettings.steerAngles[2] = -7;

            advancedSettings.colorDepthCount = 4;
            advancedSettings.colorDepths[0] = 10.0F;
            advancedSettings.colorDepths[1] = 15.0F;
            advancedSettings.colorDepths[2] = 25.0F;
            advancedSettings.colorDepths[3] = 35.0F;

            advancedSettings.colorLineStep = 10;
            advancedSettings.colorEnsemble = 16;
            advancedSettings.colorSamples = settings.frameSize / 2;

            advancedSettings.colorPrfCount = 4;
            advancedSettings.colorPrfs[0] = 1250;
            advancedSettings.colorPrfs[1] = 2000;
            advancedSettings.colorPrfs[2] = 3200;
            advancedSettings.colorPrfs[3] = 4000;
            advancedSettings.colorFrequency = 5.0F;
            advancedSettings.colorPacketSize = 16;
            advancedSettings.colorSteeringCount = 5;
            advancedSettings.colorSteeringAngles[0] = 0;
            advancedSettings.colorSteeringAngles[1] = 7;
            advancedSettings.colorSteeringAngles[2] = 12;
            advancedSettings.colorSteeringAngles[3] = -7;
            advancedSettings.colorSteeringAngles[4] = -12;
            advancedSettings.colorSteerable = true;

            advancedSettings.pwDepthCount = 4;
            advancedSettings.pwDepths[0] = 10;
            advancedSettings.pwDepths[1] = 15;
            advancedSettings.pwDepths[2] = 25;
            advancedSettings.pwDepths[3] = 35;
            advancedSettings.pwPrfCount = 8;

            advancedSettings.pwPrfs[0] = 1250;
            advancedSettings.pwPrfs[1] = 2000;
            advancedSettings.pwPrfs[2] = 3200;
            advancedSettings.pwPrfs[3] = 4000;
            advancedSettings.pwPrfs[4] = 2500;
            advancedSettings.pwPrfs[5] = 4000;
            advancedSettings.pwPrfs[6] = 6400;
            advancedSettings.pwPrfs[7] = 8000;
            advancedSettings.pwGateSize = 8;
            advancedSettings.pwFrequency = 5.0F;
            advancedSettings.pwSteeringCount = 5;
            advancedSettings.pwSteeringAngles[0] = 0;
            advancedSettings.pwSteeringAngles[1] = 7;
            advancedSettings.pwSteeringAngles[2] = 12;
            advancedSettings.pwSteeringAngles[3] = -7;
            advancedSettings.pwSteeringAngles[4] = -12;

            advancedSettings.levelCount = 3;
            advancedSettings.levels[0] = 255;
            advancedSettings.levels[1] = 128;
            advancedSettings.levels[2] = 64;
            advancedSettings.pwSteerable = true;

            onUpdate();
            super.initAdvancedSettings();
            setDefaultLevel(40);
            setSteeringEnabled(true);
        }

        @Override
        public String getName() {
            return "UX-8CB";
        }

        @Override
        public int getLimit(int index, boolean inner) {
            return index == 0 || index == 1 ? 79 : (
                    index == 7 && ((Recorder)DeviceMonitor.getInstance((Context) null).session).getPrfIndex() > 3
                            ? 80 : 120
            );
        }

        @Override
        public SignalBuffer createSignalBuffer() {
            SignalBuffer signalBuffer = new SignalBuffer();
            signalBuffer.offset = 2;
            return signalBuffer;
        }

        @Override
        public FrameFilter createFilter() {
            float[] limits = new float[4];

            for(int i = 0; i < 4; i++) {
                limits[i] = getZoneFactor(i);
            }
            return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, 0.2F, 0.122173056F, limits);
        }

        @Override
        public boolean isDualChannel() {
            return true;
        }

        public boolean isRecordable() {
            return true;
        }
    }
}
