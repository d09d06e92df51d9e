/*
 * Configures a profile only for model names beginning with "SX-5CA ". For those names, the
 * constructor fills the inherited settings, channel and advanced-parameter objects with fixed
 * tables. It then runs the base post-setup steps and reads three line values from the preference
 * store. Any other name leaves every inherited value as the base constructor set it. The two
 * factory methods build a reorder step sized from frameSize and a signal buffer with smoothing
 * turned on.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class ModelCaDevice extends BaseProfile {

    public ModelCaDevice(String modelName) {
        super(modelName);
        // The trailing space is part of the prefix, so "SX-5CA" alone does not match. For a name
        // that does not match, the whole block is skipped, including the preference reads.
        if (modelName.startsWith("SX-5CA ")) {
            setLabel("WCP");
            Program.Settings gain = this.settings;
            gain.scale = 20.0F;
            gain.angleRadians = 1.7453293F;
            gain.metric = false;
            gain.maxPower = 160;
            gain.frameSize = 512;
            // All four ceilings equal frameSize (512). Floors rise from 60 to 160, and the last
            // floor equals maxPower. Each zone duration below is its floor divided by ten, for
            // example 90 gives 9 and 160 gives 16.
            gain.zoneCeilings[0] = 512;
            gain.zoneCeilings[1] = 512;
            gain.zoneCeilings[2] = 512;
            gain.zoneCeilings[3] = 512;
            gain.zoneFloors[0] = 60;
            gain.zoneFloors[1] = 90;
            gain.zoneFloors[2] = 120;
            gain.zoneFloors[3] = 160;
            gain.waveTable = CurveFactory.create(4);
            gain.period = 4E7F;
            gain.zoneDurations[0] = 6;
            gain.zoneDurations[1] = 9;
            gain.zoneDurations[2] = 12;
            gain.zoneDurations[3] = 16;
            ChannelSettings exposure = this.channelSettings;
            // focusCount 2 matches the two columns written in each row. In every row the second
            // depth is twice the first (20 and 40 up to 50 and 100), and the secondary table
            // repeats the same values.
            exposure.focusCount = 2;
            float[][] thresholds = exposure.focusDepths;
            thresholds[0][0] = 20.0F;
            thresholds[0][1] = 40.0F;
            thresholds[1][0] = 30.0F;
            thresholds[1][1] = 60.0F;
            thresholds[2][0] = 40.0F;
            thresholds[2][1] = 80.0F;
            thresholds[3][0] = 50.0F;
            thresholds[3][1] = 100.0F;
            exposure.secondaryFocusCount = 2;
            thresholds = exposure.secondaryFocusDepths;
            thresholds[0][0] = 20.0F;
            thresholds[0][1] = 40.0F;
            thresholds[1][0] = 30.0F;
            thresholds[1][1] = 60.0F;
            thresholds[2][0] = 40.0F;
            thresholds[2][1] = 80.0F;
            thresholds[3][0] = 50.0F;
            thresholds[3][1] = 100.0F;
            exposure.frequency = 5.0F;
            exposure.maxFrequency = 7.0F;
            AdvancedSettings timing = this.advancedSettings;
            timing.colorDepthCount = 4;
            float[] levels = timing.colorDepths;
            levels[0] = 20.0F;
            levels[1] = 40.0F;
            levels[2] = 60.0F;
            levels[3] = 80.0F;
            timing.colorLineStep = 10;
            timing.colorEnsemble = 16;
            // Integer division turns 512 / 3 into 170. This line reads frameSize, so it has to
            // stay after the frameSize assignment.
            timing.colorSamples = gain.frameSize / 3;
            timing.colorPrfCount = 4;
            int[] intervals = timing.colorPrfs;
            intervals[0] = 1000;
            intervals[1] = 1250;
            intervals[2] = 1600;
            intervals[3] = 2000;
            timing.colorFrequency = 5.0F;
            timing.colorPacketSize = 16;
            timing.colorSteeringCount = 1;
            timing.colorSteeringAngles[0] = 0;
            timing.colorSteerable = false;
            timing.pwDepthCount = 4;
            int[] levelsB = timing.pwDepths;
            levelsB[0] = 20;
            levelsB[1] = 40;
            levelsB[2] = 60;
            levelsB[3] = 80;
            timing.pwPrfCount = 4;
            intervals = timing.pwPrfs;
            intervals[0] = 1250;
            intervals[1] = 1600;
            intervals[2] = 2000;
            intervals[3] = 2500;
            timing.pwGateSize = 8;
            timing.pwFrequency = 5.0F;
            timing.pwSteeringCount = 1;
            timing.pwSteeringAngles[0] = 0;
            timing.levelCount = 3;
            intervals = timing.levels;
            intervals[0] = 255;
            intervals[1] = 128;
            intervals[2] = 64;
            timing.pwSteerable = false;
            // onUpdate runs only once every table is filled. The default level and the steering
            // flag are applied after super.initAdvancedSettings, so they are the last values this
            // constructor writes.
            onUpdate();
            super.initAdvancedSettings();
            setDefaultLevel(40);
            setSteeringEnabled(false);
            // These reads come after maxPower is set because their defaults depend on it. linePos
            // falls back to 160 / 2 = 80 when nothing is stored under its key. lineStart and
            // lineEnd pass maxPower, 2 and -30 or +30 to FormatUtils.loadScaledInt together with
            // their keys.
            PreferenceStore mapper = PreferenceStore.getInstance(null);
            String lowName = this.lineStartKey();
            this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, lowName);
            String highName = this.lineEndKey();
            this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, highName);
            this.linePos = mapper.getInt(this.linePosKey(), this.settings.maxPower / 2);
        }

    }

    @Override
    public ImageReorder createReorder() {
        ImageReorder overlay = new ImageReorder();
        // The chained assignment sets blockSize first, so rowSize always follows it. With
        // frameSize 512, blocks are 512 and rows are 256.
        overlay.rowSize = (overlay.blockSize = this.settings.frameSize) / 2;
        overlay.flipEnabled = true;
        overlay.cropEnabled = true;
        overlay.halfIndices = true;
        return overlay;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buffer = new SignalBuffer();
        // Only the smoothing flag is changed, and every other buffer field keeps its constructor
        // default.
        buffer.smoothed = true;
        return buffer;
    }

    /**
     * Returns true for every instance, including one whose model name missed the prefix.
     */
    public boolean isActive() {
        return true;
    }

}
