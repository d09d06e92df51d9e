package app.device.profile;

import app.util.format.FormatUtils;

public class UscDeviceProfile extends BaseProfile {
    public UscDeviceProfile(String productName) {
        super(productName);
        this.setModel("USC");
        Program.Settings settings = this.settings;
        settings.scale = 60.0F;
        settings.angleRadians = 1.0471976F;
        settings.metric = false;
        settings.maxPower = 160;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 160;
        settings.zoneFloors[2] = 220;
        settings.zoneFloors[3] = 305;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 4.0E7F;
        settings.zoneDurations[0] = 9;
        settings.zoneDurations[1] = 16;
        settings.zoneDurations[2] = 22;
        settings.zoneDurations[3] = 31;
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
        channel.steerCount = 3;
        channel.steerAngles[0] = 0;
        channel.steerAngles[1] = 7;
        channel.steerAngles[2] = -7;
        channel.lowFrequency = 3.2F;
        channel.highFrequency = 5.0F;
        BaseProfile.AdvancedSettings advanced = this.advanced;
        advanced.mode = 1;
        advanced.gainCount = 4;
        advanced.gains[0] = 40.0F;
        advanced.gains[1] = 60.0F;
        advanced.gains[2] = 80.0F;
        advanced.gains[3] = 100.0F;
        advanced.depthStep = 10;
        advanced.lineStep = 16;
        advanced.focusDepth = settings.frameSize / 3;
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
        advanced.highFrameRate = false;
        advanced.powerCount = 4;
        advanced.powers[0] = 40;
        advanced.powers[1] = 60;
        advanced.powers[2] = 80;
        advanced.powers[3] = 100;
        advanced.flowFrequencyCount = 4;
        advanced.flowFrequencies[0] = 1250;
        advanced.flowFrequencies[1] = 1600;
        advanced.flowFrequencies[2] = 2000;
        advanced.flowFrequencies[3] = 2500;
        advanced.flowGateSize = 8;
        advanced.flowScale = 2.5F;
        advanced.flowFocusCount = 1;
        advanced.flowFocusPositions[0] = 0;
        advanced.colorLevelCount = 3;
        advanced.colorLevels[0] = 255;
        advanced.colorLevels[1] = 128;
        advanced.colorLevels[2] = 64;
        advanced.flowEnabled = false;
        this.resetDefaults();
        super.reset();
        this.setRange(40);
        this.setAutoGain(false);
        PreferenceStore preferences = PreferenceStore.getInstance(null);
        String key = this.getLowKey();
        this.lowFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, preferences, key);
        key = this.getHighKey();
        this.highFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, preferences, key);
        this.channelCount = preferences.getInt(this.getPrefKey(), this.settings.maxPower / 2);
    }

    @Override
    public SignalBuffer createCameraParams() {
        SignalBuffer params = new SignalBuffer();
        params.smoothed = false;
        params.offset = 2;
        return params;
    }

    @Override
    public int getModeCount() {
        return 2;
    }

    @Override
    public boolean supportsZoom() {
        return true;
    }

    @Override
    public FrameDecoder createSensorView() {
        return new FrameDecoder(this.settings.maxPower, 32);
    }
}
