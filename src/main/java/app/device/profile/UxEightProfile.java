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
        setMode(0, false);
    }

    @Override
    public void setMode(int mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
        active = mode == 0 ? (enabled ? paonVariant : paoffVariant) : wlpVariant;

        if(active != null) {
            gain = active.gain;
            exposure = active.exposure;
            timing = active.timing;
        }
    }

    @Override
    public Session createSession() {
        PaController paController = new PaController();

        BModeState bModeState = (BModeState)active.createSession();

        paController.width = bModeState.width;
        paController.offsetX = bModeState.offsetX;
        paController.offsetY = bModeState.offsetY;
        paController.gainTable = bModeState.gainTable;
        paController.limits = bModeState.getBase();
        paController.owner = this;

        paController.setWidth(active.gain.maxPower / 2);
        return paController;
    }

    @Override
    public DeviceProfile copy() {
        UxEightProfile newProfile = new UxEightProfile(name);
        newProfile.setMode(mode, enabled);
        return newProfile;
    }

    @Override
    public int getLimit(int code, boolean paOn) {
        return active.getLimit(code, paOn);
    }

    @Override
    public boolean isRecordable() {
        return true;
    }

    @Override
    public String getName() {
        return active.getName();
    }

    public static class PaonVariant extends UxCameraBase {

        public PaonVariant(String name) {
            super(name);
            if(!name.startsWith("UX-8C ")) {
                return;
            }
            setLabel("UXC");

            gain.metric = false;
            gain.scale = 0.0F;
            gain.angleRadians = 0.83775806F;

            gain.maxPower = 128;
            gain.frameSize = 512;

            gain.zoneCeilings[0] = 512;
            gain.zoneCeilings[1] = 512;
            gain.zoneCeilings[2] = 512;
            gain.zoneCeilings[3] = 512;
            gain.zoneFloors[0] = 90;
            gain.zoneFloors[1] = 120;
            gain.zoneFloors[2] = 140;
            gain.zoneFloors[3] = 160;

            gain.waveTable = ValueUtils.curves.create(4);
            gain.period = 4E7F;
            gain.zoneDurations[0] = 9;
            gain.zoneDurations[1] = 12;
            gain.zoneDurations[2] = 14;
            gain.zoneDurations[3] = 16;

            exposure.mode = 1;
            exposure.channels = 1;
            exposure.lowTable[0][0] = 50.0F;
            exposure.lowTable[1][0] = 50.0F;
            exposure.lowTable[2][0] = 80.0F;
            exposure.lowTable[3][0] = 80.0F;
            exposure.highCount = 1;
            exposure.highTable[0][0] = 50.0F;
            exposure.highTable[1][0] = 50.0F;
            exposure.highTable[2][0] = 80.0F;
            exposure.highTable[3][0] = 80.0F;
            exposure.sideMode = 0;
            exposure.offsets[0] = 0;
            exposure.lowValue = 2.5F;
            exposure.highValue = 5.0F;

            timing.mode = 1;
            timing.stages = 4;
            timing.thresholds[0] = 50.0F;
            timing.thresholds[1] = 50.0F;
            timing.thresholds[2] = 80.0F;
            timing.thresholds[3] = 80.0F;
            timing.sampleCount = 20;
            timing.windowSize = 16;
            timing.sizeDivisor = gain.frameSize * 2 / 5;

            timing.blockSize = 16;
            timing.history = 64;
            timing.decimation = 4;
            timing.frequencies[0] = 2500;
            timing.frequencies[1] = 3200;
            timing.frequencies[2] = 4000;
            timing.frequencies[3] = 5000;
            timing.minRatio = 2.5F;
            timing.lookahead = 16;
            timing.repeat = 1;
            timing.offsets[0] = 0;
            timing.enabled = false;

            timing.passes = 4;
            timing.levels[0] = 50;
            timing.levels[1] = 50;
            timing.levels[2] = 80;
            timing.levels[3] = 80;
            timing.channelCount = 4;
            timing.bandwidths[0] = 2000;
            timing.bandwidths[1] = 2500;
            timing.bandwidths[2] = 3200;
            timing.bandwidths[3] = 4000;
            timing.taps = 8;
            timing.maxRatio = 2.5F;
            timing.spacing = 1;
            timing.pattern[0] = 0;

            timing.depthLevels = 3;
            timing.values[0] = 255;
            timing.values[1] = 128;
            timing.values[2] = 64;
            timing.reversed = false;

            super.applyDefaults();
            setDepth(40);
            setEnabled(false);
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
        public FrameBuffer createBuffer() {
            return super.createBuffer();
        }

        @Override
        public SignalBuffer createSettings() {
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
        public CalibrationData createCalibration() {
            return null;
        }

        @Override
        public int getLimit(int index, boolean inner) {
            return index != 0 && index != 1 ? 137 : (inner ? 68 : 47);
        }

        @Override
        public Filter createFilter() {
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

            gain.metric = false;
            gain.scale = 45.0F;
            gain.angleRadians = 0.85346603F;

            gain.maxPower = 128;
            gain.frameSize = 512;

            gain.zoneCeilings[0] = 512;
            gain.zoneCeilings[1] = 512;
            gain.zoneCeilings[2] = 512;
            gain.zoneCeilings[3] = 512;
            gain.zoneFloors[0] = 90;
            gain.zoneFloors[1] = 160;
            gain.zoneFloors[2] = 220;
            gain.zoneFloors[3] = 305;

            gain.waveTable = ValueUtils.curves.create(4);
            gain.period = 4E7F;
            gain.zoneDurations[0] = 9;
            gain.zoneDurations[1] = 16;
            gain.zoneDurations[2] = 22;
            gain.zoneDurations[3] = 31;

            exposure.mode = 1;
            exposure.channels = 1;
            exposure.lowTable[0][0] = 30.0F;
            exposure.lowTable[1][0] = 50.0F;
            exposure.lowTable[2][0] = 70.0F;
            exposure.lowTable[3][0] = 100.0F;
            exposure.highCount = 1;
            exposure.highTable[0][0] = 40.0F;
            exposure.highTable[1][0] = 60.0F;
            exposure.highTable[2][0] = 80.0F;
            exposure.highTable[3][0] = 100.0F;
            exposure.sideMode = 3;
            exposure.offsets[0] = 0;
            exposure.offsets[1] = -7;
            exposure.offsets[2] = 7;
            exposure.lowValue = 3.2F;
            exposure.highValue = 5.0F;

            timing.mode = 1;
            timing.stages = 4;
            timing.thresholds[0] = 40.0F;
            timing.thresholds[1] = 60.0F;
            timing.thresholds[2] = 80.0F;
            timing.thresholds[3] = 100.0F;
            timing.sampleCount = 20;
            timing.windowSize = 16;
            timing.sizeDivisor = gain.frameSize * 2 / 5;

            timing.blockSize = 16;
            timing.history = 64;
            timing.decimation = 4;
            timing.frequencies[0] = 1250;
            timing.frequencies[1] = 1600;
            timing.frequencies[2] = 2500;
            timing.frequencies[3] = 3200;
            timing.minRatio = 2.5F;
            timing.lookahead = 16;
            timing.repeat = 1;
            timing.offsets[0] = 0;
            timing.enabled = false;

            timing.passes = 4;
            timing.levels[0] = 30;
            timing.levels[1] = 50;
            timing.levels[2] = 80;
            timing.levels[3] = 100;
            timing.channelCount = 4;
            timing.bandwidths[0] = 1250;
            timing.bandwidths[1] = 1600;
            timing.bandwidths[2] = 2000;
            timing.bandwidths[3] = 2500;
            timing.taps = 8;
            timing.maxRatio = 2.5F;
            timing.spacing = 1;
            timing.pattern[0] = 0;

            timing.depthLevels = 3;
            timing.values[0] = 255;
            timing.values[1] = 128;
            timing.values[2] = 64;
            timing.reversed = false;

            configureDefaults();
            super.applyDefaults();
            setDepth(40);
            setEnabled(false);
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public FrameBuffer createBuffer() {
            return super.createBuffer();
        }

        @Override
        public SignalBuffer createSettings() {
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
        public CalibrationData createCalibration() {
            return null;
        }

        @Override
        public int getLimit(int index, boolean inner) {
            return index != 0 && index != 1 ? 141 : (inner ? 110 : 109);
        }

        @Override
        public Filter createFilter() {
            float[] limits = new float[4];

            for(int i = 0; i < 4; i++) {
                limits[i] = getLimit(i);
            }
            int maxPower = gain.maxPower;
            int frameSize = gain.frameSize;

            Filter filter = new Filter();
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

            gain.metric = true;
            gain.scale = 100000;
            gain.angleDegrees = 25.6F;
            gain.angleRadians = ProbeParams.computeAngle(gain.angleDegrees);

            gain.maxPower = 128;
            gain.frameSize = 512;

            gain.zoneCeilings[0] = 502;
            gain.zoneCeilings[1] = 502;
            gain.zoneCeilings[2] = 502;
            gain.zoneCeilings[3] = 502;
            gain.zoneFloors[0] = 20;
            gain.zoneFloors[1] = 40;
            gain.zoneFloors[2] = 60;
            gain.zoneFloors[3] = 100;

            gain.waveTable = ValueUtils.curves.create(4);
            gain.period = 4E7F;
            gain.zoneDurations[0] = 2;
            gain.zoneDurations[1] = 4;
            gain.zoneDurations[2] = 6;
            gain.zoneDurations[3] = 10;

            exposure.mode = 1;
            exposure.channels = 2;
            exposure.lowTable[0][0] = 6.0F;
            exposure.lowTable[0][1] = 15.0F;
            exposure.lowTable[1][0] = 10.0F;
            exposure.lowTable[1][1] = 20.0F;
            exposure.lowTable[2][0] = 15.0F;
            exposure.lowTable[2][1] = 30.0F;
            exposure.lowTable[3][0] = 20.0F;
            exposure.lowTable[3][1] = 40.0F;
            exposure.highCount = 2;
            exposure.highTable[0][0] = 6.0F;
            exposure.highTable[0][1] = 10.0F;
            exposure.highTable[1][0] = 10.0F;
            exposure.highTable[1][1] = 20.0F;
            exposure.highTable[2][0] = 15.0F;
            exposure.highTable[2][1] = 25.0F;
            exposure.highTable[3][0] = 15.0F;
            exposure.highTable[3][1] = 30.0F;
            exposure.lowValue = 7.5F;
            exposure.highValue = 10.0F;
            exposure.sideMode = 3;
            exposure.offsets[0] = 0;
            exposure.offsets[1] = 7;
            exposure.offsets[2] = -7;

            timing.stages = 4;
            timing.thresholds[0] = 10.0F;
            timing.thresholds[1] = 15.0F;
            timing.thresholds[2] = 25.0F;
            timing.thresholds[3] = 35.0F;

            timing.sampleCount = 10;
            timing.windowSize = 16;
            timing.sizeDivisor = gain.frameSize / 2;

            timing.decimation = 4;
            timing.frequencies[0] = 1250;
            timing.frequencies[1] = 2000;
            timing.frequencies[2] = 3200;
            timing.frequencies[3] = 4000;
            timing.minRatio = 5.0F;
            timing.lookahead = 16;
            timing.repeat = 5;
            timing.offsets[0] = 0;
            timing.offsets[1] = 7;
            timing.offsets[2] = 12;
            timing.offsets[3] = -7;
            timing.offsets[4] = -12;
            timing.enabled = true;

            timing.passes = 4;
            timing.levels[0] = 10;
            timing.levels[1] = 15;
            timing.levels[2] = 25;
            timing.levels[3] = 35;
            timing.channelCount = 8;

            timing.bandwidths[0] = 1250;
            timing.bandwidths[1] = 2000;
            timing.bandwidths[2] = 3200;
            timing.bandwidths[3] = 4000;
            timing.bandwidths[4] = 2500;
            timing.bandwidths[5] = 4000;
            timing.bandwidths[6] = 6400;
            timing.bandwidths[7] = 8000;
            timing.taps = 8;
            timing.maxRatio = 5.0F;
            timing.spacing = 5;
            timing.pattern[0] = 0;
            timing.pattern[1] = 7;
            timing.pattern[2] = 12;
            timing.pattern[3] = -7;
            timing.pattern[4] = -12;

            timing.depthLevels = 3;
            timing.values[0] = 255;
            timing.values[1] = 128;
            timing.values[2] = 64;
            timing.reversed = true;

            configureDefaults();
            super.applyDefaults();
            setDepth(40);
            setEnabled(true);
        }

        @Override
        public String getName() {
            return "UX-8CB";
        }

        @Override
        public int getLimit(int index, boolean inner) {
            return index == 0 || index == 1 ? 79 : (
                    index == 7 && ((Recorder)DeviceMonitor.getInstance((Context) null).session).getDepthLevel() > 3
                            ? 80 : 120
            );
        }

        @Override
        public SignalBuffer createSettings() {
            SignalBuffer signalBuffer = new SignalBuffer();
            signalBuffer.offset = 2;
            return signalBuffer;
        }

        @Override
        public Filter createFilter() {
            float[] limits = new float[4];

            for(int i = 0; i < 4; i++) {
                limits[i] = getLimit(i);
            }
            return FormatUtils.newMeasureScale(gain.maxPower, gain.frameSize, 0.2F, 0.122173056F, limits);
        }

        @Override
        public boolean isDualChannel() {
            return true;
        }

        @Override
        public boolean isRecordable() {
            return true;
        }
    }
}
