/*
 * Fills in a profile only for names that start with "SX-3CA ". It uses the same zone timing,
 * single-focus depths, Doppler tables and levels as the SX-1CA preset, then derives state through
 * onUpdate and initAdvancedSettings and restores line settings from preferences. Its reorderer,
 * signal buffer and channel count also match: a flipped, cropped half-row reorder, a smoothed
 * buffer and one channel.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Sx3caScanPreset extends BaseProfile {

    public Sx3caScanPreset(String class_name) {
        super(class_name);
        // A name without this exact prefix, trailing space included, leaves the object with
        // base-class defaults only.
        if (!class_name.startsWith("SX-3CA ")) {
            return;
        }

        setLabel("WAP");

        this.settings.scale = 60;
        this.settings.angleRadians = 1.0471976F;
        this.settings.metric = false;
        this.settings.maxPower = 160;
        // 1<<9 = 512, matching the four ceilings set just below.
        this.settings.frameSize = 1<<9;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;

        this.settings.zoneFloors[0] = 90;
        // 512*5/16 evaluates to 160 with no remainder.
        this.settings.zoneFloors[1] = (1<<9)*5/16;
        this.settings.zoneFloors[2] = 220;
        // 512*305/512 is simply 305, because the multiply and divide cancel.
        this.settings.zoneFloors[3] = (1<<9)*305/512;
        this.settings.waveTable = CurveFactory.create(4);
        this.settings.period = 4E07F;

        this.settings.zoneDurations[0] = 9;
        this.settings.zoneDurations[1] = 16;
        this.settings.zoneDurations[2] = 22;
        this.settings.zoneDurations[3] = 31;

        // focusCount 1 means each zone row uses only its first depth entry: 40, 60, 80 and 100
        // mm-like steps by row.
        this.channelSettings.focusCount = 1;
        this.channelSettings.focusDepths[0][0] = 40;
        this.channelSettings.focusDepths[1][0] = 60;
        this.channelSettings.focusDepths[2][0] = 80;
        this.channelSettings.focusDepths[3][0] = 100;
        this.channelSettings.secondaryFocusCount = 1;
        this.channelSettings.secondaryFocusDepths[0][0] = 40;
        this.channelSettings.secondaryFocusDepths[1][0] = 60;
        this.channelSettings.secondaryFocusDepths[2][0] = 80;
        this.channelSettings.secondaryFocusDepths[3][0] = 100;
        this.channelSettings.frequency = 3.2f;
        this.channelSettings.maxFrequency = 5;

        this.advancedSettings.colorDepthCount = 4;
        this.advancedSettings.colorDepths[0] = 40;
        this.advancedSettings.colorDepths[1] = 60;
        this.advancedSettings.colorDepths[2] = 80;
        this.advancedSettings.colorDepths[3] = 100;
        this.advancedSettings.colorLineStep = 10;
        this.advancedSettings.colorEnsemble = 16;
        // The sample count truncates: 512/3 = 170.
        this.advancedSettings.colorSamples = this.settings.frameSize/3;
        this.advancedSettings.colorPrfCount = 4;
        this.advancedSettings.colorPrfs[0] = 1000;
        this.advancedSettings.colorPrfs[1] = 1250;
        this.advancedSettings.colorPrfs[2] = 1600;
        this.advancedSettings.colorPrfs[3] = 2000;
        // Written as 10f/3 so the result is float, about 3.333, rather than integer 3.
        this.advancedSettings.colorFrequency = 10f/3;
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
        this.advancedSettings.pwFrequency = 10f/3;
        this.advancedSettings.pwSteeringCount = 1;
        this.advancedSettings.pwSteeringAngles[0] = 0;
        this.advancedSettings.levelCount = 3;
        // Levels are 255, 128 and 64, each about half the one before.
        this.advancedSettings.levels[0] = (1<<8)-1;
        this.advancedSettings.levels[1] = (1<<7);
        this.advancedSettings.levels[2] = (1<<6);
        this.advancedSettings.pwSteerable = false;
        // These two derivation calls must stay after the assignments above, so they see the
        // complete settings.
        this.onUpdate();
        super.initAdvancedSettings();
        this.setDefaultLevel(40);
        this.setSteeringEnabled(false);
        // loadScaledInt receives maxPower (160), a factor of 2 and fallbacks of -30 and 30 for
        // start and end, while the position falls back to 160/2 = 80. This is why maxPower must be
        // set before this point.
        PreferenceStore map = PreferenceStore.getInstance(null);
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, map, this.lineStartKey());
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, map, this.lineEndKey());
        this.linePos = map.getInt(this.linePosKey(), this.settings.maxPower/2);
    }

    @Override
    public ImageReorder createReorder() {
        ImageReorder proto = new ImageReorder();
        // blockSize takes frameSize (512) and rowSize takes half of that value, 256.
        proto.rowSize = (proto.blockSize = this.settings.frameSize) / 2;
        proto.flipEnabled = true;
        proto.cropEnabled = true;
        proto.halfIndices = true;
        return  proto;
    }

    @Override
    public int getChannelCount() {
        return 1;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer proto = new SignalBuffer();
        proto.smoothed = true;
        return  proto;
    }
}
