/*
 * Builds the WRP profile through the same sequence as the other BaseProfile subclasses: fixed
 * settings, channelSettings and advancedSettings tables, then onUpdate, initAdvancedSettings and
 * the preference-backed line values. Of the feature flags, this file overrides only
 * hasAdvancedFeatures, and steering is switched off by default. createSession fills the session's
 * signalBuffer and filter itself rather than attaching a frame receiver. It builds the filter from
 * maxPower, frameSize, the four zone factors and a 0.501 constant.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class WrpProfile extends BaseProfile {

    public WrpProfile(String name) {
        super(name);

        setLabel("WRP");
        settings.scale = 100000;
        // computeAngle and angleDegrees share the 64.128 value, so keep the two equal.
        settings.angleRadians = computeAngle(64.128f);
        settings.metric = true;
        settings.angleDegrees = 64.128f;
        settings.maxPower = 128;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 502;
        settings.zoneCeilings[1] = 502;
        settings.zoneCeilings[2] = 502;
        settings.zoneCeilings[3] = 502;
        // Across the four zones, floors step 40, 60, 80, 100 and durations step 4, 6, 8, 10, all
        // under one 502 ceiling.
        settings.zoneFloors[0] = 40;
        settings.zoneFloors[1] = 60;
        settings.zoneFloors[2] = 80;
        settings.zoneFloors[3] = 100;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 4e7f;
        settings.zoneDurations[0] = 4;
        settings.zoneDurations[1] = 6;
        settings.zoneDurations[2] = 8;
        settings.zoneDurations[3] = 10;
        // Mode 0 is set explicitly here and for advancedSettings, while WxpProfile uses 1 for
        // both.
        channelSettings.mode = 0;
        channelSettings.focusCount = 2;
        // Each of the four rows holds focusCount = 2 depths. The first depth steps 10, 10, 15, 15,
        // and the second grows from 20 to 70.
        channelSettings.focusDepths[0][0] = 10;
        channelSettings.focusDepths[0][1] = 20;
        channelSettings.focusDepths[1][0] = 10;
        channelSettings.focusDepths[1][1] = 30;
        channelSettings.focusDepths[2][0] = 15;
        channelSettings.focusDepths[2][1] = 40;
        channelSettings.focusDepths[3][0] = 15;
        channelSettings.focusDepths[3][1] = 70;
        channelSettings.secondaryFocusCount = 2;
        channelSettings.secondaryFocusDepths[0][0] = 10;
        channelSettings.secondaryFocusDepths[0][1] = 20;
        channelSettings.secondaryFocusDepths[1][0] = 10;
        channelSettings.secondaryFocusDepths[1][1] = 25;
        channelSettings.secondaryFocusDepths[2][0] = 15;
        channelSettings.secondaryFocusDepths[2][1] = 30;
        channelSettings.secondaryFocusDepths[3][0] = 15;
        channelSettings.secondaryFocusDepths[3][1] = 40;
        channelSettings.frequency = 6.5f;
        channelSettings.maxFrequency = 8;
        advancedSettings.mode = 0;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 10;
        advancedSettings.colorDepths[1] = 20;
        advancedSettings.colorDepths[2] = 30;
        advancedSettings.colorDepths[3] = 50;
        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        // This gives 256 with frameSize 512, and it relies on frameSize having been assigned
        // earlier.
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
        advancedSettings.colorSteeringAngles[5] = -12;
        advancedSettings.colorSteerable = true;
        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 10;
        advancedSettings.pwDepths[1] = 20;
        advancedSettings.pwDepths[2] = 30;
        advancedSettings.pwDepths[3] = 50;
        advancedSettings.pwPrfCount = 4;
        advancedSettings.pwPrfs[0] = 1250;
        advancedSettings.pwPrfs[1] = 2000;
        advancedSettings.pwPrfs[2] = 3200;
        advancedSettings.pwPrfs[3] = 4000;
        advancedSettings.pwGateSize = 8;
        advancedSettings.pwFrequency = 6.66666650772094726562f;
        advancedSettings.pwSteeringCount = 5;
        advancedSettings.pwSteeringAngles[0] = 0;
        advancedSettings.pwSteeringAngles[1] = 7;
        advancedSettings.pwSteeringAngles[2] = 7;
        advancedSettings.pwSteeringAngles[3] = -7;
        advancedSettings.pwSteeringAngles[4] = -7;
        advancedSettings.levelCount = 3;
        advancedSettings.levels[0] = 255;
        advancedSettings.levels[1] = 128;
        advancedSettings.levels[2] = 64;
        advancedSettings.pwSteerable = true;
        // This call comes after every table above is filled, and initAdvancedSettings follows it,
        // so both see these values.
        onUpdate();

        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);

        // The local PreferenceStore shadows the settings field, which is why the lines below write
        // this.settings. linePos falls back to 128 / 2 = 64.
        PreferenceStore settings = PreferenceStore.getInstance(null);
        lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, settings, lineStartKey());
        lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, settings, lineEndKey());
        linePos = settings.getInt(linePosKey(), this.settings.maxPower / 2);
    }

    public boolean hasAdvancedFeatures() {
        return true;
    }

    @Override
    public Session createSession() {
        // The base session must be a BModeState, or the cast throws.
        BModeState session = (BModeState) super.createSession();
        // The session gets its own new SignalBuffer directly, instead of relying on an attached
        // receiver.
        session.signalBuffer = new SignalBuffer();
        // Four gains, one per zone from getZoneFactor, go into the filter with maxPower and
        // frameSize. The 0.501 constant differs from the 0.3 used by WlpProfile3.
        float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) {
            gains[i] = getZoneFactor(i);
        }
        session.filter = FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize,
                0.501f, 0.122173056f, gains);
        return session;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        // This returns a plain SignalBuffer with no offset change, unlike the offset 2 set in
        // WlpProfile3 and WxpProfile.
        return new SignalBuffer();
    }
}
