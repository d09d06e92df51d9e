package app.device.profile;

import app.util.format.FormatUtils;

public class SxCxbAircraft extends BaseProfile {

    public SxCxbAircraft(String str) {
        super(str);
        if (!str.startsWith("SX-8CXB ")) return;
        setLabel("WXP");
        Program.Settings main = settings;
        main.scale = 100000.0f;
        main.period = 4.0E7f;
        main.maxPower = 128;
        main.frameSize = 512;
        main.angleRadians = Program.computeAngle(38.4f);
        main.metric = true;
        main.angleDegrees = 38.4f;

        int[] zones = main.zoneCeilings;
        zones[0] = 502;
        zones[1] = 502;
        zones[2] = 502;
        zones[3] = 502;
        int[] floors = main.zoneFloors;
        floors[0] = 20;
        floors[1] = 40;
        floors[2] = 60;
        floors[3] = 80;
        main.waveTable = CurveFactory.create(4);
        int[] durations = main.zoneDurations;
        durations[0] = 2;
        durations[1] = 4;
        durations[2] = 6;
        durations[3] = 8;
        BaseProfile.ChannelSettings ch = channelSettings;
        ch.mode = 0;
        ch.focusCount = 2;
        ch.focusDepths[0][0] = 6.0f; ch.focusDepths[0][1] = 15.0f;
        ch.focusDepths[1][0] = 9.0f; ch.focusDepths[1][1] = 20.0f;
        ch.focusDepths[2][0] = 12.0f; ch.focusDepths[2][1] = 25.0f;
        ch.focusDepths[3][0] = 15.0f; ch.focusDepths[3][1] = 30.0f;
        ch.secondaryFocusCount = 2;
        ch.secondaryFocusDepths[0][0] = 4.0f; ch.secondaryFocusDepths[0][1] = 9.0f;
        ch.secondaryFocusDepths[1][0] = 9.0f; ch.secondaryFocusDepths[1][1] = 15.0f;
        ch.secondaryFocusDepths[2][0] = 9.0f; ch.secondaryFocusDepths[2][1] = 20.0f;
        ch.secondaryFocusDepths[3][0] = 12.0f; ch.secondaryFocusDepths[3][1] = 25.0f;
        ch.frequency = 7.5f;
        ch.maxFrequency = 10.0f;
        BaseProfile.AdvancedSettings pp = advancedSettings;
        pp.mode = 0;
        pp.colorDepthCount = 4;
        pp.colorDepths[0] = 6.0f; pp.colorDepths[1] = 12.0f; pp.colorDepths[2] = 20.0f; pp.colorDepths[3] = 25.0f;
        pp.colorLineStep = 10;
        pp.colorEnsemble = 16;
        pp.colorSamples = main.frameSize / 2;
        pp.colorPrfCount = 4;
        int[] pShutter = pp.colorPrfs;
        pShutter[0] = 1250; pShutter[1] = 2000; pShutter[2] = 3200; pShutter[3] = 4000;
        pp.colorFrequency = 6.6666665f;
        pp.colorPacketSize = 16;
        pp.colorSteeringCount = 5;
        int[] pOffset = pp.colorSteeringAngles;
        pOffset[0] = 0; pOffset[1] = 7; pOffset[2] = 12; pOffset[3] = -7; pOffset[4] = -12;
        pp.colorSteerable = true;
        pp.pwDepthCount = 4;
        int[] pThresh = pp.pwDepths;
        pThresh[0] = 6; pThresh[1] = 12; pThresh[2] = 20; pThresh[3] = 25;
        pp.pwPrfCount = 4;
        int[] pShutter2 = pp.pwPrfs;
        pShutter2[0] = 1250; pShutter2[1] = 2000; pShutter2[2] = 3200; pShutter2[3] = 4000;
        pp.pwGateSize = 8;
        pp.pwFrequency = 6.6666665f;
        pp.pwSteeringCount = 5;
        int[] pOffset2 = pp.pwSteeringAngles;
        pOffset2[0] = 0; pOffset2[1] = 7; pOffset2[2] = 12; pOffset2[3] = -7; pOffset2[4] = -12;
        pp.levelCount = 3;
        int[] pLevel = pp.levels;
        pLevel[0] = 255; pLevel[1] = 128; pLevel[2] = 64;
        pp.pwSteerable = true;
        onUpdate();
        super.initAdvancedSettings();
        setDefaultLevel(60);
        setSteeringEnabled(true);
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, prefs, lineStartKey());
        lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, prefs, lineEndKey());
        linePos = prefs.getInt(linePosKey(), settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer sb = new SignalBuffer();
        sb.offset = 2;
        return sb;
    }

    @Override
    public FrameFilter createFilter() {
        float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) gains[i] = getZoneFactor(i);
        Program.Settings s = settings;
        return FormatUtils.newMeasureScale(s.maxPower, s.frameSize, 0.3f, 0.122173056f, gains);
    }

    @Override
    public Session createSession() {
        CameraController controller = (CameraController) super.createSession();
        controller.program = this;
        UdpFrameReceiver receiver = new UdpFrameReceiver(controller);
        receiver.frameAssembler = new FrameBuffer2();
        receiver.frameAssembler.listener = receiver;
        controller.attachConnection(receiver);
        controller.setLevel(settings.maxPower / 2);
        return controller;
    }

    public boolean hasFlaps() { return true; }

    @Override
    public boolean isLive() { return true; }

    public boolean hasWheels() { return true; }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameBuffer(settings.maxPower, 32);
    }
}
