package app.device.profile;

import app.util.format.FormatUtils;

public class SlDmDeviceProfile extends BaseProfile {

    private void applyProfileSettings() {
        this.settings.scale = 100000.0F;
        this.settings.angleRadians = Program.computeAngle(30.72F);
        this.settings.metric = true;
        this.settings.angleDegrees = 30.72F;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 502;
        this.settings.zoneCeilings[1] = 502;
        this.settings.zoneCeilings[2] = 502;
        this.settings.zoneCeilings[3] = 502;
        this.settings.zoneFloors[0] = 20;
        this.settings.zoneFloors[1] = 40;
        this.settings.zoneFloors[2] = 60;
        this.settings.zoneFloors[3] = 100;
        this.settings.waveTable = CurveFactory.create(-0.1, 1.0, 0.8, 1.0);
        this.settings.period = 40000000.0F;
        this.settings.zoneDurations[0] = 2;
        this.settings.zoneDurations[1] = 4;
        this.settings.zoneDurations[2] = 6;
        this.settings.zoneDurations[3] = 10;
        this.channelSettings.mode = 0;
        this.channelSettings.focusCount = 2;
        this.channelSettings.focusDepths[0][0] = 6.0F;
        this.channelSettings.focusDepths[0][1] = 15.0F;
        this.channelSettings.focusDepths[1][0] = 9.0F;
        this.channelSettings.focusDepths[1][1] = 20.0F;
        this.channelSettings.focusDepths[2][0] = 12.0F;
        this.channelSettings.focusDepths[2][1] = 25.0F;
        this.channelSettings.focusDepths[3][0] = 15.0F;
        this.channelSettings.focusDepths[3][1] = 30.0F;
        this.channelSettings.secondaryFocusCount = 2;
        this.channelSettings.secondaryFocusDepths[0][0] = 4.0F;
        this.channelSettings.secondaryFocusDepths[0][1] = 12.0F;
        this.channelSettings.secondaryFocusDepths[1][0] = 9.0F;
        this.channelSettings.secondaryFocusDepths[1][1] = 15.0F;
        this.channelSettings.secondaryFocusDepths[2][0] = 9.0F;
        this.channelSettings.secondaryFocusDepths[2][1] = 20.0F;
        this.channelSettings.secondaryFocusDepths[3][0] = 12.0F;
        this.channelSettings.secondaryFocusDepths[3][1] = 25.0F;
        this.channelSettings.frequency = 8.0F;
        this.channelSettings.maxFrequency = 12.0F;
        this.advancedSettings.mode = 0;
        this.advancedSettings.colorDepthCount = 4;
        this.advancedSettings.colorDepths[0] = 6.0F;
        this.advancedSettings.colorDepths[1] = 12.0F;
        this.advancedSettings.colorDepths[2] = 20.0F;
        this.advancedSettings.colorDepths[3] = 25.0F;
        this.advancedSettings.colorLineStep = 10;
        this.advancedSettings.colorEnsemble = 16;
        this.advancedSettings.colorSamples = this.settings.frameSize / 2;
        this.advancedSettings.colorPrfCount = 4;
        this.advancedSettings.colorPrfs[0] = 1250;
        this.advancedSettings.colorPrfs[1] = 2000;
        this.advancedSettings.colorPrfs[2] = 3200;
        this.advancedSettings.colorPrfs[3] = 4000;
        this.advancedSettings.colorFrequency = 6.6666665F;
        this.advancedSettings.colorPacketSize = 16;
        this.advancedSettings.colorSteeringCount = 3;
        this.advancedSettings.colorSteeringAngles[0] = 0;
        this.advancedSettings.colorSteeringAngles[1] = 7;
        this.advancedSettings.colorSteeringAngles[2] = -7;
        this.advancedSettings.colorSteerable = true;
        this.advancedSettings.pwDepthCount = 4;
        this.advancedSettings.pwDepths[0] = 6;
        this.advancedSettings.pwDepths[1] = 12;
        this.advancedSettings.pwDepths[2] = 20;
        this.advancedSettings.pwDepths[3] = 25;
        this.advancedSettings.pwPrfCount = 4;
        this.advancedSettings.pwPrfs[0] = 1250;
        this.advancedSettings.pwPrfs[1] = 2000;
        this.advancedSettings.pwPrfs[2] = 3200;
        this.advancedSettings.pwPrfs[3] = 4000;
        this.advancedSettings.pwGateSize = 8;
        this.advancedSettings.pwFrequency = 6.6666665F;
        this.advancedSettings.pwSteeringCount = 3;
        this.advancedSettings.pwSteeringAngles[0] = 0;
        this.advancedSettings.pwSteeringAngles[1] = 12;
        this.advancedSettings.pwSteeringAngles[2] = -12;
        this.advancedSettings.levelCount = 3;
        this.advancedSettings.levels[0] = 255;
        this.advancedSettings.levels[1] = 128;
        this.advancedSettings.levels[2] = 64;
        this.advancedSettings.pwSteerable = true;
    }

    public SlDmDeviceProfile(String str){
        super(str);
        if (!str.startsWith("SL-5V ") && !str.startsWith("DM-1L ")) return;
        if (str.startsWith("SL-5V ")) {
            setLabel("WLP");
        }else if (str.startsWith("DM-1L")) {
            setLabel("DMA");
        }
        applyProfileSettings();
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(true);
        PreferenceStore store = PreferenceStore.getInstance(null);
        lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, store, lineStartKey());
        lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, store, lineEndKey());
        linePos = store.getInt(linePosKey(), settings.maxPower / 2);
    }

    public FrameFilter createFilter(int slot) {
        float[] levels = new float[4];
        for (int i = 0; i < 4; ++i) {
            levels[i] = getZoneFactor(i);
        }
        return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, slot < 2 ? 0.24F / 2.0F : 0.24F, 0.122173056F, levels);
    }

    @Override
    public Session createSession() {
        var session = new FrameParser();
        session.sourceOne = createFilter(2);
        session.sourceTwo = createFilter(0);
        session.canvas = createDecoder();
        session.signalBuffer = createSignalBuffer();
        session.reorder = new ImageReorder();
        session.program = this;
        session.channelCount = 0;
        return session;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        var buffer = new SignalBuffer();
        buffer.offset = 2;
        return buffer;
    }

    public boolean isWideband() {
        return true;
    }

    public boolean supportsHalfDuplex() {
        return true;
    }

    @Override
    public Program.Settings getSettings(int rate) {
        settings.angleDegrees = rate == 0 ? 15.36F : 30.72F;
        settings.angleRadians = Program.computeAngle(settings.angleDegrees);
        return this.settings;
    }
}
