/*
 * Defines a profile labelled USC with two full configurations, chosen by pause state. The
 * constructor loads the unpaused set. setPauseOn rewrites settings, channelSettings and
 * advancedSettings in place for the requested state, then reruns initAdvancedSettings so the
 * stored line positions follow the new maxPower. The session, decoder, filter and limit methods
 * read maxPower and pauseOn each time they are called, so call them after the pause state is
 * settled; copy rebuilds a profile and replays that state.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UscScan extends PauseAwareDevice {

    public UscScan(String name) {
        super(name);
        ChannelSettings probe;
        Program.Settings settings;
        BaseProfile.AdvancedSettings advanced;
        setLabel("USC");
        // These are the same values as the unpaused branch of setPauseOn. Change both together, or
        // a profile would differ before and after a pause toggle.
        settings = this.settings;
        settings.scale = 10.0f;
        settings.angleRadians = 2.6354473f;
        settings.metric = false;
        settings.maxPower = 256;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 30;
        settings.zoneFloors[1] = 60;
        settings.zoneFloors[2] = 90;
        settings.zoneFloors[3] = 120;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 40000000.0f;
        settings.zoneDurations[0] = 3;
        settings.zoneDurations[1] = 6;
        settings.zoneDurations[2] = 9;
        settings.zoneDurations[3] = 12;
        probe = this.channelSettings;
        probe.mode = 1;
        probe.focusCount = 2;
        probe.focusDepths[0][0] = 10.0f;
        probe.focusDepths[0][1] = 20.0f;
        probe.focusDepths[1][0] = 10.0f;
        probe.focusDepths[1][1] = 30.0f;
        probe.focusDepths[2][0] = 15.0f;
        probe.focusDepths[2][1] = 40.0f;
        probe.focusDepths[3][0] = 15.0f;
        probe.focusDepths[3][1] = 60.0f;
        probe.secondaryFocusCount = 2;
        probe.secondaryFocusDepths[0][0] = 10.0f;
        probe.secondaryFocusDepths[0][1] = 20.0f;
        probe.secondaryFocusDepths[1][0] = 10.0f;
        probe.secondaryFocusDepths[1][1] = 25.0f;
        probe.secondaryFocusDepths[2][0] = 15.0f;
        probe.secondaryFocusDepths[2][1] = 30.0f;
        probe.secondaryFocusDepths[3][0] = 15.0f;
        probe.secondaryFocusDepths[3][1] = 40.0f;
        // Three steering angles here, 0, 7 and -7; the paused configuration keeps only angle 0.
        probe.steerCount = 3;
        probe.steerAngles[0] = 0;
        probe.steerAngles[1] = 7;
        probe.steerAngles[2] = -7;
        probe.frequency = 6.5f;
        probe.maxFrequency = 8.0f;
        advanced = this.advancedSettings;
        advanced.mode = 0;
        advanced.colorDepthCount = 4;
        advanced.colorDepths[0] = 10.0f;
        advanced.colorDepths[1] = 20.0f;
        advanced.colorDepths[2] = 30.0f;
        advanced.colorDepths[3] = 40.0f;
        advanced.colorLineStep = 10;
        advanced.colorEnsemble = 16;
        // Integer division: 512 / 3 gives 170.
        advanced.colorSamples = settings.frameSize / 3;
        advanced.colorGateSize = 16;
        advanced.colorLineCount = 64;
        advanced.colorPrfCount = 4;
        advanced.colorPrfs[0] = 1250;
        advanced.colorPrfs[1] = 2000;
        advanced.colorPrfs[2] = 3200;
        advanced.colorPrfs[3] = 4000;
        advanced.colorFrequency = 6.6666665f;
        advanced.colorPacketSize = 16;
        advanced.colorSteeringCount = 3;
        advanced.colorSteeringAngles[0] = 0;
        advanced.colorSteeringAngles[1] = 7;
        advanced.colorSteeringAngles[2] = -7;
        advanced.colorSteerable = false;
        advanced.pwDepthCount = 4;
        advanced.pwDepths[0] = 10;
        advanced.pwDepths[1] = 20;
        advanced.pwDepths[2] = 30;
        advanced.pwDepths[3] = 40;
        advanced.pwPrfCount = 4;
        advanced.pwPrfs[0] = 1250;
        advanced.pwPrfs[1] = 2000;
        advanced.pwPrfs[2] = 3200;
        advanced.pwPrfs[3] = 4000;
        advanced.pwGateSize = 8;
        advanced.pwFrequency = 6.6666665f;
        advanced.pwSteeringCount = 1;
        advanced.pwSteeringAngles[0] = 0;
        advanced.levelCount = 3;
        advanced.levels[0] = 255;
        advanced.levels[1] = 128;
        advanced.levels[2] = 64;
        advanced.pwSteerable = false;
        onUpdate();
        // Calls this class's override, which after the base step sets level 40, turns steering off
        // and loads line bounds scaled to maxPower 256.
        initAdvancedSettings();
    }

    @Override
    public void setPauseOn(boolean pauseOn_) {
        Program.Settings settings;
        BaseProfile.AdvancedSettings advanced;
        // The base call runs first, then each branch rewrites the shared settings objects in
        // place. scale is 10 in both states.
        super.setPauseOn(pauseOn_);
        settings = this.settings;
        settings.scale = 10.0f;
        advanced = this.advancedSettings;
        if (!pauseOn_) {
            // Unpaused: maxPower 256, angleRadians 2.6354473 and three probe steering angles.
            settings.angleRadians = 2.6354473f;
            settings.metric = false;
            settings.maxPower = 256;
            settings.frameSize = 512;
            settings.zoneCeilings[0] = 512;
            settings.zoneCeilings[1] = 512;
            settings.zoneCeilings[2] = 512;
            settings.zoneCeilings[3] = 512;
            settings.zoneFloors[0] = 30;
            settings.zoneFloors[1] = 60;
            settings.zoneFloors[2] = 90;
            settings.zoneFloors[3] = 120;
            settings.waveTable = CurveFactory.create(4);
            settings.period = 40000000.0f;
            settings.zoneDurations[0] = 3;
            settings.zoneDurations[1] = 6;
            settings.zoneDurations[2] = 9;
            settings.zoneDurations[3] = 12;
            ChannelSettings probe = this.channelSettings;
            probe.mode = 1;
            probe.focusCount = 2;
            probe.focusDepths[0][0] = 10.0f;
            probe.focusDepths[0][1] = 20.0f;
            probe.focusDepths[1][0] = 10.0f;
            probe.focusDepths[1][1] = 30.0f;
            probe.focusDepths[2][0] = 15.0f;
            probe.focusDepths[2][1] = 40.0f;
            probe.focusDepths[3][0] = 15.0f;
            probe.focusDepths[3][1] = 60.0f;
            probe.secondaryFocusCount = 2;
            probe.secondaryFocusDepths[0][0] = 10.0f;
            probe.secondaryFocusDepths[0][1] = 20.0f;
            probe.secondaryFocusDepths[1][0] = 10.0f;
            probe.secondaryFocusDepths[1][1] = 25.0f;
            probe.secondaryFocusDepths[2][0] = 15.0f;
            probe.secondaryFocusDepths[2][1] = 30.0f;
            probe.secondaryFocusDepths[3][0] = 15.0f;
            probe.secondaryFocusDepths[3][1] = 40.0f;
            probe.steerCount = 3;
            probe.steerAngles[0] = 0;
            probe.steerAngles[1] = 7;
            probe.steerAngles[2] = -7;
            probe.frequency = 6.5f;
            probe.maxFrequency = 8.0f;
            advanced.mode = 0;
            advanced.colorDepthCount = 4;
            advanced.colorDepths[0] = 10.0f;
            advanced.colorDepths[1] = 20.0f;
            advanced.colorDepths[2] = 30.0f;
            advanced.colorDepths[3] = 40.0f;
            advanced.colorLineStep = 10;
            advanced.colorEnsemble = 16;
            advanced.colorSamples = settings.frameSize / 3;
            advanced.colorGateSize = 16;
            advanced.colorLineCount = 64;
            advanced.colorPrfCount = 4;
            advanced.colorPrfs[0] = 1250;
            advanced.colorPrfs[1] = 2000;
            advanced.colorPrfs[2] = 3200;
            advanced.colorPrfs[3] = 4000;
            advanced.colorFrequency = 6.6666665f;
            advanced.colorPacketSize = 16;
            advanced.colorSteeringCount = 3;
            advanced.colorSteeringAngles[0] = 0;
            advanced.colorSteeringAngles[1] = 7;
            advanced.colorSteeringAngles[2] = -7;
            advanced.colorSteerable = false;
            advanced.pwDepthCount = 4;
            advanced.pwDepths[0] = 10;
            advanced.pwDepths[1] = 20;
            advanced.pwDepths[2] = 30;
            advanced.pwDepths[3] = 40;
            advanced.pwPrfCount = 4;
            advanced.pwPrfs[0] = 1250;
            advanced.pwPrfs[1] = 2000;
            advanced.pwPrfs[2] = 3200;
            advanced.pwPrfs[3] = 4000;
            advanced.pwGateSize = 8;
            advanced.pwFrequency = 6.6666665f;
            advanced.pwSteeringCount = 1;
            advanced.pwSteeringAngles[0] = 0;
            advanced.levelCount = 3;
            advanced.levels[0] = 255;
            advanced.levels[1] = 128;
            advanced.levels[2] = 64;
        } else {
            // Paused: maxPower halves to 128, angleRadians halves to 1.3177236 and steerCount
            // drops to 1. This branch does not assign colorGateSize or colorLineCount, so they
            // keep whatever the previous state left. steerAngles entries 1 and 2 also stay in the
            // array beyond steerCount.
            settings.angleRadians = 1.3177236f;
            settings.metric = false;
            settings.maxPower = 128;
            settings.frameSize = 512;
            settings.zoneCeilings[0] = 512;
            settings.zoneCeilings[1] = 512;
            settings.zoneCeilings[2] = 512;
            settings.zoneCeilings[3] = 512;
            settings.zoneFloors[0] = 30;
            settings.zoneFloors[1] = 60;
            settings.zoneFloors[2] = 90;
            settings.zoneFloors[3] = 120;
            settings.waveTable = CurveFactory.create(4);
            settings.period = 40000000.0f;
            settings.zoneDurations[0] = 3;
            settings.zoneDurations[1] = 6;
            settings.zoneDurations[2] = 9;
            settings.zoneDurations[3] = 12;
            ChannelSettings probe2 = this.channelSettings;
            probe2.mode = 1;
            probe2.focusCount = 2;
            probe2.focusDepths[0][0] = 10.0f;
            probe2.focusDepths[0][1] = 20.0f;
            probe2.focusDepths[1][0] = 10.0f;
            probe2.focusDepths[1][1] = 30.0f;
            probe2.focusDepths[2][0] = 15.0f;
            probe2.focusDepths[2][1] = 40.0f;
            probe2.focusDepths[3][0] = 15.0f;
            probe2.focusDepths[3][1] = 60.0f;
            probe2.secondaryFocusCount = 2;
            probe2.secondaryFocusDepths[0][0] = 10.0f;
            probe2.secondaryFocusDepths[0][1] = 20.0f;
            probe2.secondaryFocusDepths[1][0] = 10.0f;
            probe2.secondaryFocusDepths[1][1] = 25.0f;
            probe2.secondaryFocusDepths[2][0] = 15.0f;
            probe2.secondaryFocusDepths[2][1] = 30.0f;
            probe2.secondaryFocusDepths[3][0] = 15.0f;
            probe2.secondaryFocusDepths[3][1] = 40.0f;
            probe2.steerCount = 1;
            probe2.steerAngles[0] = 0;
            probe2.frequency = 6.5f;
            probe2.maxFrequency = 8.0f;
            advanced.mode = 0;
            advanced.colorDepthCount = 4;
            advanced.colorDepths[0] = 10.0f;
            advanced.colorDepths[1] = 20.0f;
            advanced.colorDepths[2] = 30.0f;
            advanced.colorDepths[3] = 40.0f;
            advanced.colorLineStep = 10;
            advanced.colorEnsemble = 16;
            advanced.colorSamples = settings.frameSize / 3;
            advanced.colorPrfCount = 4;
            advanced.colorPrfs[0] = 1250;
            advanced.colorPrfs[1] = 2000;
            advanced.colorPrfs[2] = 3200;
            advanced.colorPrfs[3] = 4000;
            advanced.colorFrequency = 6.6666665f;
            advanced.colorPacketSize = 16;
            advanced.colorSteeringCount = 3;
            advanced.colorSteeringAngles[0] = 0;
            advanced.colorSteeringAngles[1] = 7;
            advanced.colorSteeringAngles[2] = -7;
            advanced.colorSteerable = false;
            advanced.pwDepthCount = 4;
            advanced.pwDepths[0] = 10;
            advanced.pwDepths[1] = 20;
            advanced.pwDepths[2] = 30;
            advanced.pwDepths[3] = 40;
            advanced.pwPrfCount = 4;
            advanced.pwPrfs[0] = 1250;
            advanced.pwPrfs[1] = 2000;
            advanced.pwPrfs[2] = 3200;
            advanced.pwPrfs[3] = 4000;
            advanced.pwGateSize = 8;
            advanced.pwFrequency = 6.6666665f;
            advanced.pwSteeringCount = 1;
            advanced.pwSteeringAngles[0] = 0;
            advanced.levelCount = 3;
            advanced.levels[0] = 255;
            advanced.levels[1] = 128;
            advanced.levels[2] = 64;
        }
        // Applied after either branch. initAdvancedSettings then reloads the line bounds against
        // the new maxPower, so linePos defaults to 128 when unpaused and 64 when paused.
        advanced.pwSteerable = false;
        initAdvancedSettings();
    }

    public int extractField(byte b) {
        // Keeps bits 4 to 6 of b and shifts them down, giving 0..7 whatever the sign of b; for
        // example, 0x5A gives 5.
        return (b & 0x70) >> 4;
    }

    @Override
    public Session createSession() {
        // The cast requires the inherited createSession to return a Recorder. mainBlocks follows
        // maxPower (256 unpaused, 128 paused), and the level starts at half of it.
        Recorder processor = (Recorder) super.createSession();
        int i = this.settings.maxPower;
        processor.mainBlocks = i;
        processor.auxBlocks = 32;
        processor.setLevel(i / 2);
        return processor;
    }

    @Override
    public int getLimit(int i, boolean z) {
        // Fixed limits chosen by pause state, by whether i is 0 or 1, and by z. Paused, i of 0 or
        // 1 gives 71 with z and 50 without, and any other i gives 91. Unpaused, the same cases
        // give 107, 88 and 128. Every i other than 0 and 1, negatives included, takes the last
        // value.
        if (this.pauseOn) {
            if (i != 0 && i != 1) {
                return 91;
            } else if (z) {
                return 71;
            } else {
                return 50;
            }
        } else if (i != 0 && i != 1) {
            return 128;
        } else if (z) {
            return 107;
        } else {
            return 88;
        }
    }

    @Override
    public FrameDecoder createDecoder() {
        // Sized by the current maxPower, with the same 32 that createSession stores in auxBlocks.
        return new FrameDecoder(this.settings.maxPower, 32, 1);
    }

    @Override
    public BaseProfile copy() {
        // The new instance starts with the unpaused configuration from its constructor, and
        // replaying pauseOn switches it to the paused set when needed. Only code and the pause
        // state carry over through this method.
        UscScan copy = new UscScan(this.code);
        copy.setPauseOn(this.pauseOn);
        return copy;
    }

    @Override
    public void initAdvancedSettings() {
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
        PreferenceStore prefs = PreferenceStore.getInstance(null);
        // The line bounds are read with the current maxPower, so this must run after maxPower is
        // set, as both the constructor and setPauseOn do. The defaults are -30, 30 and maxPower /
        // 2.
        lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, prefs, lineStartKey());
        lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, prefs, lineEndKey());
        linePos = prefs.getInt(linePosKey(), settings.maxPower / 2);
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean supportsPause() {
        return true;
    }

    @Override
    public FrameFilter createFilter() {
        // No filter exists in the paused state; callers receive null and must handle it.
        if (this.pauseOn) {
            return null;
        }
        float[] array = new float[4];
        for (int it = 0; it < 4; it++) {
            // One factor for each zone index 0..3.
            array[it] = getZoneFactor(it);
        }
        FrameFilter filter = new FrameFilter();
        // Only the unpaused state reaches here. The literal 10.0 equals that state's scale, and
        // 2.6354471705114375 nearly equals its angleRadians, so changing those settings means
        // changing these arguments too.
        filter.configurePrecise(this.settings.maxPower, this.settings.frameSize, 10.0, 2.6354471705114375, 0.12217304763960307, array);
        return filter;
    }
}
