package app.device.profile;

public class UxDeviceProfile extends PaoScan {
    public UxDeviceProfile(String model) {
        super(model);
        if (model.startsWith("UX-8PA ")) {
            this.setModel("WAP");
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
            ProbeParams.ChannelSettings channel = this.channel;
            channel.mode = 1;
            channel.gainColumns = 1;
            channel.gainTable[0][0] = 40.0F;
            channel.gainTable[1][0] = 60.0F;
            channel.gainTable[2][0] = 80.0F;
            channel.gainTable[3][0] = 100.0F;
            channel.powerColumns = 1;
            channel.powerTable[0][0] = 40.0F;
            channel.powerTable[1][0] = 60.0F;
            channel.powerTable[2][0] = 80.0F;
            channel.powerTable[3][0] = 100.0F;
            channel.steerCount = 1;
            channel.steerAngles[0] = 0;
            channel.lowFrequency = 2.2F;
            channel.highFrequency = 5.0F;
            BaseProfile.AdvancedSettings advanced = this.advanced;
            advanced.mode = 1;
            advanced.gainCount = 4;
            advanced.gains[0] = 40.0F;
            advanced.gains[1] = 60.0F;
            advanced.gains[2] = 80.0F;
            advanced.gains[3] = 100.0F;
            advanced.depthStep = 20;
            advanced.lineStep = 16;
            advanced.focusDepth = settings.frameSize * 2 / 5;
            advanced.gateSize = 16;
            advanced.windowSize = 64;
            advanced.frequencyCount = 4;
            advanced.frequencies[0] = 1000;
            advanced.frequencies[1] = 1250;
            advanced.frequencies[2] = 1600;
            advanced.frequencies[3] = 2000;
            advanced.frequencyScale = 2.5F;
            advanced.filterSize = 16;
            advanced.focusCount = 1;
            advanced.focusPositions[0] = 0;
            advanced.highFrameRate = true;
            advanced.powerCount = 4;
            advanced.powers[0] = 40;
            advanced.powers[1] = 60;
            advanced.powers[2] = 80;
            advanced.powers[3] = 100;
            advanced.flowFrequencyCount = 4;
            advanced.flowFrequencies[0] = 2000;
            advanced.flowFrequencies[1] = 2500;
            advanced.flowFrequencies[2] = 3200;
            advanced.flowFrequencies[3] = 4000;
            advanced.flowGateSize = 8;
            advanced.flowScale = 2.5F;
            advanced.flowFocusCount = 1;
            advanced.flowFocusPositions[0] = 0;
            advanced.colorLevelCount = 3;
            advanced.colorLevels[0] = 255;
            advanced.colorLevels[1] = 128;
            advanced.colorLevels[2] = 64;
            advanced.flowEnabled = true;
            this.resetDefaults();
            this.reset();
        }
    }

    public UxDeviceProfile() {
    }

    @Override
    public FrameFilter createLensModel() {
        return null;
    }

    @Override
    public ImageReorder createSettings() {
        return null;
    }

    @Override
    public SignalBuffer createCameraParams() {
        if (this.paoOn) {
            SignalBuffer params = new SignalBuffer();
            params.offset = 2;
            params.lineCount = 3;
            params.averaging = 1;
            params.setWindow(true, 48);
            return params;
        }
        SignalBuffer params = new SignalBuffer();
        params.offset = 2;
        params.lineCount = 2;
        return params;
    }

    @Override
    public Program.Settings getGainSettings(int mode) {
        Program.Settings settings = this.settings;
        if (!this.paoOn) {
            return settings;
        } else {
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

    @Override
    public int getModeCount() {
        return this.paoOn ? 0 : 1;
    }

    @Override
    public BaseProfile copyProfile() {
        UxDeviceProfile copy = new UxDeviceProfile(this.name);
        copy.setPaoOn(this.paoOn);
        return copy;
    }

    @Override
    public boolean isActive() {
        return this.paoOn;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean supportsZoom() {
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        this.setRange(40);
        this.setAutoGain(false);
    }

    @Override
    public void setPaoOn(boolean enabled) {
        this.paoOn = enabled;
        BaseProfile.AdvancedSettings advanced;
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
            ProbeParams.ChannelSettings channel = this.channel;
            channel.mode = 1;
            channel.gainColumns = 1;
            channel.gainTable[0][0] = 40.0F;
            channel.gainTable[1][0] = 50.0F;
            channel.gainTable[2][0] = 80.0F;
            channel.gainTable[3][0] = 100.0F;
            channel.powerColumns = 1;
            channel.powerTable[0][0] = 40.0F;
            channel.powerTable[1][0] = 60.0F;
            channel.powerTable[2][0] = 80.0F;
            channel.powerTable[3][0] = 100.0F;
            channel.steerCount = 0;
            channel.steerAngles[0] = 0;
            channel.lowFrequency = 2.2F;
            channel.highFrequency = 3.6F;
            advanced = this.advanced;
            advanced.mode = 1;
            advanced.gainCount = 4;
            advanced.gains[0] = 40.0F;
            advanced.gains[1] = 60.0F;
            advanced.gains[2] = 80.0F;
            advanced.gains[3] = 100.0F;
            advanced.depthStep = 20;
            advanced.lineStep = 16;
            advanced.focusDepth = settings.frameSize * 2 / 5;
            advanced.gateSize = 16;
            advanced.windowSize = 48;
            advanced.frequencyCount = 4;
            advanced.frequencies[0] = 1000;
            advanced.frequencies[1] = 1250;
            advanced.frequencies[2] = 1600;
            advanced.frequencies[3] = 2000;
            advanced.frequencyScale = 2.5F;
            advanced.filterSize = 16;
            advanced.focusCount = 1;
            advanced.focusPositions[0] = 0;
            advanced.highFrameRate = true;
            advanced.powerCount = 4;
            advanced.powers[0] = 40;
            advanced.powers[1] = 60;
            advanced.powers[2] = 80;
            advanced.powers[3] = 100;
            advanced.flowFrequencyCount = 4;
            advanced.flowFrequencies[0] = 2000;
            advanced.flowFrequencies[1] = 2500;
            advanced.flowFrequencies[2] = 3200;
            advanced.flowFrequencies[3] = 4000;
            advanced.flowGateSize = 8;
            advanced.flowScale = 2.5F;
            advanced.flowFocusCount = 1;
            advanced.flowFocusPositions[0] = 0;
            advanced.colorLevelCount = 3;
            advanced.colorLevels[0] = 255;
            advanced.colorLevels[1] = 128;
            advanced.colorLevels[2] = 64;
        } else {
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
            ProbeParams.ChannelSettings channel = this.channel;
            channel.mode = 1;
            channel.gainColumns = 1;
            channel.gainTable[0][0] = 40.0F;
            channel.gainTable[1][0] = 60.0F;
            channel.gainTable[2][0] = 80.0F;
            channel.gainTable[3][0] = 100.0F;
            channel.powerColumns = 1;
            channel.powerTable[0][0] = 40.0F;
            channel.powerTable[1][0] = 60.0F;
            channel.powerTable[2][0] = 80.0F;
            channel.powerTable[3][0] = 100.0F;
            channel.steerCount = 0;
            channel.steerAngles[0] = 0;
            channel.lowFrequency = 2.2F;
            channel.highFrequency = 3.6F;
            advanced = this.advanced;
            advanced.mode = 1;
            advanced.gainCount = 4;
            advanced.gains[0] = 40.0F;
            advanced.gains[1] = 60.0F;
            advanced.gains[2] = 80.0F;
            advanced.gains[3] = 100.0F;
            advanced.depthStep = 20;
            advanced.lineStep = 16;
            advanced.focusDepth = settings.frameSize * 2 / 5;
            advanced.gateSize = 16;
            advanced.windowSize = 48;
            advanced.frequencyCount = 4;
            advanced.frequencies[0] = 2000;
            advanced.frequencies[1] = 2500;
            advanced.frequencies[2] = 3200;
            advanced.frequencies[3] = 4000;
            advanced.frequencyScale = 2.5F;
            advanced.filterSize = 16;
            advanced.focusCount = 1;
            advanced.focusPositions[0] = 0;
            advanced.highFrameRate = true;
            advanced.powerCount = 4;
            advanced.powers[0] = 40;
            advanced.powers[1] = 60;
            advanced.powers[2] = 80;
            advanced.powers[3] = 100;
            advanced.flowFrequencyCount = 4;
            advanced.flowFrequencies[0] = 2000;
            advanced.flowFrequencies[1] = 2500;
            advanced.flowFrequencies[2] = 3200;
            advanced.flowFrequencies[3] = 4000;
            advanced.flowGateSize = 8;
            advanced.flowScale = 2.5F;
            advanced.flowFocusCount = 1;
            advanced.flowFocusPositions[0] = 0;
            advanced.colorLevelCount = 3;
            advanced.colorLevels[0] = 255;
            advanced.colorLevels[1] = 128;
            advanced.colorLevels[2] = 64;
        }

        advanced.flowEnabled = true;
        this.reset();
    }
}
