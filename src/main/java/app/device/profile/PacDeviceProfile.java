package app.device.profile;

public class PacDeviceProfile extends BaseProfile {

    private void applyProfileSettings() {
        this.settings.scale = 0.0F;
        this.settings.angleRadians = 1.3962634F;
        this.settings.metric = false;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 90;
        this.settings.zoneFloors[1] = 130;
        this.settings.zoneFloors[2] = 160;
        this.settings.zoneFloors[3] = 190;
        this.settings.waveTable = Buffers.CurveFactory.preset(4);
        this.settings.period = 40000000.0F;
        this.settings.zoneDurations[0] = 9;
        this.settings.zoneDurations[1] = 13;
        this.settings.zoneDurations[2] = 16;
        this.settings.zoneDurations[3] = 19;
        this.channelSettings.modeA = 1;
        this.channelSettings.countA = 1;
        this.channelSettings.tableA[0][0] = 50.0F;
        this.channelSettings.tableA[1][0] = 50.0F;
        this.channelSettings.tableA[2][0] = 80.0F;
        this.channelSettings.tableA[3][0] = 80.0F;
        this.channelSettings.modeB = 1;
        this.channelSettings.tableB[0][0] = 50.0F;
        this.channelSettings.tableB[1][0] = 50.0F;
        this.channelSettings.tableB[2][0] = 80.0F;
        this.channelSettings.tableB[3][0] = 80.0F;
        this.channelSettings.stageCount = 1;
        this.channelSettings.offsets[0] = 0;
        this.channelSettings.limitLow = 2.2F;
        this.channelSettings.limitHigh = 3.6F;
        this.advancedSettings.modeIndex = 1;
        this.advancedSettings.stageCount = 4;
        this.advancedSettings.stageThresholds[0] = 50.0F;
        this.advancedSettings.stageThresholds[1] = 50.0F;
        this.advancedSettings.stageThresholds[2] = 80.0F;
        this.advancedSettings.stageThresholds[3] = 80.0F;
        this.advancedSettings.ratioLimit = 10;
        this.advancedSettings.windowSize = 16;
        this.advancedSettings.lineStep = this.settings.frameSize / 3;
        this.advancedSettings.lineCount = 16;
        this.advancedSettings.sampleLimit = 54;
        this.advancedSettings.passCount = 4;
        this.advancedSettings.freqsA[0] = 2000;
        this.advancedSettings.freqsA[1] = 2500;
        this.advancedSettings.freqsA[2] = 3200;
        this.advancedSettings.freqsA[3] = 4000;
        this.advancedSettings.scaleFactor = 2.5F;
        this.advancedSettings.gainWindow = 16;
        this.advancedSettings.gainMode = 1;
        this.advancedSettings.offsetsA[0] = 0;
        this.advancedSettings.enableFlag = true;
        this.advancedSettings.depthLevel = 4;
        this.advancedSettings.thresholdsB[0] = 50;
        this.advancedSettings.thresholdsB[1] = 50;
        this.advancedSettings.thresholdsB[2] = 80;
        this.advancedSettings.thresholdsB[3] = 80;
        this.advancedSettings.depthLevelB = 4;
        this.advancedSettings.freqsB[0] = 2000;
        this.advancedSettings.freqsB[1] = 2500;
        this.advancedSettings.freqsB[2] = 3200;
        this.advancedSettings.freqsB[3] = 4000;
        this.advancedSettings.historySize = 8;
        this.advancedSettings.scaleB = 2.5F;
        this.advancedSettings.modeB = 1;
        this.advancedSettings.offsetsB[0] = 0;
        this.advancedSettings.stageB = 3;
        this.advancedSettings.levelsA[0] = 255;
        this.advancedSettings.levelsA[1] = 128;
        this.advancedSettings.levelsA[2] = 64;
        this.advancedSettings.trackingEnabled = true;
    }
    public PacDeviceProfile(String name){
        super(name);
        if (!name.startsWith("PA-2C ")) return;
        setLabel("PAC");
        applyProfileSettings();
        setupDefaults();
        super.applyDefaults();
        setWidth(40);
        setEnabled(true);
        PreferenceStore store = PreferenceStore.getInstance(null);
        primaryValue = store.getInt(labelPrimary(), (settings.maxPower / 2) - (advancedSettings.sampleLimit / 2) - 1);
        secondaryValue = store.getInt(labelSecondary(), (settings.maxPower / 2) + (advancedSettings.sampleLimit / 2) - 1);
        tertiaryValue = store.getInt(labelTertiary(), settings.maxPower / 2);
    }
    @Override
    public SignalBuffer createRadioSettings() {
        var buffer = new SignalBuffer();
        buffer.offset = 2;
        buffer.channels = 3;
        buffer.height = 1;
        buffer.configure(true, 48);
        return buffer;
    }

    @Override
    public FrameDecoder createBuffer() {
        return new FrameDecoder(this.settings.maxPower, 32);
    }

    @Override
    public boolean isWideband() {
        return true;
    }

    @Override
    public boolean supportsHalfDuplex() {
        return true;
    }

    @Override
    public int getMode() {
        return 0;
    }
}
