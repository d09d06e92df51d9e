package app.device.profile;

public class WspCameraMode extends FrameSettings {
    public WspCameraMode(String spec) {
        super(spec);
        this.setModel("WSP");
        this.gain.scale = 60.0F;
        this.gain.angleRadians = 1.0471976F;
        this.gain.metric = false;
        this.gain.maxPower = 160;
        this.gain.frameSize = 512;
        this.gain.zoneCeilings[0] = 512;
        this.gain.zoneCeilings[1] = 512;
        this.gain.zoneCeilings[2] = 512;
        this.gain.zoneCeilings[3] = 512;
        this.gain.zoneFloors[0] = 90;
        this.gain.zoneFloors[1] = 130;
        this.gain.zoneFloors[2] = 160;
        this.gain.zoneFloors[3] = 200;
        this.gain.waveTable = CurveFactory.fromValues(-0.12D, 1.0D, 0.4D, 1.8D);
        this.gain.period = 5.0E7F;
        this.gain.zoneDurations[0] = 11;
        this.gain.zoneDurations[1] = 16;
        this.gain.zoneDurations[2] = 20;
        this.gain.zoneDurations[3] = 25;
        this.exposure.zoneCount = 3;
        this.exposure.ceilingTable[0][0] = 20.0F;
        this.exposure.ceilingTable[0][1] = 40.0F;
        this.exposure.ceilingTable[0][2] = 60.0F;
        this.exposure.ceilingTable[1][0] = 30.0F;
        this.exposure.ceilingTable[1][1] = 50.0F;
        this.exposure.ceilingTable[1][2] = 70.0F;
        this.exposure.ceilingTable[2][0] = 30.0F;
        this.exposure.ceilingTable[2][1] = 50.0F;
        this.exposure.ceilingTable[2][2] = 80.0F;
        this.exposure.ceilingTable[3][0] = 30.0F;
        this.exposure.ceilingTable[3][1] = 60.0F;
        this.exposure.ceilingTable[3][2] = 100.0F;
        this.exposure.ceilingCount = 2;
        this.exposure.floorTable[0][0] = 30.0F;
        this.exposure.floorTable[0][1] = 50.0F;
        this.exposure.floorTable[1][0] = 30.0F;
        this.exposure.floorTable[1][1] = 70.0F;
        this.exposure.floorTable[2][0] = 40.0F;
        this.exposure.floorTable[2][1] = 80.0F;
        this.exposure.floorTable[3][0] = 50.0F;
        this.exposure.floorTable[3][1] = 100.0F;
        this.exposure.holdA = 3.5F;
        this.exposure.holdB = 5.0F;

        initDefaults();
        super.applyDefaults();
        setEnabled(false);
        setSampleMode(2);
        setDepthMode(3);
        setRange(80);
        setFilterEnabled(false);
    }

    @Override
    public CalibrationData createCalibration() {
        CalibrationData result = new CalibrationData();
        result.frameSize = this.gain.frameSize;
        result.enabled = true;
        return result;
    }

    @Override
    public DeviceHost createHost() {
        ScanHost result = new ScanHost();
        result.device = this;
        UdpFrameReceiver receiver = new UdpFrameReceiver(result);
        receiver.frameAssembler = new FrameBuffer2();
        receiver.frameAssembler.listener = receiver;
        UdpFrameReceiver.hostAddress = "203.0.113.1";
        result.calibration = createCalibration();
        result.attach(receiver);
        result.setWindow(this.gain.maxPower / 2);
        return result;
    }

    @Override
    public boolean IsWsSharer() {
        return false;
    }

    @Override
    public boolean supportsHalfDuplex() {
        return true;
    }
}
