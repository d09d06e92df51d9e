package app.device.profile;

import app.util.format.FormatUtils;

public class SlDmDeviceProfile extends BaseProfile {

    private void applyProfileSettings() {
        this.settings.scale = 100000.0F;
        this.settings.angleRadians = Program.computeAngle(30.72F);
        this.settings.metric = true;
        this.settings.angleDegrees = 30.72F;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 502;
        this.settings.zoneCeilings[1] = 502;
        this.settings.zoneCeilings[2] = 502;
        this.settings.zoneCeilings[3] = 502;
        this.settings.zoneFloors[0] = 20;
        this.settings.zoneFloors[1] = 40;
        this.settings.zoneFloors[2] = 60;
        this.settings.zoneFloors[3] = 100;
        this.settings.waveTable = Buffers.CurveFactory.fromCoefficients(-0.1, 1.0, 0.8, 1.0);
        this.settings.period = 40000000.0F;
        this.settings.zoneDurations[0] = 2;
        this.settings.zoneDurations[1] = 4;
        this.settings.zoneDurations[2] = 6;
        this.settings.zoneDurations[3] = 10;
        this.channelSettings.modeA = 0;
        this.channelSettings.countA = 2;
        this.channelSettings.tableA[0][0] = 6.0F;
        this.channelSettings.tableA[0][1] = 15.0F;
        this.channelSettings.tableA[1][0] = 9.0F;
        this.channelSettings.tableA[1][1] = 20.0F;
        this.channelSettings.tableA[2][0] = 12.0F;
        this.channelSettings.tableA[2][1] = 25.0F;
        this.channelSettings.tableA[3][0] = 15.0F;
        this.channelSettings.tableA[3][1] = 30.0F;
        this.channelSettings.modeB = 2;
        this.channelSettings.tableB[0][0] = 4.0F;
        this.channelSettings.tableB[0][1] = 12.0F;
        this.channelSettings.tableB[1][0] = 9.0F;
        this.channelSettings.tableB[1][1] = 15.0F;
        this.channelSettings.tableB[2][0] = 9.0F;
        this.channelSettings.tableB[2][1] = 20.0F;
        this.channelSettings.tableB[3][0] = 12.0F;
        this.channelSettings.tableB[3][1] = 25.0F;
        this.channelSettings.limitLow = 8.0F;
        this.channelSettings.limitHigh = 12.0F;
        this.advancedSettings.modeIndex = 0;
        this.advancedSettings.stageCount = 4;
        this.advancedSettings.stageThresholds[0] = 6.0F;
        this.advancedSettings.stageThresholds[1] = 12.0F;
        this.advancedSettings.stageThresholds[2] = 20.0F;
        this.advancedSettings.stageThresholds[3] = 25.0F;
        this.advancedSettings.ratioLimit = 10;
        this.advancedSettings.windowSize = 16;
        this.advancedSettings.lineStep = this.settings.frameSize / 2;
        this.advancedSettings.passCount = 4;
        this.advancedSettings.freqsA[0] = 1250;
        this.advancedSettings.freqsA[1] = 2000;
        this.advancedSettings.freqsA[2] = 3200;
        this.advancedSettings.freqsA[3] = 4000;
        this.advancedSettings.scaleFactor = 6.6666665F;
        this.advancedSettings.gainWindow = 16;
        this.advancedSettings.gainMode = 3;
        this.advancedSettings.offsetsA[0] = 0;
        this.advancedSettings.offsetsA[1] = 7;
        this.advancedSettings.offsetsA[2] = -7;
        this.advancedSettings.enableFlag = true;
        this.advancedSettings.depthLevel = 4;
        this.advancedSettings.thresholdsB[0] = 6;
        this.advancedSettings.thresholdsB[1] = 12;
        this.advancedSettings.thresholdsB[2] = 20;
        this.advancedSettings.thresholdsB[3] = 25;
        this.advancedSettings.depthLevelB = 4;
        this.advancedSettings.freqsB[0] = 1250;
        this.advancedSettings.freqsB[1] = 2000;
        this.advancedSettings.freqsB[2] = 3200;
        this.advancedSettings.freqsB[3] = 4000;
        this.advancedSettings.historySize = 8;
        this.advancedSettings.scaleB = 6.6666665F;
        this.advancedSettings.modeB = 3;
        this.advancedSettings.offsetsB[0] = 0;
        this.advancedSettings.offsetsB[1] = 12;
        this.advancedSettings.offsetsB[2] = -12;
        this.advancedSettings.stageB = 3;
        this.advancedSettings.levelsA[0] = 255;
        this.advancedSettings.levelsA[1] = 128;
        this.advancedSettings.levelsA[2] = 64;
        this.advancedSettings.trackingEnabled = true;
    }

    public SlDmDeviceProfile(String str){
        super(str);
        if (!str.startsWith("SL-5V ") && !str.startsWith("DM-1L ")) return;
        if (str.startsWith("SL-5V ")) {
            setLabel("WLP");
        }else if (str.startsWith("DM-1L")) {
            setLabel("DMA");
        }
        applyProfileSettings();
        setupDefaults();
        super.applyDefaults();
        setWidth(40);
        setEnabled(true);
        PreferenceStore store = PreferenceStore.getInstance(null);
        primaryValue = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, store, labelPrimary());
        secondaryValue = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, store, labelSecondary());
        tertiaryValue = store.getInt(labelTertiary(), settings.maxPower / 2);
    }

    public Filter createFilter(int slot) {
        float[] levels = new float[4];
        for (int i = 0; i < 4; ++i) {
            levels[i] = getSlotValue(i);
        }
        return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, slot < 2 ? 0.24F / 2.0F : 0.24F, 0.122173056F, levels);
    }

    @Override
    public Session createSession() {
        var session = new FrameParser();
        session.sourceOne = createFilter(2);
        session.sourceTwo = createFilter(0);
        session.buffer = createBuffer();
        session.radioSettings = createRadioSettings();
        session.reorder = new ImageReorder();
        session.owner = this;
        session.startIndex = 0;
        return session;
    }

    @Override
    public SignalBuffer createRadioSettings() {
        var buffer = new SignalBuffer();
        buffer.offset = 2;
        return buffer;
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
    public Program.Settings getRateConfig(int rate) {
        settings.angleDegrees = rate == 0 ? 15.36F : 30.72F;
        settings.angleRadians = Program.computeAngle(settings.angleDegrees);
        return this.settings;
    }
}
