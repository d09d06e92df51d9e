/*
 * Configures a profile labelled "MTC" for any key and gives it a session that receives frames over
 * the network. The constructor fills the scan, channel and advanced settings, lets the base class
 * derive state, then reads stored line values from PreferenceStore, which must already exist.
 * createSession wires a UdpFrameReceiver to the B-mode session and to a FrameBuffer2 whose
 * listener is that same receiver. The receiver's drain thread relies on this link when it hands
 * assembled batches back.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class MtcProbe extends BaseProfile {

    public MtcProbe(String str) {
        super(str);
        setLabel("MTC");
        Program.Settings settings = this.settings;
        settings.scale = 30.0f;
        // The radian constant is set directly rather than through computeAngle, and no
        // angleDegrees value is assigned here.
        settings.angleRadians = 1.7453293f;
        settings.metric = false;
        settings.maxPower = 160;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 160;
        settings.zoneFloors[2] = 200;
        settings.zoneFloors[3] = 240;
        settings.waveTable = CurveFactory.create(4);
        Program.Settings settings2 = this.settings;
        settings2.period = 4.0E7f;
        // Durations equal the zone floors divided by ten: 90 -> 9, 160 -> 16, 200 -> 20, 240 ->
        // 24.
        settings2.zoneDurations[0] = 9;
        settings2.zoneDurations[1] = 16;
        settings2.zoneDurations[2] = 20;
        settings2.zoneDurations[3] = 24;
        ChannelSettings channelSettings = this.channelSettings;
        channelSettings.mode = 1;
        channelSettings.focusCount = 1;
        channelSettings.focusDepths[0][0] = 20.0f;
        channelSettings.focusDepths[1][0] = 40.0f;
        channelSettings.focusDepths[2][0] = 60.0f;
        channelSettings.focusDepths[3][0] = 80.0f;
        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 20.0f;
        channelSettings.secondaryFocusDepths[1][0] = 40.0f;
        channelSettings.secondaryFocusDepths[2][0] = 60.0f;
        channelSettings.secondaryFocusDepths[3][0] = 80.0f;
        // A single steer angle of 0, in line with setSteeringEnabled(false) below.
        channelSettings.steerCount = 1;
        channelSettings.steerAngles[0] = 0;
        channelSettings.frequency = 3.3f;
        channelSettings.maxFrequency = 4.0f;
        AdvancedSettings advancedSettings = this.advancedSettings;
        advancedSettings.mode = 1;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 40.0f;
        advancedSettings.colorDepths[1] = 60.0f;
        advancedSettings.colorDepths[2] = 80.0f;
        advancedSettings.colorDepths[3] = 100.0f;
        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        // Computed from frameSize at this point: 512 / 3 = 170 with integer division.
        advancedSettings.colorSamples = this.settings.frameSize / 3;
        advancedSettings.colorGateSize = 16;
        advancedSettings.colorLineCount = 48;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 800;
        advancedSettings.colorPrfs[1] = 1250;
        advancedSettings.colorPrfs[2] = 1600;
        advancedSettings.colorPrfs[3] = 2000;
        advancedSettings.colorFrequency = 2.5f;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 1;
        advancedSettings.colorSteeringAngles[0] = 0;
        // Color and pulsed-wave steering each hold one zero angle, and both steerable flags are
        // false; PhaseAberrationControl checks these flags to deactivate its session in modes 5 to
        // 7.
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
        advancedSettings.pwFrequency = 2.5f;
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
        // getInstance(null) only returns an existing store. If none was created with a Context,
        // prefs is null and the getInt call below throws NullPointerException.
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, prefs, this.lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, prefs, this.lineEndKey());
        this.linePos = prefs.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    @Override
    public Session createSession() {
        // The cast requires the superclass session to be a BModeState; any other type throws
        // ClassCastException.
        BModeState bState = (BModeState) super.createSession();
        bState.program = this;
        UdpFrameReceiver probe = new UdpFrameReceiver(bState);
        // The listener must be this receiver, because its drain thread casts
        // frameAssembler.listener to UdpFrameReceiver before calling processPacket.
        probe.frameAssembler = new FrameBuffer2();
        probe.frameAssembler.listener = probe;
        bState.attachConnection(probe);
        // The initial level is half of maxPower: 160 / 2 = 80.
        bState.setLevel(this.settings.maxPower / 2);
        return bState;
    }

    public boolean isFrequencyTunable() {
        return false;
    }

    public boolean isGainAdjustable() {
        return true;
    }

    public boolean isSteeringSupported() {
        return false;
    }

    public boolean isPowerDopplerSupported() {
        return false;
    }

    public boolean isCompoundSupported() {
        return true;
    }

    @Override
    public FrameDecoder createDecoder() {
        // Returns a FrameBuffer, which must be a FrameDecoder subtype, sized by maxPower 160 with
        // 32 as the second argument.
        return new FrameBuffer(this.settings.maxPower, 32);
    }
}
