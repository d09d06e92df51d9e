package app.device.profile;

import app.util.format.FormatUtils;

public class ExpProfile extends BaseProfile {

    public ExpProfile(String name) {
        super(name);
        setLabel("EXP");

        settings.metric = false;
        settings.scale = 60;
        settings.angleRadians = 1.0471976F;

        settings.maxPower = 160;
        settings.frameSize = 512;

        for(int i = 0; i < 4; i++) {
            settings.zoneCeilings[i] = 512;
        }
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 140;
        settings.zoneFloors[2] = 160;
        settings.zoneFloors[3] = 180;

        settings.waveTable = CurveFactory.create(4);
        settings.period = 4E7F;

        settings.zoneDurations[0] = 9;
        settings.zoneDurations[1] = 14;
        settings.zoneDurations[2] = 16;
        settings.zoneDurations[3] = 18;

        channelSettings.mode = 1;
        channelSettings.focusCount = 1;

        channelSettings.focusDepths[0][0] = 20.0F;
        channelSettings.focusDepths[1][0] = 40.0F;
        channelSettings.focusDepths[2][0] = 60.0F;
        channelSettings.focusDepths[3][0] = 80.0F;

        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 20.0F;
        channelSettings.secondaryFocusDepths[1][0] = 40.0F;
        channelSettings.secondaryFocusDepths[2][0] = 60.0F;
        channelSettings.secondaryFocusDepths[3][0] = 80.0F;

        channelSettings.steerCount = 1;
        channelSettings.steerAngles[0] = 0;
        channelSettings.frequency = 3.5F;
        channelSettings.maxFrequency = 5.0F;

        advancedSettings.mode = 1;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 40.0F;
        advancedSettings.colorDepths[1] = 60.0F;
        advancedSettings.colorDepths[2] = 80.0F;
        advancedSettings.colorDepths[3] = 100.0F;

        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        advancedSettings.colorSamples = settings.frameSize / 3;

        advancedSettings.colorGateSize = 16;
        advancedSettings.colorLineCount = 64;
        advancedSettings.colorPrfCount = 4;

        advancedSettings.colorPrfs[0] = 1000;
        advancedSettings.colorPrfs[1] = 1250;
        advancedSettings.colorPrfs[2] = 1600;
        advancedSettings.colorPrfs[3] = 2000;
        advancedSettings.colorFrequency = 2.5F;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 1;
        advancedSettings.colorSteeringAngles[0] = 0;
        advancedSettings.colorSteerable = false;

        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 40;
        advancedSettings.pwDepths[1] = 60;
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

        PreferenceStore channelMapper = PreferenceStore.getInstance(null);
        String autoLabel = lineStartKey();
        lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, channelMapper, autoLabel);
        String manualLabel = lineEndKey();
        lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, channelMapper, manualLabel);
        linePos = channelMapper.getInt(linePosKey(), settings.maxPower / 2);
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameBuffer(settings.maxPower, 32);
    }

    @Override
    public Session createSession() {
        BModeState bModeState = (BModeState)super.createSession();

        bModeState.program = this;

        UdpFrameReceiver frameCallback = new UdpFrameReceiver(bModeState);
        frameCallback.frameAssembler = new FrameBuffer2();
        frameCallback.frameAssembler.listener = frameCallback;
        bModeState.attachConnection(frameCallback);

        bModeState.setLevel(settings.maxPower / 2);
        return bModeState;
    }

    public boolean isCompoundSupported() {
        return true;
    }

    public boolean isRecordable() {
        return true;
    }

    @Override
    public boolean isDualChannel() {
        return false;
    }

    public boolean isPowerDoppler() {
        return false;
    }

    public boolean isCompound() {
        return false;
    }
}
