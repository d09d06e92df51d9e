/*
 * Configures a profile that switches between two acquisition setups through the paoOn flag. The
 * model constructor fills settings, channel settings and advanced settings only for one model
 * prefix, then runs onUpdate and the local initAdvancedSettings override. setPaoOn rewrites all
 * three groups for the chosen setup. getSettings reapplies the paoOn zone values each time it is
 * called in that setup. createSignalBuffer, getModeCount and isActive all branch on the same flag,
 * and copy rebuilds a profile from the code string and then replays the flag.
 */
package app.device.profile;

public class UxDeviceProfile extends PaoScan {
    public UxDeviceProfile(String model) {
        super(model);
        // Only models with this prefix are configured here; others keep whatever PaoScan's
        // constructor set.
        if (model.startsWith("UX-8PA ")) {
            this.setLabel("WAP");
            Program.Settings settings = this.settings;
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
            settings.zoneFloors[1] = 160;
            settings.zoneFloors[2] = 200;
            settings.zoneFloors[3] = 240;
            settings.waveTable = CurveFactory.create(4);
            settings.period = 4.0E7F;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 16;
            settings.zoneDurations[2] = 20;
            settings.zoneDurations[3] = 25;
            ChannelSettings channel = this.channelSettings;
            channel.mode = 1;
            channel.focusCount = 1;
            channel.focusDepths[0][0] = 40.0F;
            channel.focusDepths[1][0] = 60.0F;
            channel.focusDepths[2][0] = 80.0F;
            channel.focusDepths[3][0] = 100.0F;
            channel.secondaryFocusCount = 1;
            channel.secondaryFocusDepths[0][0] = 40.0F;
            channel.secondaryFocusDepths[1][0] = 60.0F;
            channel.secondaryFocusDepths[2][0] = 80.0F;
            channel.secondaryFocusDepths[3][0] = 100.0F;
            // A single centre steering angle here. setPaoOn later sets steerCount to 0 in both
            // setups.
            channel.steerCount = 1;
            channel.steerAngles[0] = 0;
            channel.frequency = 2.2F;
            channel.maxFrequency = 5.0F;
            BaseProfile.AdvancedSettings advanced = this.advancedSettings;
            advanced.mode = 1;
            advanced.colorDepthCount = 4;
            advanced.colorDepths[0] = 40.0F;
            advanced.colorDepths[1] = 60.0F;
            advanced.colorDepths[2] = 80.0F;
            advanced.colorDepths[3] = 100.0F;
            advanced.colorLineStep = 20;
            advanced.colorEnsemble = 16;
            // Integer division: 512 * 2 / 5 = 1024 / 5 = 204.
            advanced.colorSamples = settings.frameSize * 2 / 5;
            advanced.colorGateSize = 16;
            advanced.colorLineCount = 64;
            advanced.colorPrfCount = 4;
            advanced.colorPrfs[0] = 1000;
            advanced.colorPrfs[1] = 1250;
            advanced.colorPrfs[2] = 1600;
            advanced.colorPrfs[3] = 2000;
            advanced.colorFrequency = 2.5F;
            advanced.colorPacketSize = 16;
            advanced.colorSteeringCount = 1;
            advanced.colorSteeringAngles[0] = 0;
            advanced.colorSteerable = true;
            advanced.pwDepthCount = 4;
            advanced.pwDepths[0] = 40;
            advanced.pwDepths[1] = 60;
            advanced.pwDepths[2] = 80;
            advanced.pwDepths[3] = 100;
            advanced.pwPrfCount = 4;
            advanced.pwPrfs[0] = 2000;
            advanced.pwPrfs[1] = 2500;
            advanced.pwPrfs[2] = 3200;
            advanced.pwPrfs[3] = 4000;
            advanced.pwGateSize = 8;
            advanced.pwFrequency = 2.5F;
            advanced.pwSteeringCount = 1;
            advanced.pwSteeringAngles[0] = 0;
            advanced.levelCount = 3;
            advanced.levels[0] = 255;
            advanced.levels[1] = 128;
            advanced.levels[2] = 64;
            advanced.pwSteerable = true;
            this.onUpdate();
            // Dispatches to the override below, so the default level of 40 and disabled steering
            // are applied after the parent's setup.
            this.initAdvancedSettings();
        }
    }

    /**
     * Leaves all configuration to PaoScan's no-argument constructor; no settings are filled in
     * here.
     */
    public UxDeviceProfile() {
    }

    @Override
    public FrameFilter createFilter() {
        // No filter is supplied, and the result does not depend on paoOn; createReorder likewise
        // returns null.
        return null;
    }

    @Override
    public ImageReorder createReorder() {
        return null;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        // With paoOn, the buffer gets three channels, height 1 and configure(true, 48). Otherwise
        // it gets two channels with the other fields at their defaults. Both use offset 2.
        if (this.paoOn) {
            SignalBuffer params = new SignalBuffer();
            params.offset = 2;
            params.channels = 3;
            params.height = 1;
            params.configure(true, 48);
            return params;
        }
        SignalBuffer params = new SignalBuffer();
        params.offset = 2;
        params.channels = 2;
        return params;
    }

    @Override
    public Program.Settings getSettings(int mode) {
        // mode is ignored. Without paoOn the shared settings object is returned unchanged. With
        // paoOn it is overwritten in place before being returned, so every holder of this.settings
        // sees the change. waveTable, channel settings and advanced settings are not touched here.
        Program.Settings settings = this.settings;
        if (!this.paoOn) {
            return settings;
        } else {
            // These values match the paoOn branch of setPaoOn, so after setPaoOn(true) repeated
            // calls leave the listed fields as they were.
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
            settings.zoneFloors[1] = 130;
            settings.zoneFloors[2] = 160;
            settings.zoneFloors[3] = 190;
            settings.period = 4.0E7F;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 13;
            settings.zoneDurations[2] = 16;
            settings.zoneDurations[3] = 19;
            return settings;
        }
    }

    public int getModeCount() {
        return this.paoOn ? 0 : 1;
    }

    @Override
    public BaseProfile copy() {
        // The copy runs the model constructor again with this profile's code, so it starts from
        // those defaults. setPaoOn then rewrites its groups for the same setup. No other field
        // edited on this instance is carried over.
        UxDeviceProfile copy = new UxDeviceProfile(this.code);
        copy.setPaoOn(this.paoOn);
        return copy;
    }

    @Override
    public boolean isActive() {
        // Active exactly when paoOn is set; isEnabled, by contrast, is unconditionally true.
        return this.paoOn;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean supportsZoom() {
        return true;
    }

    @Override
    public void initAdvancedSettings() {
        // The parent's setup runs first, so the default level of 40 and disabled steering are set
        // after anything it assigns.
        super.initAdvancedSettings();
        this.setDefaultLevel(40);
        this.setSteeringEnabled(false);
    }

    @Override
    public void setPaoOn(boolean enabled) {
        // The flag is stored before any settings change, so isActive, getModeCount and
        // createSignalBuffer see the new setup straight away.
        this.paoOn = enabled;
        BaseProfile.AdvancedSettings advanced;
        // Turning paoOn off does not restore the constructor's values. Compared with the
        // constructor, focusDepths[1][0] becomes 50, the last zone duration 24, steerCount 0,
        // maxFrequency 3.6 and colorLineCount 48.
        if (!this.paoOn) {
            Program.Settings settings = this.settings;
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
            settings.zoneFloors[1] = 160;
            settings.zoneFloors[2] = 200;
            settings.zoneFloors[3] = 240;
            settings.waveTable = CurveFactory.create(4);
            settings.period = 4.0E7F;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 16;
            settings.zoneDurations[2] = 20;
            settings.zoneDurations[3] = 24;
            ChannelSettings channel = this.channelSettings;
            channel.mode = 1;
            channel.focusCount = 1;
            channel.focusDepths[0][0] = 40.0F;
            channel.focusDepths[1][0] = 50.0F;
            channel.focusDepths[2][0] = 80.0F;
            channel.focusDepths[3][0] = 100.0F;
            channel.secondaryFocusCount = 1;
            channel.secondaryFocusDepths[0][0] = 40.0F;
            channel.secondaryFocusDepths[1][0] = 60.0F;
            channel.secondaryFocusDepths[2][0] = 80.0F;
            channel.secondaryFocusDepths[3][0] = 100.0F;
            channel.steerCount = 0;
            channel.steerAngles[0] = 0;
            channel.frequency = 2.2F;
            channel.maxFrequency = 3.6F;
            advanced = this.advancedSettings;
            advanced.mode = 1;
            advanced.colorDepthCount = 4;
            advanced.colorDepths[0] = 40.0F;
            advanced.colorDepths[1] = 60.0F;
            advanced.colorDepths[2] = 80.0F;
            advanced.colorDepths[3] = 100.0F;
            advanced.colorLineStep = 20;
            advanced.colorEnsemble = 16;
            advanced.colorSamples = settings.frameSize * 2 / 5;
            advanced.colorGateSize = 16;
            advanced.colorLineCount = 48;
            advanced.colorPrfCount = 4;
            advanced.colorPrfs[0] = 1000;
            advanced.colorPrfs[1] = 1250;
            advanced.colorPrfs[2] = 1600;
            advanced.colorPrfs[3] = 2000;
            advanced.colorFrequency = 2.5F;
            advanced.colorPacketSize = 16;
            advanced.colorSteeringCount = 1;
            advanced.colorSteeringAngles[0] = 0;
            advanced.colorSteerable = true;
            advanced.pwDepthCount = 4;
            advanced.pwDepths[0] = 40;
            advanced.pwDepths[1] = 60;
            advanced.pwDepths[2] = 80;
            advanced.pwDepths[3] = 100;
            advanced.pwPrfCount = 4;
            advanced.pwPrfs[0] = 2000;
            advanced.pwPrfs[1] = 2500;
            advanced.pwPrfs[2] = 3200;
            advanced.pwPrfs[3] = 4000;
            advanced.pwGateSize = 8;
            advanced.pwFrequency = 2.5F;
            advanced.pwSteeringCount = 1;
            advanced.pwSteeringAngles[0] = 0;
            advanced.levelCount = 3;
            advanced.levels[0] = 255;
            advanced.levels[1] = 128;
            advanced.levels[2] = 64;
        } else {
            // The paoOn setup shares most values with the other branch. It differs in zone floors
            // 90, 130, 160, 190, zone durations 9, 13, 16, 19, focusDepths[1][0] of 60 and color
            // PRFs from 2000 to 4000.
            Program.Settings settings = this.settings;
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
            settings.zoneFloors[1] = 130;
            settings.zoneFloors[2] = 160;
            settings.zoneFloors[3] = 190;
            settings.waveTable = CurveFactory.create(4);
            settings.period = 4.0E7F;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 13;
            settings.zoneDurations[2] = 16;
            settings.zoneDurations[3] = 19;
            ChannelSettings channel = this.channelSettings;
            channel.mode = 1;
            channel.focusCount = 1;
            channel.focusDepths[0][0] = 40.0F;
            channel.focusDepths[1][0] = 60.0F;
            channel.focusDepths[2][0] = 80.0F;
            channel.focusDepths[3][0] = 100.0F;
            channel.secondaryFocusCount = 1;
            channel.secondaryFocusDepths[0][0] = 40.0F;
            channel.secondaryFocusDepths[1][0] = 60.0F;
            channel.secondaryFocusDepths[2][0] = 80.0F;
            channel.secondaryFocusDepths[3][0] = 100.0F;
            channel.steerCount = 0;
            channel.steerAngles[0] = 0;
            channel.frequency = 2.2F;
            channel.maxFrequency = 3.6F;
            advanced = this.advancedSettings;
            advanced.mode = 1;
            advanced.colorDepthCount = 4;
            advanced.colorDepths[0] = 40.0F;
            advanced.colorDepths[1] = 60.0F;
            advanced.colorDepths[2] = 80.0F;
            advanced.colorDepths[3] = 100.0F;
            advanced.colorLineStep = 20;
            advanced.colorEnsemble = 16;
            advanced.colorSamples = settings.frameSize * 2 / 5;
            advanced.colorGateSize = 16;
            advanced.colorLineCount = 48;
            advanced.colorPrfCount = 4;
            advanced.colorPrfs[0] = 2000;
            advanced.colorPrfs[1] = 2500;
            advanced.colorPrfs[2] = 3200;
            advanced.colorPrfs[3] = 4000;
            advanced.colorFrequency = 2.5F;
            advanced.colorPacketSize = 16;
            advanced.colorSteeringCount = 1;
            advanced.colorSteeringAngles[0] = 0;
            advanced.colorSteerable = true;
            advanced.pwDepthCount = 4;
            advanced.pwDepths[0] = 40;
            advanced.pwDepths[1] = 60;
            advanced.pwDepths[2] = 80;
            advanced.pwDepths[3] = 100;
            advanced.pwPrfCount = 4;
            advanced.pwPrfs[0] = 2000;
            advanced.pwPrfs[1] = 2500;
            advanced.pwPrfs[2] = 3200;
            advanced.pwPrfs[3] = 4000;
            advanced.pwGateSize = 8;
            advanced.pwFrequency = 2.5F;
            advanced.pwSteeringCount = 1;
            advanced.pwSteeringAngles[0] = 0;
            advanced.levelCount = 3;
            advanced.levels[0] = 255;
            advanced.levels[1] = 128;
            advanced.levels[2] = 64;
        }

        // Both setups end with pwSteerable on and a call to the local initAdvancedSettings, which
        // reapplies default level 40 and steering off. Unlike the constructor, no onUpdate call
        // follows.
        advanced.pwSteerable = true;
        this.initAdvancedSettings();
    }
}
