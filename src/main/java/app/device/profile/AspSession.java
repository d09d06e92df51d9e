package app.device.profile;

import app.util.format.FormatUtils;

/**
 * Профиль датчика ASP.
 */
public class AspSession extends BaseProfile {


    public AspSession(String deviceName) {
        super(deviceName);

        setName("ASP");
        this.settings.scale = 20.000000F;
        this.settings.angleRadians = 1.7435839F;
        this.settings.metric = false;
        this.settings.maxPower = 160;
        this.settings.frameSize = 512;

        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;

        this.settings.zoneFloors[0] = 90;
        this.settings.zoneFloors[1] = 140;
        this.settings.zoneFloors[2] = 160;
        this.settings.zoneFloors[3] = 180;

        this.settings.waveTable = Buffers.CurveFactory.create(4);
        this.settings.period = 4E07F;

        this.settings.zoneDurations[0] = 9;
        this.settings.zoneDurations[1] = 14;
        this.settings.zoneDurations[2] = 16;
        this.settings.zoneDurations[3] = 18;

        this.channelSettings.channelCount = 1;
        this.channelSettings.sampleDivider = 1;

        this.channelSettings.depthTable[0][0] = 20.000000F;
        this.channelSettings.depthTable[1][0] = 40.000000F;
        this.channelSettings.depthTable[2][0] = 60.000000F;
        this.channelSettings.depthTable[3][0] = 80.000000F;

        this.channelSettings.countA = 1;

        this.channelSettings.gainTable[0][0] = 20.000000F;
        this.channelSettings.gainTable[1][0] = 40.000000F;
        this.channelSettings.gainTable[2][0] = 60.000000F;
        this.channelSettings.gainTable[3][0] = 80.000000F;

        this.channelSettings.flag = 1;
        this.channelSettings.offsets[0] = 0;

        this.channelSettings.minDepth = 3.5F;
        this.channelSettings.maxDepth = 5.0F;


        this.advanced.modeA = 1;
        this.advanced.divisorA = 4;

        this.advanced.rates[0] = 40.000000F;
        this.advanced.rates[1] = 60.000000F;
        this.advanced.rates[2] = 80.000000F;
        this.advanced.rates[3] = 100.000000F;

        this.advanced.countB = 10;

        this.advanced.bitsA = 16;
        this.advanced.gainA = this.settings.frameSize / 3;

        this.advanced.limitA = 16;
        this.advanced.stepA = 64;
        this.advanced.shiftA = 4;

        this.advanced.frequencies[0] = 1000;
        this.advanced.frequencies[1] = 1250;
        this.advanced.frequencies[2] = 1600;
        this.advanced.frequencies[3] = 2000;

        this.advanced.ratioA = 2.5F;
        this.advanced.countC = 16;

        this.advanced.flagB = 1;
        this.advanced.pattern[0] = 0;
        this.advanced.enabledB = false;
        this.advanced.stepB = 4;

        this.advanced.thresholds[0] = 40;
        this.advanced.thresholds[1] = 60;
        this.advanced.thresholds[2] = 80;
        this.advanced.thresholds[3] = 100;

        this.advanced.stepC = 4;

        this.advanced.bands[0] = 1250;
        this.advanced.bands[1] = 1600;
        this.advanced.bands[2] = 2000;
        this.advanced.bands[3] = 2500;

        this.advanced.stepD = 8;

        this.advanced.ratioB = 2.5F;
        this.advanced.countD = 1;

        this.advanced.patternB[0] = 0;

        this.advanced.stepE = 3;

        this.advanced.codes[0] = 255;
        this.advanced.codes[1] = 128;
        this.advanced.codes[2] = 64;

        this.advanced.enabledC = false;

        this.initSettings();
        super.initDefaults();
        setRange(40);
        setActive(false);


        PreferenceStore store = PreferenceStore.getInstance(null);


        lowLabel = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, store, this.getLowerLabel());
        highLabel = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, store, this.getUpperLabel());
        this.storedValue = store.getInt(this.getKey(), (this.settings.maxPower / 2));

    }

    /**
     * Создать параметры перестановки изображения: blockSize = frameSize, rowSize = blockSize / 2.
     */
    @Override
    public ImageReorder createOverlay() {
        ImageReorder reorder = new ImageReorder();
        reorder.blockSize = settings.frameSize;
        reorder.rowSize = reorder.blockSize /2;
        reorder.flipEnabled = true;
        reorder.cropEnabled = true;
        return reorder;
    }

    /**
     * Создать сессию с UDP-соединением.
     */
    @Override
    public Session createSnapshot() {
        DeviceSession desession1 = (DeviceSession) super.createSnapshot();
        desession1.device = this;
        UdpFrameReceiver ipcon1 = new UdpFrameReceiver(desession1);
        ipcon1.frameAssembler = new FrameBuffer2();
        ipcon1.frameAssembler.listener = ipcon1;
        UdpFrameReceiver.host = "203.0.113.1";
        desession1.setLink(ipcon1);
        desession1.setBufferSize(this.settings.maxPower / 2);
        return desession1;
    }

    @Override
    public boolean supportsColorMode() {
        return false;
    }

    @Override
    public boolean isActive3() {
        return true;
    }

    @Override
    public boolean supportsPwMode() {
        return false;
    }

    @Override
    public boolean supportsCwMode() {
        return false;
    }

    @Override
    public boolean isSingleLink() {
        return true;
    }

    /**
     * Создать буфер кадров.
     */
    @Override
    public FrameDecoder createBuffer() {
        return new FrameBuffer(settings.maxPower, 32);
    }

}
