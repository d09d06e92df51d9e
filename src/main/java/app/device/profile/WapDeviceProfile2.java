package app.device.profile;

public class WapDeviceProfile2 extends  PaoScan{

    public WapDeviceProfile2(String deviceName) {
        super(deviceName);
        if (!deviceName.startsWith("SX-8CTA ") && !deviceName.startsWith("KX-1CTA ") && !deviceName.startsWith("UX-1CA ")) return;
        setLabel("WAP");
        settings.scale = 45.0F;
        settings.angleRadians = 0.8709193F;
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
        settings.waveTable = Buffers.CurveFactory.preset(4);
        settings.period = 40000000.0F;
        settings.zoneDurations[0] = 9;
        settings.zoneDurations[1] = 16;
        settings.zoneDurations[2] = 22;
        settings.zoneDurations[3] = 31;
        channelSettings.modeA = 1;
        channelSettings.countA = 1;
        channelSettings.tableA[0][0] = 40.0F;
        channelSettings.tableA[1][0] = 60.0F;
        channelSettings.tableA[2][0] = 80.0F;
        channelSettings.tableA[3][0] = 100.0F;
        channelSettings.modeB = 1;
        channelSettings.tableB[0][0] = 40.0F;
        channelSettings.tableB[1][0] = 60.0F;
        channelSettings.tableB[2][0] = 80.0F;
        channelSettings.tableB[3][0] = 100.0F;
        channelSettings.stageCount = 3;
        channelSettings.offsets[0] = 0;
        channelSettings.offsets[1] = -7;
        channelSettings.offsets[2] = 7;
        channelSettings.limitLow = 3.2F;
        channelSettings.limitHigh = 5.0F;
        advancedSettings.modeIndex = 1;
        advancedSettings.stageCount = 4;
        advancedSettings.stageThresholds[0] = 40.0F;
        advancedSettings.stageThresholds[1] = 60.0F;
        advancedSettings.stageThresholds[2] = 80.0F;
        advancedSettings.stageThresholds[3] = 100.0F;
        advancedSettings.ratioLimit = 20;
        advancedSettings.windowSize = 16;
        advancedSettings.lineStep = settings.frameSize * 2 / 5;
        advancedSettings.lineCount = 16;
        advancedSettings.sampleLimit = 64;
        advancedSettings.passCount = 4;
        advancedSettings.freqsA[0] = 1250;
        advancedSettings.freqsA[1] = 1600;
        advancedSettings.freqsA[2] = 2000;
        advancedSettings.freqsA[3] = 2500;
        advancedSettings.scaleFactor = 2.5F;
        advancedSettings.gainWindow = 16;
        advancedSettings.gainMode = 1;
        advancedSettings.offsetsA[0] = 0;
        advancedSettings.enableFlag = false;
        advancedSettings.depthLevel = 4;
        advancedSettings.thresholdsB[0] = 40;
        advancedSettings.thresholdsB[1] = 60;
        advancedSettings.thresholdsB[2] = 80;
        advancedSettings.thresholdsB[3] = 100;
        advancedSettings.depthLevelB = 4;
        advancedSettings.freqsB[0] = 1250;
        advancedSettings.freqsB[1] = 1600;
        advancedSettings.freqsB[2] = 2000;
        advancedSettings.freqsB[3] = 2500;
        advancedSettings.historySize = 8;
        advancedSettings.scaleB = 2.5F;
        advancedSettings.modeB = 1;
        advancedSettings.offsetsB[0] = 0;
        advancedSettings.stageB = 3;
        advancedSettings.levelsA[0] = 255;
        advancedSettings.levelsA[1] = 128;
        advancedSettings.levelsA[2] = 64;
        advancedSettings.trackingEnabled = false;
        this.setupDefaults();
        this.applyDefaults();
    }

    @Override
    public Program.Settings getRateConfig(int i) {
        if (highRate){
            this.settings.scale = 0.0F;
            this.settings.angleRadians = 1.186824F;
            this.settings.metric = false;
            this.settings.maxPower = 128;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            this.settings.zoneFloors[0] = 90;
            this.settings.zoneFloors[1] = 120;
            this.settings.zoneFloors[2] = 140;
            this.settings.zoneFloors[3] = 160;
            this.settings.period = 40000000.0F;
            this.settings.zoneDurations[0] = 9;
            this.settings.zoneDurations[1] = 12;
            this.settings.zoneDurations[2] = 14;
            this.settings.zoneDurations[3] = 16;
        }
        return this.settings;
    }

    @Override
    public void setPaoOn(boolean on) {
        highRate = on;
        if (!on){
            this.settings.scale = 45.0F;
            this.settings.angleRadians = 0.8709193F;
            this.settings.metric = false;
            this.settings.maxPower = 160;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            this.settings.zoneFloors[0] = 90;
            this.settings.zoneFloors[1] = 160;
            this.settings.zoneFloors[2] = 220;
            this.settings.zoneFloors[3] = 305;
            this.settings.waveTable = Buffers.CurveFactory.preset(4);
            this.settings.period = 40000000.0F;
            this.settings.zoneDurations[0] = 9;
            this.settings.zoneDurations[1] = 16;
            this.settings.zoneDurations[2] = 22;
            this.settings.zoneDurations[3] = 31;
            this.channelSettings.modeA = 1;
            this.channelSettings.countA = 1;
            this.channelSettings.tableA[0][0] = 40.0F;
            this.channelSettings.tableA[1][0] = 60.0F;
            this.channelSettings.tableA[2][0] = 80.0F;
            this.channelSettings.tableA[3][0] = 100.0F;
            this.channelSettings.modeB = 1;
            this.channelSettings.tableB[0][0] = 40.0F;
            this.channelSettings.tableB[1][0] = 60.0F;
            this.channelSettings.tableB[2][0] = 80.0F;
            this.channelSettings.tableB[3][0] = 100.0F;
            this.channelSettings.stageCount = 3;
            this.channelSettings.offsets[0] = 0;
            this.channelSettings.offsets[1] = -7;
            this.channelSettings.offsets[2] = 7;
            this.channelSettings.limitLow = 3.2F;
            this.channelSettings.limitHigh = 5.0F;
            this.advancedSettings.modeIndex = 1;
            this.advancedSettings.stageCount = 4;
            this.advancedSettings.stageThresholds[0] = 40.0F;
            this.advancedSettings.stageThresholds[1] = 60.0F;
            this.advancedSettings.stageThresholds[2] = 80.0F;
            this.advancedSettings.stageThresholds[3] = 100.0F;
            this.advancedSettings.ratioLimit = 20;
            this.advancedSettings.windowSize = 16;
            this.advancedSettings.lineStep = this.settings.frameSize * 2 / 5;
            this.advancedSettings.lineCount = 16;
            this.advancedSettings.sampleLimit = 64;
            this.advancedSettings.passCount = 4;
            this.advancedSettings.freqsA[0] = 1250;
            this.advancedSettings.freqsA[1] = 1600;
            this.advancedSettings.freqsA[2] = 2000;
            this.advancedSettings.freqsA[3] = 2500;
            this.advancedSettings.scaleFactor = 2.5F;
            this.advancedSettings.gainWindow = 16;
            this.advancedSettings.gainMode = 1;
            this.advancedSettings.offsetsA[0] = 0;
            this.advancedSettings.enableFlag = false;
            this.advancedSettings.depthLevel = 4;
            this.advancedSettings.thresholdsB[0] = 40;
            this.advancedSettings.thresholdsB[1] = 60;
            this.advancedSettings.thresholdsB[2] = 80;
            this.advancedSettings.thresholdsB[3] = 100;
            this.advancedSettings.depthLevelB = 4;
            this.advancedSettings.freqsB[0] = 1250;
            this.advancedSettings.freqsB[1] = 1600;
            this.advancedSettings.freqsB[2] = 2000;
            this.advancedSettings.freqsB[3] = 2500;
            this.advancedSettings.historySize = 8;
            this.advancedSettings.scaleB = 2.5F;
            this.advancedSettings.modeB = 1;
            this.advancedSettings.offsetsB[0] = 0;
            this.advancedSettings.stageB = 3;
            this.advancedSettings.levelsA[0] = 255;
            this.advancedSettings.levelsA[1] = 128;
            this.advancedSettings.levelsA[2] = 64;
            this.advancedSettings.trackingEnabled = false;
        }else {
            this.settings.scale = 0.0F;
            this.settings.angleRadians = 1.1868238F;
            this.settings.metric = false;
            this.settings.maxPower = 128;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            this.settings.zoneFloors[0] = 90;
            this.settings.zoneFloors[1] = 120;
            this.settings.zoneFloors[2] = 140;
            this.settings.zoneFloors[3] = 160;
            this.settings.waveTable = Buffers.CurveFactory.preset(4);
            this.settings.period = 40000000.0F;
            this.settings.zoneDurations[0] = 9;
            this.settings.zoneDurations[1] = 12;
            this.settings.zoneDurations[2] = 14;
            this.settings.zoneDurations[3] = 16;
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
            this.channelSettings.stageCount = 3;
            this.channelSettings.offsets[0] = 0;
            this.channelSettings.offsets[1] = -7;
            this.channelSettings.offsets[2] = 7;
            this.channelSettings.limitLow = 2.5F;
            this.channelSettings.limitHigh = 5.0F;
            this.advancedSettings.modeIndex = 1;
            this.advancedSettings.stageCount = 4;
            this.advancedSettings.stageThresholds[0] = 50.0F;
            this.advancedSettings.stageThresholds[1] = 50.0F;
            this.advancedSettings.stageThresholds[2] = 80.0F;
            this.advancedSettings.stageThresholds[3] = 80.0F;
            this.advancedSettings.ratioLimit = 20;
            this.advancedSettings.windowSize = 16;
            this.advancedSettings.lineStep = this.settings.frameSize * 2 / 5;
            this.advancedSettings.lineCount = 16;
            this.advancedSettings.sampleLimit = 64;
            this.advancedSettings.passCount = 4;
            this.advancedSettings.freqsA[0] = 2500;
            this.advancedSettings.freqsA[1] = 3200;
            this.advancedSettings.freqsA[2] = 4000;
            this.advancedSettings.freqsA[3] = 5000;
            this.advancedSettings.scaleFactor = 2.5F;
            this.advancedSettings.gainWindow = 16;
            this.advancedSettings.gainMode = 1;
            this.advancedSettings.offsetsA[0] = 0;
            this.advancedSettings.enableFlag = false;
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
            this.advancedSettings.trackingEnabled = false;
        }
        this.applyDefaults();
    }

    @Override
    public boolean isHighRate() {
        if (this.highRate){
            return true;
        }
        return false;
    }

    @Override
    public Filter createFilter() {
        if (highRate){
            return null;
        }
        float[] levels = new float[4];
        for (int i = 0; i < 4; ++i) {
            levels[i] = getSlotValue(i);
        }
        Filter filter = new Filter();
        filter.configurePrecise(settings.maxPower, settings.frameSize, 45.0, 0.8709192967451703, 0.12217304763960307, levels);
        return filter;
    }

    @Override
    public SignalBuffer createRadioSettings() {
        if (highRate){
            var buffer = new SignalBuffer();
            buffer.offset = 2;
            buffer.channels = 3;
            buffer.height = 1;
            buffer.configure(true, 48);
            return buffer;
        }
        var buffer = new SignalBuffer();
        buffer.offset = 2;
        buffer.channels = 2;
        return buffer;
    }

    public WapDeviceProfile2() {}

    @Override
    public ImageReorder createPolicy() {
        return null;
    }

    @Override
    public int getMode() {
        if (highRate){
            return 0;
        }
        return 1;
    }

    @Override
    public BaseProfile copy() {
        var profile = new WapDeviceProfile2(this.name);
        profile.setPaoOn(this.highRate);
        return profile;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean supportsHalfDuplex() {
        return true;
    }

    @Override
    public void applyDefaults() {
        super.applyDefaults();
        setWidth(40);
        setEnabled(false);
    }
}
