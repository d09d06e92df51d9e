/*
 * Configures profiles whose names start with "SX-1CTA " or "SX-2CTA " and lets them switch between
 * a standard and a PAO parameter set. The constructor writes the standard set. setPaoOn stores the
 * flag and rewrites the settings, channel and advanced tables for the chosen mode. The factory
 * methods, getChannelCount and getSettings then read paoOn: PAO mode gives a three-channel buffer
 * and no filter, while standard mode gives a two-channel buffer and a filter built from the live
 * settings. setPaoOn therefore has to run before the factories for their output to match the mode.
 */
package app.device.profile;

public class ModelCtaDevice extends PaoScan {

    public ModelCtaDevice(String modelName) {
        super(modelName);
        // A name matching neither prefix (trailing space included) returns here with only the
        // PaoScan constructor's work done. In that case none of the tables below is written and
        // paoOn is not assigned.
        if (!modelName.startsWith("SX-1CTA ")) {
            if (!modelName.startsWith("SX-2CTA ")) {
                return;
            }
        }

        // The values written here match the non-PAO branch of setPaoOn one for one, so a change to
        // either needs the same change in the other to keep construction and switching consistent.
        this.setLabel("WAP");
        Program.Settings gain = this.settings;
        gain.scale = 60.0F;
        gain.angleRadians = 1.0471976F;
        gain.metric = false;
        gain.maxPower = 128;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 512;
        gain.zoneCeilings[1] = 512;
        gain.zoneCeilings[2] = 512;
        gain.zoneCeilings[3] = 512;
        gain.zoneFloors[0] = 90;
        gain.zoneFloors[1] = 160;
        gain.zoneFloors[2] = 220;
        // Each zone duration below is its floor divided by ten and rounded: 90 gives 9, 160 gives
        // 16, 220 gives 22, and 305 gives 31 (30.5 rounded up).
        gain.zoneFloors[3] = 305;
        gain.waveTable = CurveFactory.create(4);
        gain.period = 4E7F;
        gain.zoneDurations[0] = 9;
        gain.zoneDurations[1] = 16;
        gain.zoneDurations[2] = 22;
        gain.zoneDurations[3] = 31;
        BaseProfile.ChannelSettings exposure = this.channelSettings;
        exposure.mode = 1;
        // With focusCount 1, only column 0 of each depth row is written, one depth per zone from
        // 40 to 100.
        exposure.focusCount = 1;
        float[][] thresholds = exposure.focusDepths;
        thresholds[0][0] = 40.0F;
        thresholds[1][0] = 60.0F;
        thresholds[2][0] = 80.0F;
        thresholds[3][0] = 100.0F;
        exposure.secondaryFocusCount = 1;
        thresholds = exposure.secondaryFocusDepths;
        thresholds[0][0] = 40.0F;
        thresholds[1][0] = 60.0F;
        thresholds[2][0] = 80.0F;
        thresholds[3][0] = 100.0F;
        // The channel parameters get three steering angles: 0, -7 and 7. The color and PW sections
        // below keep a single angle of 0 and are marked not steerable.
        exposure.steerCount = 3;
        int[] values = exposure.steerAngles;
        values[0] = 0;
        values[1] = -7;
        values[2] = 7;
        exposure.frequency = 3.2F;
        exposure.maxFrequency = 5.0F;
        BaseProfile.AdvancedSettings timing = this.advancedSettings;
        timing.mode = 1;
        timing.colorDepthCount = 4;
        float[] levels = timing.colorDepths;
        levels[0] = 40.0F;
        levels[1] = 60.0F;
        levels[2] = 80.0F;
        levels[3] = 100.0F;
        timing.colorLineStep = 20;
        timing.colorEnsemble = 16;
        // The multiplication happens first: 1024 / 5 gives 204 in integer arithmetic. It reads
        // frameSize, so it must follow that assignment.
        timing.colorSamples = gain.frameSize * 2 / 5;
        timing.colorGateSize = 16;
        timing.colorLineCount = 64;
        timing.colorPrfCount = 4;
        int[] intervals = timing.colorPrfs;
        intervals[0] = 1250;
        intervals[1] = 1600;
        intervals[2] = 2000;
        intervals[3] = 2500;
        timing.colorFrequency = 2.5F;
        timing.colorPacketSize = 16;
        timing.colorSteeringCount = 1;
        timing.colorSteeringAngles[0] = 0;
        timing.colorSteerable = false;
        timing.pwDepthCount = 4;
        values = timing.pwDepths;
        values[0] = 40;
        values[1] = 60;
        values[2] = 80;
        values[3] = 100;
        timing.pwPrfCount = 4;
        intervals = timing.pwPrfs;
        intervals[0] = 1250;
        intervals[1] = 1600;
        intervals[2] = 2000;
        intervals[3] = 2500;
        timing.pwGateSize = 8;
        timing.pwFrequency = 2.5F;
        timing.pwSteeringCount = 1;
        timing.pwSteeringAngles[0] = 0;
        timing.levelCount = 3;
        values = timing.levels;
        values[0] = 255;
        values[1] = 128;
        values[2] = 64;
        timing.pwSteerable = false;
        // onUpdate runs once all tables are filled. initAdvancedSettings resolves to the override
        // at the end of this class, so this call also sets default level 40 and turns steering
        // off.
        this.onUpdate();
        this.initAdvancedSettings();
    }

    /**
     * This constructor relies on PaoScan's no-argument constructor and writes no tables. An
     * instance built this way holds no parameter set of its own until setPaoOn is called.
     */
    public ModelCtaDevice() {
    }

    /**
     * The index argument is not read. In PAO mode the geometry fields are rewritten with the PAO
     * values on every call before the shared settings object is returned, so edits a caller makes
     * to those fields last only until the next call. waveTable is not rebuilt here. In standard
     * mode the object is returned unchanged.
     */
    @Override
    public Program.Settings getSettings(int index) {
        Program.Settings settings = this.settings;
        if (this.paoOn) {
            settings.scale = 0.0F;
            settings.angleRadians = 1.3962634F;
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
            settings.period = 4E7F;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 12;
            settings.zoneDurations[2] = 14;
            settings.zoneDurations[3] = 16;
        }

        return settings;
    }

    // Switches between the standard and the PAO parameter sets.
    @Override
    public void setPaoOn(boolean paoOn) {
        // The flag is stored first because the factories, getChannelCount and getSettings all read
        // it. Both branches write the full parameter set, so calling this again with the current
        // value still rebuilds every table and reassigns waveTable.
        this.paoOn = paoOn;
        BaseProfile.AdvancedSettings timing;
        Program.Settings gain;
        if (!paoOn) {
            gain = this.settings;
            gain.scale = 60.0F;
            gain.angleRadians = 1.0471976F;
            gain.metric = false;
            gain.maxPower = 128;
            gain.frameSize = 512;
            gain.zoneCeilings[0] = 512;
            gain.zoneCeilings[1] = 512;
            gain.zoneCeilings[2] = 512;
            gain.zoneCeilings[3] = 512;
            gain.zoneFloors[0] = 90;
            gain.zoneFloors[1] = 160;
            gain.zoneFloors[2] = 220;
            gain.zoneFloors[3] = 305;
            gain.waveTable = CurveFactory.create(4);
            gain = this.settings;
            gain.period = 4E7F;
            gain.zoneDurations[0] = 9;
            gain.zoneDurations[1] = 16;
            gain.zoneDurations[2] = 22;
            gain.zoneDurations[3] = 31;
            BaseProfile.ChannelSettings exposure = this.channelSettings;
            exposure.mode = 1;
            exposure.focusCount = 1;
            float[][] thresholds = exposure.focusDepths;
            thresholds[0][0] = 40.0F;
            thresholds[1][0] = 60.0F;
            thresholds[2][0] = 80.0F;
            thresholds[3][0] = 100.0F;
            exposure.secondaryFocusCount = 1;
            thresholds = exposure.secondaryFocusDepths;
            thresholds[0][0] = 40.0F;
            thresholds[1][0] = 60.0F;
            thresholds[2][0] = 80.0F;
            thresholds[3][0] = 100.0F;
            exposure.steerCount = 3;
            int[] offsets = exposure.steerAngles;
            offsets[0] = 0;
            offsets[1] = -7;
            offsets[2] = 7;
            exposure.frequency = 3.2F;
            exposure.maxFrequency = 5.0F;
            timing = this.advancedSettings;
            timing.mode = 1;
            timing.colorDepthCount = 4;
            float[] levels = timing.colorDepths;
            levels[0] = 40.0F;
            levels[1] = 60.0F;
            levels[2] = 80.0F;
            levels[3] = 100.0F;
            timing.colorLineStep = 20;
            timing.colorEnsemble = 16;
            timing.colorSamples = gain.frameSize * 2 / 5;
            timing.colorGateSize = 16;
            timing.colorLineCount = 64;
            timing.colorPrfCount = 4;
            int[] intervals = timing.colorPrfs;
            intervals[0] = 1250;
            intervals[1] = 1600;
            intervals[2] = 2000;
            intervals[3] = 2500;
            timing.colorFrequency = 2.5F;
            timing.colorPacketSize = 16;
            timing.colorSteeringCount = 1;
            timing.colorSteeringAngles[0] = 0;
            timing.colorSteerable = false;
            timing.pwDepthCount = 4;
            int[] levelsB = timing.pwDepths;
            levelsB[0] = 40;
            levelsB[1] = 60;
            levelsB[2] = 80;
            levelsB[3] = 100;
            timing.pwPrfCount = 4;
            timing.pwPrfs[0] = 1250;
            timing.pwPrfs[1] = 1600;
            timing.pwPrfs[2] = 2000;
            timing.pwPrfs[3] = 2500;
            timing.pwGateSize = 8;
            timing.pwFrequency = 2.5F;
            timing.pwSteeringCount = 1;
            timing.pwSteeringAngles[0] = 0;
            timing.levelCount = 3;
            int[] ranges = timing.levels;
            ranges[0] = 255;
            ranges[1] = 128;
            ranges[2] = 64;
        } else {
            // The PAO set differs from the standard one in several places: scale is 0 and the
            // angle value is larger. Floors run 90 to 160, with durations again floor / 10. Focus
            // and color depths pair up as 50, 50, 80, 80. The channel frequency is 2.5 instead of
            // 3.2. Color PRFs are doubled, so 1250 becomes 2500 and 2500 becomes 5000.
            gain = this.settings;
            gain.scale = 0.0F;
            gain.angleRadians = 1.3962634F;
            gain.metric = false;
            gain.maxPower = 128;
            gain.frameSize = 512;
            gain.zoneCeilings[0] = 512;
            gain.zoneCeilings[1] = 512;
            gain.zoneCeilings[2] = 512;
            gain.zoneCeilings[3] = 512;
            gain.zoneFloors[0] = 90;
            gain.zoneFloors[1] = 120;
            gain.zoneFloors[2] = 140;
            gain.zoneFloors[3] = 160;
            gain.waveTable = CurveFactory.create(4);
            gain = this.settings;
            gain.period = 4E7F;
            gain.zoneDurations[0] = 9;
            gain.zoneDurations[1] = 12;
            gain.zoneDurations[2] = 14;
            gain.zoneDurations[3] = 16;
            BaseProfile.ChannelSettings exposure = this.channelSettings;
            exposure.mode = 1;
            exposure.focusCount = 1;
            float[][] thresholds = exposure.focusDepths;
            thresholds[0][0] = 50.0F;
            thresholds[1][0] = 50.0F;
            thresholds[2][0] = 80.0F;
            thresholds[3][0] = 80.0F;
            exposure.secondaryFocusCount = 1;
            thresholds = exposure.secondaryFocusDepths;
            thresholds[0][0] = 50.0F;
            thresholds[1][0] = 50.0F;
            thresholds[2][0] = 80.0F;
            thresholds[3][0] = 80.0F;
            exposure.steerCount = 3;
            int[] offsets = exposure.steerAngles;
            offsets[0] = 0;
            offsets[1] = -7;
            offsets[2] = 7;
            exposure.frequency = 2.5F;
            exposure.maxFrequency = 5.0F;
            timing = this.advancedSettings;
            timing.mode = 1;
            timing.colorDepthCount = 4;
            float[] levels = timing.colorDepths;
            levels[0] = 50.0F;
            levels[1] = 50.0F;
            levels[2] = 80.0F;
            levels[3] = 80.0F;
            timing.colorLineStep = 20;
            timing.colorEnsemble = 16;
            timing.colorSamples = gain.frameSize * 2 / 5;
            timing.colorGateSize = 16;
            timing.colorLineCount = 64;
            timing.colorPrfCount = 4;
            int[] intervals = timing.colorPrfs;
            intervals[0] = 2500;
            intervals[1] = 3200;
            intervals[2] = 4000;
            intervals[3] = 5000;
            timing.colorFrequency = 2.5F;
            timing.colorPacketSize = 16;
            timing.colorSteeringCount = 1;
            timing.colorSteeringAngles[0] = 0;
            timing.colorSteerable = false;
            timing.pwDepthCount = 4;
            int[] levelsB = timing.pwDepths;
            levelsB[0] = 50;
            levelsB[1] = 50;
            levelsB[2] = 80;
            levelsB[3] = 80;
            timing.pwPrfCount = 4;
            // PW PRFs are shifted up rather than doubled: 2000 to 4000 here against 1250 to 2500
            // in the standard set.
            timing.pwPrfs[0] = 2000;
            timing.pwPrfs[1] = 2500;
            timing.pwPrfs[2] = 3200;
            timing.pwPrfs[3] = 4000;
            timing.pwGateSize = 8;
            timing.pwFrequency = 2.5F;
            timing.pwSteeringCount = 1;
            timing.pwSteeringAngles[0] = 0;
            timing.levelCount = 3;
            int[] ranges = timing.levels;
            ranges[0] = 255;
            ranges[1] = 128;
            ranges[2] = 64;
        }

        // After either branch, timing refers to this.advancedSettings. initAdvancedSettings, which
        // is the override below, then reapplies the default level and the steering flag after
        // every switch.
        timing.pwSteerable = false;
        this.initAdvancedSettings();
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buffer;
        // The PAO buffer has three channels, height 1, and is configured with (true, 24). The
        // standard buffer only sets offset 2 and two channels.
        if (this.paoOn) {
            buffer = new SignalBuffer();
            buffer.offset = 2;
            buffer.channels = 3;
            buffer.height = 1;
            buffer.configure(true, 24);
            return buffer;
        }

        buffer = new SignalBuffer();
        buffer.offset = 2;
        buffer.channels = 2;
        return buffer;
    }

    @Override
    public ImageReorder createReorder() {
        return null;
    }

    @Override
    public FrameFilter createFilter() {

        FrameFilter filter;
        // No filter exists in PAO mode, so callers receive null and must handle it.
        if (this.paoOn) {
            return null;
        }

        // getZoneFactor is called for indices 0 to 3, one factor for each of the four zone arrays
        // held in settings.
        float[] levels = new float[4];

        for (int index = 0; index < levels.length; ++index) {
            levels[index] = this.getZoneFactor(index);
        }

        int maxPower = this.settings.maxPower;
        int frameSize = this.settings.frameSize;
        filter = new FrameFilter();
        // maxPower and frameSize come from the live settings, which are 128 and 512 in either set.
        // 60.0 and 1.0471975511965976 equal the standard scale and angleRadians values, but they
        // are passed as double constants rather than read from settings.
        filter.configurePrecise(maxPower, frameSize, 60.0D, 1.0471975511965976D, 0.12217304763960307D, levels);
        return filter;
    }

    @Override
    public int getChannelCount() {
        // paoOn ^ true is the negation of paoOn: the result is 1 in standard mode and 0 in PAO
        // mode.
        return this.paoOn ^ true ? 1 : 0;
    }

    @Override
    public BaseProfile copy() {
        // The copy is rebuilt from the model code, not cloned. The constructor applies the
        // standard set when the code matches a prefix, then setPaoOn writes the set for this
        // instance's mode. That rewrite covers every table even when the code skipped the
        // constructor tables. Field edits made on this instance after setup are not carried over.
        ModelCtaDevice device = new ModelCtaDevice(this.code);
        device.setPaoOn(this.paoOn);
        return device;
    }

    /**
     * isEnabled and isActive return true regardless of mode or model name.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Returns paoOn directly, so it is true exactly when getChannelCount reports 0.
     */
    public boolean isSingleChannel() {
        return this.paoOn ? true : false;
    }

    @Override
    public void initAdvancedSettings() {
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
    }

}
