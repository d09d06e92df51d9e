package app.device.profile;

import app.util.format.FormatUtils;

public class WxpProfile extends BaseProfile {

    public WxpProfile(String name) {
        super(name);

        setModelCode("WXP");
        settings.scale = 60;
        settings.angleRadians = 1.04719758033752441406f;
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
        settings.waveTable = CurveFactory.fromInt(4);
        settings.period = 4e7f;
        settings.zoneDurations[0] = 9;
        settings.zoneDurations[1] = 16;
        settings.zoneDurations[2] = 22;
        settings.zoneDurations[3] = 31;
        channel.mode = 1;
        channel.levelCount = 1;
        channel.levels[0][0] = 40;
        channel.levels[1][0] = 60;
        channel.levels[2][0] = 80;
        channel.levels[3][0] = 100;
        channel.altLevelCount = 1;
        channel.altLevels[0][0] = 40;
        channel.altLevels[1][0] = 60;
        channel.altLevels[2][0] = 80;
        channel.altLevels[3][0] = 100;
        channel.offsetCount = 3;
        channel.offsets[0] = 0;
        channel.offsets[1] = -7;
        channel.offsets[2] = 7;
        channel.lowScale = 3.2f;
        channel.highScale = 5;
        advanced.mode = 1;
        advanced.levelCount = 4;
        advanced.levels[0] = 40;
        advanced.levels[1] = 60;
        advanced.levels[2] = 80;
        advanced.levels[3] = 100;
        advanced.step = 20;
        advanced.segmentSize = 16;
        advanced.lineCount = settings.frameSize * 2 / 5;
        advanced.minLine = 16;
        advanced.maxLine = 80;
        advanced.rateCount = 4;
        advanced.rates[0] = 1000;
        advanced.rates[1] = 1250;
        advanced.rates[2] = 1600;
        advanced.rates[3] = 2000;
        advanced.rateScale = 2.50000000000000000000f;
        advanced.sampleCount = 16;
        advanced.offsetCount = 1;
        advanced.offsets[0] = 0;
        advanced.offsetsEnabled = false;
        advanced.altLevelCount = 4;
        advanced.altLevels[0] = 40;
        advanced.altLevels[1] = 60;
        advanced.altLevels[2] = 80;
        advanced.altLevels[3] = 100;
        advanced.altRateCount = 4;
        advanced.altRates[0] = 1250;
        advanced.altRates[1] = 1600;
        advanced.altRates[2] = 2000;
        advanced.altRates[3] = 2500;
        advanced.altSampleCount = 8;
        advanced.altRateScale = 2.50000000000000000000f;
        advanced.altOffsetCount = 1;
        advanced.altOffsets[0] = 0;
        advanced.intensityCount = 3;
        advanced.intensities[0] = 255;
        advanced.intensities[1] = 128;
        advanced.intensities[2] = 64;
        advanced.altOffsetsEnabled = false;
        applySettings();

        super.setupDefaults();
        setThreshold(40);
        setOptionEnabled(false);

        PreferenceStore settings = PreferenceStore.getInstance(null);
        labelLow = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, settings, labelLowKey());
        labelHigh = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, settings, labelHighKey());
        prefValue = settings.getInt(prefValueKey(), this.settings.maxPower / 2);
    }

    @Override
    public boolean hasAuxiliaryFeatures() {
        return true;
    }

    @Override
    public int getStepCount() {
        return 2;
    }

    @Override
    public boolean hasExtendedFeatures() {
        return true;
    }

    @Override
    public boolean hasAdvancedFeatures() {
        return true;
    }

    @Override
    public Session createNetwork() {
        BModeState session = (BModeState) super.createNetwork();
        session.profile = this;
        UdpFrameReceiver udp = new UdpFrameReceiver(session);
        udp.frameAssembler = new FrameBuffer2();
        // the assembler keeps a reference back to its receiver
        udp.frameAssembler.owner = udp;
        session.attachReceiver(udp);
        session.setPowerLevel(settings.maxPower / 2);
        return session;
    }

    @Override
    public SignalBuffer createOptions() {
        SignalBuffer options = new SignalBuffer();
        options.offset = 2;
        return options;
    }

    @Override
    public FrameDecoder createRenderer() {
        return new FrameBuffer(settings.maxPower, 32);
    }

    @Override
    public ImageReorder createImageReorder() {
        ImageReorder imager = new ImageReorder();
        imager.rowSize = (imager.blockSize = settings.frameSize) / 2;
        imager.flipEnabled = true;
        imager.cropEnabled = true;
        imager.halfIndices = false;
        return imager;
    }

    @Override
    public FrameFilter createProjection() {
        float[] gains = new float[4];
        for (int i = 0; i < 4; ++i) {
            gains[i] = getGain(i);
        }
        FrameFilter projection = new FrameFilter();
        projection.configurePrecise(settings.maxPower, settings.frameSize,
                60.0, 1.0471975511965976,
                0.12217304763960307,
                gains);
        return projection;
    }
}
