package app.device.profile;

import app.util.format.FormatUtils;

public class WapDeviceProfile extends BaseProfile {
    public WapDeviceProfile(String productName) {
        super(productName);
        this.setModel("WAP");
        Program.Settings gain = this.settings;
        gain.scale = 60.0F;
        gain.angleRadians = 1.0471976F;
        gain.metric = false;
        gain.maxPower = 160;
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
        gain.period = 4.0E7F;
        gain.zoneDurations[0] = 9;
        gain.zoneDurations[1] = 16;
        gain.zoneDurations[2] = 22;
        gain.zoneDurations[3] = 31;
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
        channel.steerAngles[1] = -7;
        channel.steerAngles[2] = 7;
        channel.lowFrequency = 3.2F;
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
        advanced.focusDepth = gain.frameSize * 2 / 5;
        advanced.gateSize = 16;
        advanced.windowSize = 64;
        advanced.frequencyCount = 4;
        advanced.frequencies[0] = 1000;
        advanced.frequencies[1] = 1250;
        advanced.frequencies[2] = 2000;
        advanced.frequencies[3] = 2500;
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
    public ImageReorder createSettings() {
        ImageReorder reorder = new ImageReorder();
        reorder.blockSize = this.settings.frameSize;
        reorder.rowSize = reorder.blockSize / 2;
        reorder.flipEnabled = true;
        reorder.cropEnabled = true;
        reorder.halfIndices = false;
        return reorder;
    }

    @Override
    public SignalBuffer createCameraParams() {
        SignalBuffer params = new SignalBuffer();
        params.offset = 2;
        return params;
    }

    @Override
    public FrameFilter createLensModel() {
        float[] gains = new float[4];

        for(int index = 0; index < 4; ++index) {
            gains[index] = this.getGainAt(index);
        }

        int maxPower = this.settings.maxPower;
        int frameSize = this.settings.frameSize;
        FrameFilter filter = new FrameFilter();
        filter.configurePrecise(maxPower, frameSize, 60.0D, 1.0471975511965976D, 0.12217304763960307D, gains);
        return filter;
    }

    @Override
    public int getModeCount() {
        return 2;
    }

    @Override
    public boolean supportsScan() {
        return true;
    }

    @Override
    public boolean supportsZoom() {
        return true;
    }

    @Override
    public boolean supportsPreview() {
        return true;
    }

    @Override
    public FrameDecoder createSensorView() {
        return new FrameBuffer(this.settings.maxPower, 32);
    }
}
