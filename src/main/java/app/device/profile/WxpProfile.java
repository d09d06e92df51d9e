/*
 * Builds the WXP profile. It stands apart from the other BaseProfile subclasses in a maxPower of
 * 160, single-depth focus rows, three channel steer angles, unsteered colour and pulsed-wave
 * modes, and a two-channel count. After the usual table fill, onUpdate, initAdvancedSettings and
 * preference reads, the factory overrides build runtime pieces from the same fields. createSession
 * attaches a UdpFrameReceiver with its FrameBuffer2 assembler and sets the level to half of
 * maxPower. createReorder sizes an ImageReorder from frameSize, and createFilter configures a
 * FrameFilter with values that match scale and angleRadians.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class WxpProfile extends BaseProfile {

    public WxpProfile(String name) {
        super(name);

        setLabel("WXP");
        settings.scale = 60;
        // angleRadians is set directly and angleDegrees is not set here; createFilter passes the
        // double form of this same value.
        settings.angleRadians = 1.04719758033752441406f;
        settings.metric = false;
        settings.maxPower = 160;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        // Per zone, floors are 90, 160, 220, 305 and durations are 9, 16, 22, 31, with the full
        // 512 as every ceiling.
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 160;
        settings.zoneFloors[2] = 220;
        settings.zoneFloors[3] = 305;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 4e7f;
        settings.zoneDurations[0] = 9;
        settings.zoneDurations[1] = 16;
        settings.zoneDurations[2] = 22;
        settings.zoneDurations[3] = 31;
        channelSettings.mode = 1;
        // focusCount and secondaryFocusCount are both 1, so only column 0 of each depth row is
        // filled.
        channelSettings.focusCount = 1;
        channelSettings.focusDepths[0][0] = 40;
        channelSettings.focusDepths[1][0] = 60;
        channelSettings.focusDepths[2][0] = 80;
        channelSettings.focusDepths[3][0] = 100;
        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 40;
        channelSettings.secondaryFocusDepths[1][0] = 60;
        channelSettings.secondaryFocusDepths[2][0] = 80;
        channelSettings.secondaryFocusDepths[3][0] = 100;
        // There are three steer angles: 0, then -7 and 7.
        channelSettings.steerCount = 3;
        channelSettings.steerAngles[0] = 0;
        channelSettings.steerAngles[1] = -7;
        channelSettings.steerAngles[2] = 7;
        channelSettings.frequency = 3.2f;
        channelSettings.maxFrequency = 5;
        advancedSettings.mode = 1;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 40;
        advancedSettings.colorDepths[1] = 60;
        advancedSettings.colorDepths[2] = 80;
        advancedSettings.colorDepths[3] = 100;
        advancedSettings.colorLineStep = 20;
        advancedSettings.colorEnsemble = 16;
        // The multiplication runs first: 512 * 2 = 1024, then 1024 / 5 = 204 in integer division.
        // Evaluating 2 / 5 first would give 0.
        advancedSettings.colorSamples = settings.frameSize * 2 / 5;
        advancedSettings.colorGateSize = 16;
        advancedSettings.colorLineCount = 80;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1000;
        advancedSettings.colorPrfs[1] = 1250;
        advancedSettings.colorPrfs[2] = 1600;
        advancedSettings.colorPrfs[3] = 2000;
        advancedSettings.colorFrequency = 2.50000000000000000000f;
        advancedSettings.colorPacketSize = 16;
        // Colour and pulsed-wave each get a single steering angle of 0, consistent with
        // colorSteerable and pwSteerable being false.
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
        advancedSettings.pwFrequency = 2.50000000000000000000f;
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

        // The local PreferenceStore shadows the settings field. linePos falls back to 160 / 2 = 80
        // here.
        PreferenceStore settings = PreferenceStore.getInstance(null);
        lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, settings, lineStartKey());
        lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, settings, lineEndKey());
        linePos = settings.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    public boolean hasAuxiliaryFeatures() {
        return true;
    }

    /**
     * This reports two channels and overrides the base count.
     */
    @Override
    public int getChannelCount() {
        return 2;
    }

    public boolean hasExtendedFeatures() {
        return true;
    }

    public boolean hasAdvancedFeatures() {
        return true;
    }

    @Override
    public Session createSession() {
        BModeState session = (BModeState) super.createSession();
        // The session is pointed back at this profile before the receiver and its assembler are
        // linked to each other and attached.
        session.program = this;
        UdpFrameReceiver udp = new UdpFrameReceiver(session);
        udp.frameAssembler = new FrameBuffer2();
        // the assembler keeps a reference back to its receiver
        udp.frameAssembler.listener = udp;
        session.attachConnection(udp);
        // The session starts at half of maxPower, 160 / 2 = 80, the same midpoint that linePos
        // uses as its default.
        session.setLevel(settings.maxPower / 2);
        return session;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer options = new SignalBuffer();
        // Offset 2, as in WlpProfile3.
        options.offset = 2;
        return options;
    }

    @Override
    public FrameDecoder createDecoder() {
        // This is the two-argument FrameBuffer, unlike the three-argument form with 1 in
        // WlpProfile3, and it is sized from maxPower 160.
        return new FrameBuffer(settings.maxPower, 32);
    }

    @Override
    public ImageReorder createReorder() {
        ImageReorder imager = new ImageReorder();
        // The inner assignment runs first: blockSize becomes frameSize 512, then rowSize becomes
        // 512 / 2 = 256.
        imager.rowSize = (imager.blockSize = settings.frameSize) / 2;
        imager.flipEnabled = true;
        imager.cropEnabled = true;
        imager.halfIndices = false;
        return imager;
    }

    @Override
    public FrameFilter createFilter() {
        // One gain per zone, indices 0 to 3, matching the four zone tables.
        float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) {
            gains[i] = getZoneFactor(i);
        }
        // Here the filter is built and configured directly with doubles. 60.0 matches
        // settings.scale, 1.0471975511965976 is the double form of angleRadians, and
        // 0.12217304763960307 is the double form of the 0.122173056 constant in the other
        // profiles.
        FrameFilter projection = new FrameFilter();
        projection.configurePrecise(settings.maxPower, settings.frameSize,
                60.0, 1.0471975511965976,
                0.12217304763960307,
                gains);
        return projection;
    }
}
