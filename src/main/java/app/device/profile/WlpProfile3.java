/*
 * Builds the WLP profile. The constructor fills the inherited settings, channelSettings and
 * advancedSettings tables with fixed values, calls onUpdate and then initAdvancedSettings, and
 * finally restores lineStart, lineEnd and linePos from the PreferenceStore, using defaults derived
 * from maxPower. The factory overrides read the same fields, so what they build depends on what
 * the constructor left there. createSession links a UdpFrameReceiver and a FrameBuffer2 assembler
 * to each other and to the session. createDecoder and createFilter size their objects from
 * maxPower, frameSize and the four per-zone factors.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class WlpProfile3 extends BaseProfile {

    public WlpProfile3(String name) {
        super(name);

        setLabel("WLP");
        settings.scale = 100000;
        // angleRadians comes from computeAngle on the same 38.4 that is stored in angleDegrees
        // below, so change both together.
        settings.angleRadians = computeAngle(38.4f);
        settings.metric = true;
        settings.angleDegrees = 38.4f;
        settings.maxPower = 128;
        settings.frameSize = 512;
        // Index i of zoneCeilings, zoneFloors and zoneDurations describes the same zone. All four
        // zones share a ceiling of 502, while floors and durations rise zone by zone. createFilter
        // reads four zone factors to match.
        settings.zoneCeilings[0] = 502;
        settings.zoneCeilings[1] = 502;
        settings.zoneCeilings[2] = 502;
        settings.zoneCeilings[3] = 502;
        settings.zoneFloors[0] = 20;
        settings.zoneFloors[1] = 40;
        settings.zoneFloors[2] = 60;
        settings.zoneFloors[3] = 100;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 4e7f;
        settings.zoneDurations[0] = 2;
        settings.zoneDurations[1] = 4;
        settings.zoneDurations[2] = 6;
        settings.zoneDurations[3] = 10;
        // With focusCount 2, each of the four focusDepths rows holds two depths in columns 0 and
        // 1, and the secondary rows below follow the same layout.
        channelSettings.focusCount = 2;
        channelSettings.focusDepths[0][0] = 6;
        channelSettings.focusDepths[0][1] = 15;
        channelSettings.focusDepths[1][0] = 9;
        channelSettings.focusDepths[1][1] = 20;
        channelSettings.focusDepths[2][0] = 12;
        channelSettings.focusDepths[2][1] = 25;
        channelSettings.focusDepths[3][0] = 15;
        channelSettings.focusDepths[3][1] = 30;
        channelSettings.secondaryFocusCount = 2;
        channelSettings.secondaryFocusDepths[0][0] = 4;
        channelSettings.secondaryFocusDepths[0][1] = 9;
        channelSettings.secondaryFocusDepths[1][0] = 9;
        channelSettings.secondaryFocusDepths[1][1] = 15;
        channelSettings.secondaryFocusDepths[2][0] = 9;
        channelSettings.secondaryFocusDepths[2][1] = 20;
        channelSettings.secondaryFocusDepths[3][0] = 12;
        channelSettings.secondaryFocusDepths[3][1] = 25;
        channelSettings.frequency = 7.5f;
        channelSettings.maxFrequency = 10;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 6;
        advancedSettings.colorDepths[1] = 12;
        advancedSettings.colorDepths[2] = 20;
        advancedSettings.colorDepths[3] = 25;
        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        // This is derived from frameSize, so it must stay after frameSize is assigned: 512 / 2
        // gives 256.
        advancedSettings.colorSamples = settings.frameSize / 2;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1250;
        advancedSettings.colorPrfs[1] = 2000;
        advancedSettings.colorPrfs[2] = 3200;
        advancedSettings.colorPrfs[3] = 4000;
        advancedSettings.colorFrequency = 6.66666650772094726562f;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 5;
        advancedSettings.colorSteeringAngles[0] = 0;
        advancedSettings.colorSteeringAngles[1] = 7;
        advancedSettings.colorSteeringAngles[2] = 12;
        advancedSettings.colorSteeringAngles[3] = -7;
        advancedSettings.colorSteeringAngles[4] = -12;
        advancedSettings.colorSteerable = true;
        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 6;
        advancedSettings.pwDepths[1] = 12;
        advancedSettings.pwDepths[2] = 20;
        advancedSettings.pwDepths[3] = 25;
        // pwPrfCount is 8, so all eight pwPrfs entries are filled. The last four are each double
        // the first four: 1250 to 2500, 2000 to 4000, 3200 to 6400 and 4000 to 8000.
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
        advancedSettings.pwFrequency = 6.66666650772094726562f;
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
        // onUpdate runs only after every field above is assigned, and initAdvancedSettings runs
        // after it, so both see the final values; moving either call up would expose them to
        // values not yet replaced.
        onUpdate();

        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(true);

        // This local named settings is the PreferenceStore and shadows the profile's settings
        // field, so the next lines must write this.settings to reach maxPower.
        PreferenceStore settings = PreferenceStore.getInstance(null);
        // lineStart and lineEnd go through the same helper with maxPower and 2 and differ only in
        // the -30 versus 30 argument and the key. linePos falls back to maxPower / 2, which is 64
        // here, when the store has no value under its key.
        lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, settings, lineStartKey());
        lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, settings, lineEndKey());
        linePos = settings.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    /**
     * These three feature flags report true unconditionally for this profile.
     */
    public boolean hasAuxiliaryFeatures() {
        return true;
    }

    public boolean hasExtendedFeatures() {
        return true;
    }

    public boolean hasAdvancedFeatures() {
        return true;
    }

    @Override
    public Session createSession() {
        // The cast assumes the base class built a BModeState; any other type fails here with
        // ClassCastException.
        BModeState session = (BModeState) super.createSession();
        UdpFrameReceiver receiver = new UdpFrameReceiver(session);
        receiver.frameAssembler = new FrameBuffer2();
        // The receiver owns the assembler and is also its listener, so the two point at each
        // other, and this link is made before the receiver is attached to the session.
        receiver.frameAssembler.listener = receiver;
        session.attachConnection(receiver);
        // The host is read from a JVM system property each time a session is created, falling back
        // to a fixed default when the property is unset.
        receiver.setHostAddress(System.getProperty("pvus.probe.host", "203.0.113.1"));
        return session;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer options = new SignalBuffer();
        // Offset 2 sets this apart from the plain SignalBuffer that WrpProfile returns.
        options.offset = 2;
        return options;
    }

    @Override
    public FrameDecoder createDecoder() {
        return new FrameBuffer(settings.maxPower, 32, 1);
    }

    @Override
    public FrameFilter createFilter() {
        // One gain per zone, taken from getZoneFactor for indices 0 to 3, so it lines up with the
        // four zone tables. The filter combines these with maxPower, frameSize, 0.3 and the
        // 0.122173056 constant that WrpProfile also uses.
        float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) {
            gains[i] = getZoneFactor(i);
        }
        return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize,
                0.3f, 0.122173056f, gains);
    }
}
