package app.device.profile;

import app.util.format.FormatUtils;

public class UlcProfile extends BaseProfile {

    public UlcProfile(String name) {
        super(name);
        setLabel("ULC");

        settings.metric = true;
        settings.scale = 100000;
        settings.angleDegrees = 33.6F;
        settings.angleRadians = Program.computeAngle(settings.angleDegrees);

        settings.maxPower = 160;
        settings.frameSize = 512;

        settings.zoneCeilings[0] = 502;
        settings.zoneCeilings[1] = 502;
        settings.zoneCeilings[2] = 502;
        settings.zoneCeilings[3] = 502;
        settings.zoneFloors[0] = 20;
        settings.zoneFloors[1] = 40;
        settings.zoneFloors[2] = 60;
        settings.zoneFloors[3] = 80;

        settings.waveTable = CurveFactory.create(4);
        settings.period = 4E7F;
        settings.zoneDurations[0] = 2;
        settings.zoneDurations[1] = 4;
        settings.zoneDurations[2] = 6;
        settings.zoneDurations[3] = 8;

        channelSettings.mode = 0;
        channelSettings.focusCount = 2;
        channelSettings.focusDepths[0][0] = 6.0F;
        channelSettings.focusDepths[0][1] = 15.0F;
        channelSettings.focusDepths[1][0] = 9.0F;
        channelSettings.focusDepths[1][1] = 20.0F;
        channelSettings.focusDepths[2][0] = 9.0F;
        channelSettings.focusDepths[2][1] = 25.0F;
        channelSettings.focusDepths[3][0] = 9.0F;
        channelSettings.focusDepths[3][1] = 30.0F;
        channelSettings.secondaryFocusCount = 2;
        channelSettings.secondaryFocusDepths[0][0] = 6.0F;
        channelSettings.secondaryFocusDepths[0][1] = 15.0F;
        channelSettings.secondaryFocusDepths[1][0] = 9.0F;
        channelSettings.secondaryFocusDepths[1][1] = 20.0F;
        channelSettings.secondaryFocusDepths[2][0] = 9.0F;
        channelSettings.secondaryFocusDepths[2][1] = 25.0F;
        channelSettings.secondaryFocusDepths[3][0] = 9.0F;
        channelSettings.secondaryFocusDepths[3][1] = 30.0F;
        channelSettings.frequency = 7.5F;
        channelSettings.maxFrequency = 10.0F;

        advancedSettings.mode = 0;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 9.0F;
        advancedSettings.colorDepths[1] = 15.0F;
        advancedSettings.colorDepths[2] = 20.0F;
        advancedSettings.colorDepths[3] = 30.0F;

        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        advancedSettings.colorSamples = settings.frameSize / 2;

        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1250;
        advancedSettings.colorPrfs[1] = 2000;
        advancedSettings.colorPrfs[2] = 3200;
        advancedSettings.colorPrfs[3] = 4000;
        advancedSettings.colorFrequency = 6.6666665F;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 1;
        advancedSettings.colorSteeringAngles[0] = 0;
        advancedSettings.colorSteerable = true;

        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 9;
        advancedSettings.pwDepths[1] = 15;
        advancedSettings.pwDepths[2] = 20;
        advancedSettings.pwDepths[3] = 30;
        advancedSettings.pwPrfCount = 4;

        advancedSettings.pwPrfs[0] = 1600;
        advancedSettings.pwPrfs[1] = 2500;
        advancedSettings.pwPrfs[2] = 4000;
        advancedSettings.pwPrfs[3] = 6400;
        advancedSettings.pwGateSize = 8;
        advancedSettings.pwFrequency = 6.6666665F;
        advancedSettings.pwSteeringCount = 1;
        advancedSettings.pwSteeringAngles[0] = 0;

        advancedSettings.levelCount = 3;
        advancedSettings.levels[0] = 255;
        advancedSettings.levels[1] = 128;
        advancedSettings.levels[2] = 64;
        advancedSettings.pwSteerable = true;

        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);

        PreferenceStore channelMapper = PreferenceStore.getInstance(null);
        String autoLabel = lineStartKey();
        lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, channelMapper, autoLabel);
        String manualLabel = lineEndKey();
        lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, channelMapper, manualLabel);
        linePos = channelMapper.getInt(linePosKey(), settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer signalBuffer = new SignalBuffer();
        signalBuffer.smoothed = false;
        signalBuffer.offset = 2;
        return signalBuffer;
    }

    public boolean isRecordable() {
        return true;
    }
}
