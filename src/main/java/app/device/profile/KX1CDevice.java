/*
 * Configures one probe model with two table sets: a linear metric set and a PAO set with different
 * power, zone, focus, colour and pulsed-wave values. The constructor and setPaoOn(false) write the
 * linear set, setPaoOn(true) writes the PAO set, and getSettings rewrites the PAO scan values in
 * place whenever paoOn is set. The factory methods read paoOn and the current settings to size the
 * reorder, buffer, filter and decoder objects, so changing the flag changes what later calls
 * build. Every table is written into the settings objects inherited from the parent, not into new
 * ones.
 */
package app.device.profile;

import app.util.format.FormatUtils;

/** Device profile for names starting with "KX-1C " */
public class KX1CDevice extends PaoScan {

    public KX1CDevice(String name) {
        super(name);
        // Names without the "KX-1C " prefix skip all setup and keep whatever the parent
        // constructor left.
        if (name.startsWith("KX-1C ")) {
            setLabel("KXA");
            // These values repeat the paoOn-false branch of setPaoOn line for line, so the two
            // lists must be kept in step.
            Program.Settings s = settings;
            s.scale = 100000.0f;
            s.angleRadians = Program.computeAngle(20.32f);   // linear, as the other metric heads: 160 lines over 20.32 mm
            s.metric = true;
            s.maxPower = 160;
            s.frameSize = 512;
            // Four zones, each described by the ceiling, floor and duration entries at the same
            // index.
            s.zoneCeilings[0] = 512;
            s.zoneCeilings[1] = 512;
            s.zoneCeilings[2] = 512;
            s.zoneCeilings[3] = 512;
            s.zoneFloors[0] = 20;
            s.zoneFloors[1] = 40;
            s.zoneFloors[2] = 60;
            s.zoneFloors[3] = 100;
            s.waveTable = CurveFactory.create(4);
            s.period = 40000000.0f;
            s.zoneDurations[0] = 2;
            s.zoneDurations[1] = 4;
            s.zoneDurations[2] = 6;
            s.zoneDurations[3] = 10;
            BaseProfile.ChannelSettings e = channelSettings;
            e.mode = 0;
            // With focusCount 2, each zone row uses both entries [i][0] and [i][1].
            e.focusCount = 2;
            e.focusDepths[0][0] = 6.0f; e.focusDepths[0][1] = 15.0f;
            e.focusDepths[1][0] = 9.0f; e.focusDepths[1][1] = 20.0f;
            e.focusDepths[2][0] = 12.0f; e.focusDepths[2][1] = 25.0f;
            e.focusDepths[3][0] = 15.0f; e.focusDepths[3][1] = 30.0f;
            e.secondaryFocusCount = 2;
            e.secondaryFocusDepths[0][0] = 4.0f; e.secondaryFocusDepths[0][1] = 9.0f;
            e.secondaryFocusDepths[1][0] = 9.0f; e.secondaryFocusDepths[1][1] = 15.0f;
            e.secondaryFocusDepths[2][0] = 9.0f; e.secondaryFocusDepths[2][1] = 20.0f;
            e.secondaryFocusDepths[3][0] = 12.0f; e.secondaryFocusDepths[3][1] = 25.0f;
            e.frequency = 7.5f;
            e.maxFrequency = 10.0f;
            BaseProfile.AdvancedSettings t = advancedSettings;
            t.mode = 0;
            t.colorDepthCount = 4;
            t.colorDepths[0] = 6.0f;
            t.colorDepths[1] = 12.0f;
            t.colorDepths[2] = 20.0f;
            t.colorDepths[3] = 25.0f;
            t.colorLineStep = 10;
            t.colorEnsemble = 16;
            // Half the frame: 512 / 2 = 256 samples.
            t.colorSamples = s.frameSize / 2;
            t.colorPrfCount = 4;
            t.colorPrfs[0] = 1250;
            t.colorPrfs[1] = 2000;
            t.colorPrfs[2] = 3200;
            t.colorPrfs[3] = 4000;
            t.colorFrequency = 6.6666665f;
            t.colorPacketSize = 16;
            t.colorSteeringCount = 5;
            t.colorSteeringAngles[0] = 0;
            t.colorSteeringAngles[1] = 7;
            t.colorSteeringAngles[2] = 12;
            t.colorSteeringAngles[3] = -7;
            t.colorSteeringAngles[4] = 12;
            t.colorSteerable = true;
            t.pwDepthCount = 4;
            t.pwDepths[0] = 6;
            t.pwDepths[1] = 12;
            t.pwDepths[2] = 20;
            t.pwDepths[3] = 25;
            t.pwPrfCount = 4;
            t.pwPrfs[0] = 1250;
            t.pwPrfs[1] = 2000;
            t.pwPrfs[2] = 3200;
            t.pwPrfs[3] = 4000;
            t.pwGateSize = 8;
            t.pwFrequency = 6.6666665f;
            t.pwSteeringCount = 5;
            t.pwSteeringAngles[0] = 0;
            t.pwSteeringAngles[1] = 12;
            t.pwSteeringAngles[2] = 7;
            t.pwSteeringAngles[3] = -7;
            t.pwSteeringAngles[4] = -12;
            t.levelCount = 3;
            t.levels[0] = 255;
            t.levels[1] = 128;
            t.levels[2] = 64;
            t.pwSteerable = true;
            // initAdvancedSettings runs after all tables are written, so its defaults are applied
            // after the tables above instead of being overwritten by them.
            onUpdate();
            initAdvancedSettings();
        }
    }

    @Override
    public ImageReorder createReorder() {
        // Only the PAO set gets a reorder; the linear set returns null, and callers must handle
        // that.
        if (!paoOn) return null;
        ImageReorder cal = new ImageReorder();
        cal.blockSize = settings.frameSize;
        // Rows are half a block: with frameSize 512, rowSize is 256.
        cal.rowSize = cal.blockSize / 2;
        cal.flipEnabled = true;
        cal.cropEnabled = true;
        cal.halfIndices = false;
        return cal;
    }

    @Override
    public Program.Settings getSettings(int slot) {
        // The slot argument is ignored; every slot returns the same shared settings object.
        Program.Settings s = settings;
        // With paoOn set, this call also overwrites the scan fields in place, so reading settings
        // changes them for every holder of the object. The wave table, channel and advanced
        // settings are left alone.
        if (paoOn) {
            s.scale = 0.0f;
            s.angleRadians = 1.186824f;
            s.metric = false;
            s.maxPower = 128;
            s.frameSize = 512;
            s.zoneCeilings[0] = 512;
            s.zoneCeilings[1] = 512;
            s.zoneCeilings[2] = 512;
            s.zoneCeilings[3] = 512;
            s.zoneFloors[0] = 90;
            s.zoneFloors[1] = 120;
            s.zoneFloors[2] = 140;
            s.zoneFloors[3] = 160;
            s.period = 40000000.0f;
            s.zoneDurations[0] = 9;
            s.zoneDurations[1] = 12;
            s.zoneDurations[2] = 14;
            s.zoneDurations[3] = 16;
        }
        return s;
    }

    /** Re-init levels with specific PAO state. */
    @Override
    public void setPaoOn(boolean enable) {
        paoOn = enable;
        // Disabling restores the linear set, identical to the one the constructor writes.
        if (!enable) {
            Program.Settings s = settings;
            s.scale = 100000.0f;
            s.angleRadians = Program.computeAngle(20.32f);   // linear, as the other metric heads: 160 lines over 20.32 mm
            s.metric = true;
            s.maxPower = 160;
            s.frameSize = 512;
            s.zoneCeilings[0] = 512;
            s.zoneCeilings[1] = 512;
            s.zoneCeilings[2] = 512;
            s.zoneCeilings[3] = 512;
            s.zoneFloors[0] = 20;
            s.zoneFloors[1] = 40;
            s.zoneFloors[2] = 60;
            s.zoneFloors[3] = 100;
            s.waveTable = CurveFactory.create(4);
            s.period = 40000000.0f;
            s.zoneDurations[0] = 2;
            s.zoneDurations[1] = 4;
            s.zoneDurations[2] = 6;
            s.zoneDurations[3] = 10;
            BaseProfile.ChannelSettings e = channelSettings;
            e.mode = 0;
            e.focusCount = 2;
            e.focusDepths[0][0] = 6.0f; e.focusDepths[0][1] = 15.0f;
            e.focusDepths[1][0] = 9.0f; e.focusDepths[1][1] = 20.0f;
            e.focusDepths[2][0] = 12.0f; e.focusDepths[2][1] = 25.0f;
            e.focusDepths[3][0] = 15.0f; e.focusDepths[3][1] = 30.0f;
            e.secondaryFocusCount = 2;
            e.secondaryFocusDepths[0][0] = 4.0f; e.secondaryFocusDepths[0][1] = 9.0f;
            e.secondaryFocusDepths[1][0] = 9.0f; e.secondaryFocusDepths[1][1] = 15.0f;
            e.secondaryFocusDepths[2][0] = 9.0f; e.secondaryFocusDepths[2][1] = 20.0f;
            e.secondaryFocusDepths[3][0] = 12.0f; e.secondaryFocusDepths[3][1] = 25.0f;
            e.frequency = 7.5f;
            e.maxFrequency = 10.0f;
            BaseProfile.AdvancedSettings t = advancedSettings;
            t.mode = 0;
            t.colorDepthCount = 4;
            t.colorDepths[0] = 6.0f;
            t.colorDepths[1] = 12.0f;
            t.colorDepths[2] = 20.0f;
            t.colorDepths[3] = 25.0f;
            t.colorLineStep = 10;
            t.colorEnsemble = 16;
            t.colorSamples = s.frameSize / 2;
            t.colorPrfCount = 4;
            t.colorPrfs[0] = 1250;
            t.colorPrfs[1] = 2000;
            t.colorPrfs[2] = 3200;
            t.colorPrfs[3] = 4000;
            t.colorFrequency = 6.6666665f;
            t.colorPacketSize = 16;
            t.colorSteeringCount = 5;
            t.colorSteeringAngles[0] = 0;
            t.colorSteeringAngles[1] = 7;
            t.colorSteeringAngles[2] = 12;
            t.colorSteeringAngles[3] = -7;
            t.colorSteeringAngles[4] = 12;
            t.colorSteerable = true;
            t.pwDepthCount = 4;
            t.pwDepths[0] = 6;
            t.pwDepths[1] = 12;
            t.pwDepths[2] = 20;
            t.pwDepths[3] = 25;
            t.pwPrfCount = 4;
            t.pwPrfs[0] = 1250;
            t.pwPrfs[1] = 2000;
            t.pwPrfs[2] = 3200;
            t.pwPrfs[3] = 4000;
            t.pwGateSize = 8;
            t.pwFrequency = 6.6666665f;
            t.pwSteeringCount = 5;
            t.pwSteeringAngles[0] = 0;
            t.pwSteeringAngles[1] = 12;
            t.pwSteeringAngles[2] = 7;
            t.pwSteeringAngles[3] = -7;
            t.pwSteeringAngles[4] = -12;
            t.levelCount = 3;
            t.levels[0] = 255;
            t.levels[1] = 128;
            t.levels[2] = 64;
            t.pwSteerable = true;
        } else {
            Program.Settings s = settings;
            s.scale = 0.0f;
            s.angleRadians = 1.3962634f;
            s.metric = false;
            s.maxPower = 128;
            s.frameSize = 512;
            s.zoneCeilings[0] = 512;
            s.zoneCeilings[1] = 512;
            s.zoneCeilings[2] = 512;
            s.zoneCeilings[3] = 512;
            s.zoneFloors[0] = 90;
            s.zoneFloors[1] = 120;
            s.zoneFloors[2] = 140;
            s.zoneFloors[3] = 160;
            s.waveTable = CurveFactory.create(4);
            s.period = 40000000.0f;
            s.zoneDurations[0] = 9;
            s.zoneDurations[1] = 12;
            s.zoneDurations[2] = 14;
            s.zoneDurations[3] = 16;
            BaseProfile.ChannelSettings e = channelSettings;
            e.mode = 0;
            // Only the first depth of each zone is written here, matching focusCount 1; the [i][1]
            // entries keep their previous values.
            e.focusCount = 1;
            e.focusDepths[0][0] = 50.0f;
            e.focusDepths[1][0] = 50.0f;
            e.focusDepths[2][0] = 80.0f;
            e.focusDepths[3][0] = 80.0f;
            e.secondaryFocusCount = 1;
            e.secondaryFocusDepths[0][0] = 50.0f;
            e.secondaryFocusDepths[1][0] = 50.0f;
            e.secondaryFocusDepths[2][0] = 80.0f;
            e.secondaryFocusDepths[3][0] = 80.0f;
            e.steerCount = 3;
            e.steerAngles[0] = 0;
            e.steerAngles[1] = -7;
            e.steerAngles[2] = 7;
            e.frequency = 3.2f;
            e.maxFrequency = 5.0f;
            BaseProfile.AdvancedSettings t = advancedSettings;
            // The advanced mode is 1 in this set and 0 in the linear one.
            t.mode = 1;
            t.colorDepthCount = 4;
            t.colorDepths[0] = 50.0f;
            t.colorDepths[1] = 50.0f;
            t.colorDepths[2] = 80.0f;
            t.colorDepths[3] = 80.0f;
            t.colorLineStep = 20;
            t.colorEnsemble = 16;
            // Integer arithmetic: 512 * 2 = 1024, and dividing by 5 gives 204 with the fraction
            // dropped.
            t.colorSamples = s.frameSize * 2 / 5;
            t.colorGateSize = 16;
            t.colorLineCount = 64;
            t.colorPrfCount = 4;
            t.colorPrfs[0] = 2500;
            t.colorPrfs[1] = 3200;
            t.colorPrfs[2] = 4000;
            t.colorPrfs[3] = 5000;
            t.colorFrequency = 2.5f;
            t.colorPacketSize = 16;
            t.colorSteeringCount = 1;
            t.colorSteeringAngles[0] = 0;
            t.colorSteerable = false;
            t.pwDepthCount = 4;
            t.pwDepths[0] = 50;
            t.pwDepths[1] = 50;
            t.pwDepths[2] = 80;
            t.pwDepths[3] = 80;
            t.pwPrfCount = 4;
            t.pwPrfs[0] = 2000;
            t.pwPrfs[1] = 2500;
            t.pwPrfs[2] = 3200;
            t.pwPrfs[3] = 4000;
            t.pwGateSize = 8;
            t.pwFrequency = 2.5f;
            t.pwSteeringCount = 1;
            t.pwSteeringAngles[0] = 0;
            t.levelCount = 3;
            t.levels[0] = 255;
            t.levels[1] = 128;
            t.levels[2] = 64;
            t.pwSteerable = false;
        }
        // Both branches finish through initAdvancedSettings, so the default level of 40 and
        // steering are reapplied after either table set.
        initAdvancedSettings();
    }

    @Override
    public Session createSession() {
        // The parent's session must be a BModeState, or this cast throws ClassCastException.
        BModeState gs = (BModeState) super.createSession();
        // A plain SignalBuffer replaces the parent's instead of one from createSignalBuffer, so
        // offset and channels are whatever its constructor sets.
        gs.signalBuffer = new SignalBuffer();
        float[] ch = new float[4];
        for (int i = 0; i < 4; i++) ch[i] = getZoneFactor(i);
        // The filter is built here whatever paoOn is, from maxPower, frameSize and the four zone
        // factors gathered just above.
        gs.filter = FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, 0.127f, 0.122173056f, ch);
        return gs;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        // Both variants use offset 2; the PAO set adds a third channel.
        if (paoOn) {
            SignalBuffer ms = new SignalBuffer();
            ms.offset = 2;
            ms.channels = 3;
            return ms;
        }
        SignalBuffer ms = new SignalBuffer();
        ms.offset = 2;
        ms.channels = 2;
        return ms;
    }

    @Override
    public FrameFilter createFilter() {
        // The PAO set gets no filter.
        if (paoOn) return null;
        float[] ch = new float[4];
        for (int i = 0; i < 4; i++) ch[i] = getZoneFactor(i);
        return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, 0.127f, 0.122173056f, ch);
    }

    @Override
    public int getChannelCount() {
        // The PAO set reports zero channels, the linear set one.
        return paoOn ? 0 : 1;
    }

    @Override
    public BaseProfile copy() {
        // Builds a fresh profile from the stored code instead of cloning, so changes made to this
        // instance's tables after construction are not carried over.
        KX1CDevice d = new KX1CDevice(code);
        // Reapplies the PAO flag so the copy writes the same table set as this one.
        d.setPaoOn(paoOn);
        return d;
    }

    @Override public boolean isEnabled() { return true; }
    public boolean isCalibrated() { return true; }

    @Override
    public FrameDecoder createDecoder() {
        // getSettings has a side effect here: with paoOn set, it rewrites the scan fields before
        // maxPower is read.
        Program.Settings mode = getSettings(0);
        // maxPower becomes the image row count, plus 32 extra rows. Linear 160 rows give (160 +
        // 32) * 512 = 98304 frame bytes; PAO 128 rows give 160 * 512 = 81920.
        return new FrameDecoder(mode.maxPower, 32);
    }

    @Override
    public void initAdvancedSettings() {
        // The parent's setup runs first so that the default level and steering set below override
        // it.
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(true);
        paoOn = false;
    }
}
