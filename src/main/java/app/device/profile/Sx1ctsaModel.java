/*
 * Builds a scanner profile with two preset sets chosen by a paoOn flag. The constructor applies
 * the off-mode set for codes with the expected prefix, and setPaoOn rewrites every shared settings
 * object for either mode. The buffer, filter, channel-count and quality queries read paoOn when
 * called, so they always reflect the latest setPaoOn. The decoder is sized from maxPower, which
 * both modes keep at 128. copy recreates the profile from its code and reapplies the flag.
 */
package app.device.profile;

public class Sx1ctsaModel extends PaoScan {
    /**
     * The base constructor must run before any preset write, because the writes go into objects it
     * provides. The values below match setPaoOn(false) exactly, so editing one set means editing
     * the other.
     */
    public Sx1ctsaModel(String str) {
        super(str);
        // The check requires the trailing space, so "SX-1CTSA" alone does not match. On a mismatch
        // the constructor returns at once, with no label, presets, onUpdate or
        // initAdvancedSettings from this class.
        if (!str.startsWith("SX-1CTSA ")) {
            return;
        }
        setLabel("WAP");
        this.settings.scale = 60.0f;
        this.settings.angleRadians = 1.0471976f;
        this.settings.metric = false;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        // Floors climb with the zone index (90, 160, 220, 305), as do the durations below (9, 16,
        // 22, 31). Every ceiling is 512, the same as frameSize.
        this.settings.zoneFloors[0] = 90;
        this.settings.zoneFloors[1] = 160;
        this.settings.zoneFloors[2] = 220;
        this.settings.zoneFloors[3] = 305;
        this.settings.waveTable = CurveFactory.create(4);
        this.settings.period = 40000000.0f;
        this.settings.zoneDurations[0] = 9;
        this.settings.zoneDurations[1] = 16;
        this.settings.zoneDurations[2] = 22;
        this.settings.zoneDurations[3] = 31;
        this.channelSettings.mode = 1;
        this.channelSettings.focusCount = 1;
        // Only slot 0 of each of the four focus rows is filled, consistent with focusCount 1.
        this.channelSettings.focusDepths[0][0] = 40.0f;
        this.channelSettings.focusDepths[1][0] = 60.0f;
        this.channelSettings.focusDepths[2][0] = 80.0f;
        this.channelSettings.focusDepths[3][0] = 100.0f;
        this.channelSettings.secondaryFocusCount = 1;
        this.channelSettings.secondaryFocusDepths[0][0] = 40.0f;
        this.channelSettings.secondaryFocusDepths[1][0] = 60.0f;
        this.channelSettings.secondaryFocusDepths[2][0] = 80.0f;
        this.channelSettings.secondaryFocusDepths[3][0] = 100.0f;
        // Three steering angles follow to match this count: 0, -7 and 7.
        this.channelSettings.steerCount = 3;
        this.channelSettings.steerAngles[0] = 0;
        this.channelSettings.steerAngles[1] = -7;
        this.channelSettings.steerAngles[2] = 7;
        this.channelSettings.frequency = 3.2f;
        this.channelSettings.maxFrequency = 5.0f;
        this.advancedSettings.mode = 1;
        this.advancedSettings.colorDepthCount = 4;
        this.advancedSettings.colorDepths[0] = 40.0f;
        this.advancedSettings.colorDepths[1] = 60.0f;
        this.advancedSettings.colorDepths[2] = 80.0f;
        this.advancedSettings.colorDepths[3] = 100.0f;
        this.advancedSettings.colorLineStep = 20;
        this.advancedSettings.colorEnsemble = 16;
        // Order matters here because this reads frameSize: 512 * 2 = 1024, and 1024 / 5 = 204
        // after integer division.
        this.advancedSettings.colorSamples = (this.settings.frameSize * 2) / 5;
        this.advancedSettings.colorGateSize = 16;
        this.advancedSettings.colorLineCount = 64;
        this.advancedSettings.colorPrfCount = 4;
        // The paoOn branch of setPaoOn replaces each of these four with double its value.
        this.advancedSettings.colorPrfs[0] = 1250;
        this.advancedSettings.colorPrfs[1] = 1600;
        this.advancedSettings.colorPrfs[2] = 2000;
        this.advancedSettings.colorPrfs[3] = 2500;
        this.advancedSettings.colorFrequency = 2.5f;
        this.advancedSettings.colorPacketSize = 16;
        this.advancedSettings.colorSteeringCount = 1;
        this.advancedSettings.colorSteeringAngles[0] = 0;
        this.advancedSettings.colorSteerable = false;
        this.advancedSettings.pwDepthCount = 4;
        this.advancedSettings.pwDepths[0] = 40;
        this.advancedSettings.pwDepths[1] = 60;
        this.advancedSettings.pwDepths[2] = 80;
        this.advancedSettings.pwDepths[3] = 100;
        this.advancedSettings.pwPrfCount = 4;
        this.advancedSettings.pwPrfs[0] = 1250;
        this.advancedSettings.pwPrfs[1] = 1600;
        this.advancedSettings.pwPrfs[2] = 2000;
        this.advancedSettings.pwPrfs[3] = 2500;
        this.advancedSettings.pwGateSize = 8;
        this.advancedSettings.pwFrequency = 2.5f;
        // This is an alias of advancedSettings, not a separate object, so these writes change
        // advancedSettings directly.
        BaseProfile.AdvancedSettings gradientSettings = this.advancedSettings;
        gradientSettings.pwSteeringCount = 1;
        gradientSettings.pwSteeringAngles[0] = 0;
        this.advancedSettings.levelCount = 3;
        this.advancedSettings.levels[0] = 255;
        this.advancedSettings.levels[1] = 128;
        this.advancedSettings.levels[2] = 64;
        this.advancedSettings.pwSteerable = false;
        // onUpdate follows the last preset write and precedes initAdvancedSettings. Neither
        // setPaoOn branch calls onUpdate.
        onUpdate();
        initAdvancedSettings();
    }

    /**
     * The index i is unused. The same settings object is returned every time, so changes by a
     * caller alter the profile itself.
     */
    @Override
    public Program.Settings getSettings(int i) {
        Program.Settings gainSettings = this.settings;
        // The writes go through the field settings, which is the same object gainSettings holds.
        // While paoOn is set, every call resets these fields to the setPaoOn(true) values.
        // waveTable, channelSettings and advancedSettings are not touched.
        if (this.paoOn) {
            settings.scale = 0.0f;
            settings.angleRadians = 1.3962634f;
            settings.metric = false;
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
            settings.period = 40000000.0f;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 12;
            settings.zoneDurations[2] = 14;
            settings.zoneDurations[3] = 16;
        }
        return gainSettings;
    }

    /**
     * Each branch writes the same list of preset fields, so after the call those fields depend
     * only on z, not on the previous mode.
     */
    @Override
    public void setPaoOn(boolean z) {
        this.paoOn = z;
        if (!z) {
            this.settings.scale = 60.0f;
            this.settings.angleRadians = 1.0471976f;
            this.settings.metric = false;
            this.settings.maxPower = 128;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            this.settings.zoneFloors[0] = 90;
            this.settings.zoneFloors[1] = 160;
            this.settings.zoneFloors[2] = 220;
            this.settings.zoneFloors[3] = 305;
            this.settings.waveTable = CurveFactory.create(4);
            this.settings.period = 40000000.0f;
            this.settings.zoneDurations[0] = 9;
            this.settings.zoneDurations[1] = 16;
            this.settings.zoneDurations[2] = 22;
            this.settings.zoneDurations[3] = 31;
            this.channelSettings.mode = 1;
            this.channelSettings.focusCount = 1;
            this.channelSettings.focusDepths[0][0] = 40.0f;
            this.channelSettings.focusDepths[1][0] = 60.0f;
            this.channelSettings.focusDepths[2][0] = 80.0f;
            this.channelSettings.focusDepths[3][0] = 100.0f;
            this.channelSettings.secondaryFocusCount = 1;
            this.channelSettings.secondaryFocusDepths[0][0] = 40.0f;
            this.channelSettings.secondaryFocusDepths[1][0] = 60.0f;
            this.channelSettings.secondaryFocusDepths[2][0] = 80.0f;
            this.channelSettings.secondaryFocusDepths[3][0] = 100.0f;
            this.channelSettings.steerCount = 3;
            this.channelSettings.steerAngles[0] = 0;
            this.channelSettings.steerAngles[1] = -7;
            this.channelSettings.steerAngles[2] = 7;
            this.channelSettings.frequency = 3.2f;
            this.channelSettings.maxFrequency = 5.0f;
            this.advancedSettings.mode = 1;
            this.advancedSettings.colorDepthCount = 4;
            this.advancedSettings.colorDepths[0] = 40.0f;
            this.advancedSettings.colorDepths[1] = 60.0f;
            this.advancedSettings.colorDepths[2] = 80.0f;
            this.advancedSettings.colorDepths[3] = 100.0f;
            this.advancedSettings.colorLineStep = 20;
            this.advancedSettings.colorEnsemble = 16;
            this.advancedSettings.colorSamples = (this.settings.frameSize * 2) / 5;
            this.advancedSettings.colorGateSize = 16;
            this.advancedSettings.colorLineCount = 64;
            this.advancedSettings.colorPrfCount = 4;
            this.advancedSettings.colorPrfs[0] = 1250;
            this.advancedSettings.colorPrfs[1] = 1600;
            this.advancedSettings.colorPrfs[2] = 2000;
            this.advancedSettings.colorPrfs[3] = 2500;
            this.advancedSettings.colorFrequency = 2.5f;
            this.advancedSettings.colorPacketSize = 16;
            this.advancedSettings.colorSteeringCount = 1;
            this.advancedSettings.colorSteeringAngles[0] = 0;
            this.advancedSettings.colorSteerable = false;
            this.advancedSettings.pwDepthCount = 4;
            this.advancedSettings.pwDepths[0] = 40;
            this.advancedSettings.pwDepths[1] = 60;
            this.advancedSettings.pwDepths[2] = 80;
            this.advancedSettings.pwDepths[3] = 100;
            this.advancedSettings.pwPrfCount = 4;
            this.advancedSettings.pwPrfs[0] = 1250;
            this.advancedSettings.pwPrfs[1] = 1600;
            this.advancedSettings.pwPrfs[2] = 2000;
            this.advancedSettings.pwPrfs[3] = 2500;
            this.advancedSettings.pwGateSize = 8;
            this.advancedSettings.pwFrequency = 2.5f;
            BaseProfile.AdvancedSettings gradientSettings = this.advancedSettings;
            gradientSettings.pwSteeringCount = 1;
            gradientSettings.pwSteeringAngles[0] = 0;
            this.advancedSettings.levelCount = 3;
            this.advancedSettings.levels[0] = 255;
            this.advancedSettings.levels[1] = 128;
            this.advancedSettings.levels[2] = 64;
        } else {
            // The on preset zeroes scale, changes the angle, and narrows the zones to floors 90,
            // 120, 140, 160 and durations 9, 12, 14, 16. frameSize, maxPower, ceilings and period
            // match off mode.
            this.settings.scale = 0.0f;
            this.settings.angleRadians = 1.3962634f;
            this.settings.metric = false;
            this.settings.maxPower = 128;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            this.settings.zoneFloors[0] = 90;
            this.settings.zoneFloors[1] = 120;
            this.settings.zoneFloors[2] = 140;
            this.settings.zoneFloors[3] = 160;
            this.settings.waveTable = CurveFactory.create(4);
            this.settings.period = 40000000.0f;
            this.settings.zoneDurations[0] = 9;
            this.settings.zoneDurations[1] = 12;
            this.settings.zoneDurations[2] = 14;
            this.settings.zoneDurations[3] = 16;
            this.channelSettings.mode = 1;
            this.channelSettings.focusCount = 1;
            // The depths repeat in pairs, 50 and 50, then 80 and 80.
            this.channelSettings.focusDepths[0][0] = 50.0f;
            this.channelSettings.focusDepths[1][0] = 50.0f;
            this.channelSettings.focusDepths[2][0] = 80.0f;
            this.channelSettings.focusDepths[3][0] = 80.0f;
            this.channelSettings.secondaryFocusCount = 1;
            this.channelSettings.secondaryFocusDepths[0][0] = 50.0f;
            this.channelSettings.secondaryFocusDepths[1][0] = 50.0f;
            this.channelSettings.secondaryFocusDepths[2][0] = 80.0f;
            this.channelSettings.secondaryFocusDepths[3][0] = 80.0f;
            this.channelSettings.steerCount = 3;
            this.channelSettings.steerAngles[0] = 0;
            this.channelSettings.steerAngles[1] = -7;
            this.channelSettings.steerAngles[2] = 7;
            this.channelSettings.frequency = 3.2f;
            this.channelSettings.maxFrequency = 5.0f;
            this.advancedSettings.mode = 1;
            this.advancedSettings.colorDepthCount = 4;
            this.advancedSettings.colorDepths[0] = 50.0f;
            this.advancedSettings.colorDepths[1] = 50.0f;
            this.advancedSettings.colorDepths[2] = 80.0f;
            this.advancedSettings.colorDepths[3] = 80.0f;
            this.advancedSettings.colorLineStep = 20;
            this.advancedSettings.colorEnsemble = 16;
            this.advancedSettings.colorSamples = (this.settings.frameSize * 2) / 5;
            this.advancedSettings.colorGateSize = 16;
            this.advancedSettings.colorLineCount = 64;
            this.advancedSettings.colorPrfCount = 4;
            // These are double the off-mode values: 1250 to 2500, 1600 to 3200, 2000 to 4000, 2500
            // to 5000.
            this.advancedSettings.colorPrfs[0] = 2500;
            this.advancedSettings.colorPrfs[1] = 3200;
            this.advancedSettings.colorPrfs[2] = 4000;
            this.advancedSettings.colorPrfs[3] = 5000;
            this.advancedSettings.colorFrequency = 2.5f;
            this.advancedSettings.colorPacketSize = 16;
            this.advancedSettings.colorSteeringCount = 1;
            this.advancedSettings.colorSteeringAngles[0] = 0;
            this.advancedSettings.colorSteerable = false;
            this.advancedSettings.pwDepthCount = 4;
            this.advancedSettings.pwDepths[0] = 50;
            this.advancedSettings.pwDepths[1] = 50;
            this.advancedSettings.pwDepths[2] = 80;
            this.advancedSettings.pwDepths[3] = 80;
            this.advancedSettings.pwPrfCount = 4;
            // These move up one step instead of doubling, starting at 2000 rather than 1250.
            this.advancedSettings.pwPrfs[0] = 2000;
            this.advancedSettings.pwPrfs[1] = 2500;
            this.advancedSettings.pwPrfs[2] = 3200;
            this.advancedSettings.pwPrfs[3] = 4000;
            this.advancedSettings.pwGateSize = 8;
            this.advancedSettings.pwFrequency = 2.5f;
            BaseProfile.AdvancedSettings gradientSettings2 = this.advancedSettings;
            gradientSettings2.pwSteeringCount = 1;
            gradientSettings2.pwSteeringAngles[0] = 0;
            this.advancedSettings.levelCount = 3;
            this.advancedSettings.levels[0] = 255;
            this.advancedSettings.levels[1] = 128;
            this.advancedSettings.levels[2] = 64;
        }
        // Shared by both branches. The following initAdvancedSettings reapplies level 40 and
        // disabled steering on top of the new presets.
        this.advancedSettings.pwSteerable = false;
        initAdvancedSettings();
    }

    /**
     * Allocates a new buffer per call. Both modes use offset 2, but only paoOn mode sets height,
     * three channels and the configure(true, 24) step.
     */
    @Override
    public SignalBuffer createSignalBuffer() {
        if (this.paoOn) {
            SignalBuffer signalBuffer = new SignalBuffer();
            signalBuffer.offset = 2;
            signalBuffer.channels = 3;
            signalBuffer.height = 1;
            signalBuffer.configure(true, 24);
            return signalBuffer;
        }
        // In off mode only offset and a channel count of 2 are set; the rest stays at
        // SignalBuffer's initial values.
        SignalBuffer signalBuffer2 = new SignalBuffer();
        signalBuffer2.offset = 2;
        signalBuffer2.channels = 2;
        return signalBuffer2;
    }

    /**
     * Yields null whenever paoOn is set. Otherwise a new filter takes four zone factors plus the
     * current maxPower (128) and frameSize (512).
     */
    @Override
    public FrameFilter createFilter() {
        if (this.paoOn) {
            return null;
        }
        float[] fArr = new float[4];
        for (int i = 0; i < 4; i++) {
            fArr[i] = getZoneFactor(i);
        }
        int i2 = this.settings.maxPower;
        int i3 = this.settings.frameSize;
        FrameFilter filter = new FrameFilter();
        // The 60.0 and 1.0471975511965976 literals mirror the off-mode scale and angleRadians, but
        // they are not read from settings. A change to those fields does not reach the filter.
        filter.configurePrecise(i2, i3, 60.0d, 1.0471975511965976d, 0.12217304763960307d, fArr);
        return filter;
    }

    @Override
    public ImageReorder createReorder() {
        return null;
    }

    /**
     * 0 in paoOn mode, 1 otherwise, read fresh from the flag on each call.
     */
    @Override
    public int getChannelCount() {
        return this.paoOn ? 0 : 1;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean supportsRaw() {
        return true;
    }

    public boolean supportsZoom() {
        return true;
    }

    /**
     * maxPower is read at call time, which is 128 in both presets. The second argument is fixed at
     * 32.
     */
    @Override
    public FrameDecoder createDecoder() {
        return new FrameBuffer(this.settings.maxPower, 32);
    }

    /**
     * Mirrors paoOn directly, so it turns true or false with each setPaoOn call.
     */
    public boolean isHighQuality() {
        return this.paoOn;
    }

    /**
     * The base version runs first, so level 40 and disabled steering are the last values applied.
     * Both the constructor and setPaoOn finish with this method.
     */
    @Override
    public void initAdvancedSettings() {
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
    }

    /**
     * Only code and paoOn pass to the new instance. setPaoOn reapplies the matching presets even
     * when the flag is false, so any other edits on this instance are lost.
     */
    @Override
    public BaseProfile copy() {
        Sx1ctsaModel sx1ctsaModel = new Sx1ctsaModel(this.code);
        sx1ctsaModel.setPaoOn(this.paoOn);
        return sx1ctsaModel;
    }
}
