/*
 * Builds a preset with the same constructor sequence as the USC one, but with deeper zone floors
 * and durations and a different colour PRF table. It leaves channelSettings.mode and
 * advancedSettings.mode unset. Beyond settings, it supplies a smoothed signal buffer and an image
 * reorder whose sizes come from frameSize, and it reports scan type 1.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class WapProfile2 extends BaseProfile {
    public WapProfile2(final String name) {
        super(name);
        setLabel("WAP");
        settings.scale = 60.0f;
        settings.angleRadians = 1.0471976f;
        settings.metric = false;
        settings.maxPower = 160;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        // These floors (90/160/220/305) pair by index with the zone durations 9/16/22/31 below.
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 160;
        settings.zoneFloors[2] = 220;
        settings.zoneFloors[3] = 305;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 40000000.0f;
        settings.zoneDurations[0] = 9;
        settings.zoneDurations[1] = 16;
        settings.zoneDurations[2] = 22;
        settings.zoneDurations[3] = 31;
        // One focus depth per zone, stored in column 0.
        channelSettings.focusCount = 1;
        channelSettings.focusDepths[0][0] = 40.0f;
        channelSettings.focusDepths[1][0] = 60.0f;
        channelSettings.focusDepths[2][0] = 80.0f;
        channelSettings.focusDepths[3][0] = 100.0f;
        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 40.0f;
        channelSettings.secondaryFocusDepths[1][0] = 60.0f;
        channelSettings.secondaryFocusDepths[2][0] = 80.0f;
        channelSettings.secondaryFocusDepths[3][0] = 100.0f;
        channelSettings.frequency = 3.2f;
        channelSettings.maxFrequency = 5.0f;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 40.0f;
        advancedSettings.colorDepths[1] = 60.0f;
        advancedSettings.colorDepths[2] = 80.0f;
        advancedSettings.colorDepths[3] = 100.0f;
        advancedSettings.colorLineStep = 10;
        advancedSettings.colorEnsemble = 16;
        // 512 / 3 rounds down to 170 under integer division.
        advancedSettings.colorSamples = settings.frameSize / 3;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1000;
        advancedSettings.colorPrfs[1] = 1250;
        advancedSettings.colorPrfs[2] = 1600;
        advancedSettings.colorPrfs[3] = 2000;
        advancedSettings.colorFrequency = 2.5f;
        advancedSettings.colorPacketSize = 16;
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
        advancedSettings.pwFrequency = 2.5f;
        advancedSettings.pwSteeringCount = 1;
        advancedSettings.pwSteeringAngles[0] = 0;
        advancedSettings.levelCount = 3;
        advancedSettings.levels[0] = 255;
        advancedSettings.levels[1] = 128;
        advancedSettings.levels[2] = 64;
        advancedSettings.pwSteerable = false;
        // Must come after all assignments above and before initAdvancedSettings(), which the
        // superclass runs against the finished tables.
        onUpdate();
        super.initAdvancedSettings();
        // Applied after advanced setup, so it is not overwritten by that initialisation.
        setDefaultLevel(40);
        setSteeringEnabled(false);
        // The same three preference-backed values as the other presets. linePos falls back to 160
        // / 2 = 80.
        final PreferenceStore prefs = PreferenceStore.getInstance(null);
        final String lp = lineStartKey();
        lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, prefs, lp);
        final String lp2 = lineEndKey();
        lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, prefs, lp2);
        final String lp3 = linePosKey();
        linePos = prefs.getInt(lp3, settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        final SignalBuffer buf = new SignalBuffer();
        // Only smoothed is set, so offset keeps the SignalBuffer default instead of the 2 used by
        // the unsmoothed presets.
        buf.smoothed = true;
        return buf;
    }

    @Override
    public ImageReorder createReorder() {
        final ImageReorder r = new ImageReorder();
        // Both sizes follow frameSize: blockSize is 512 and rowSize is 512 / 2 = 256. Changing
        // frameSize in the constructor changes both.
        r.blockSize = settings.frameSize;
        r.rowSize = settings.frameSize / 2;
        r.flipEnabled = true;
        r.cropEnabled = true;
        r.halfIndices = true;
        return r;
    }

    /**
     * The other single-profile preset with a getScanType, USC, returns 0.
     */
    public int getScanType() {
        return 1;
    }

    public boolean isAvailable() {
        return true;
    }
}
