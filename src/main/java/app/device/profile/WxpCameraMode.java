package app.device.profile;

public class WxpCameraMode extends ModeProfile {
    
    @Override
    public void setMode(int mode) {
        this.mode = mode;
        if(mode == 0) {
            this.gain.scale = 100000.0F;
            this.gain.angleRadians = SignalSettings.computeAngle(33.6F);
            this.gain.metric = true;
            this.gain.angleDegrees = 33.6F;
            this.gain.maxPower = 160;
            this.gain.frameSize = 512;
            this.gain.zoneCeilings[0] = 512;
            this.gain.zoneCeilings[1] = 512;
            this.gain.zoneCeilings[2] = 512;
            this.gain.zoneCeilings[3] = 512;
            this.gain.zoneFloors[0] = 20;
            this.gain.zoneFloors[1] = 30;
            this.gain.zoneFloors[2] = 40;
            this.gain.zoneFloors[3] = 60;
            this.gain.waveTable = CurveFactory.create(5);
            this.gain.period = 50000000.0F;
            this.gain.zoneDurations[0] = 3;
            this.gain.zoneDurations[1] = 4;
            this.gain.zoneDurations[2] = 5;
            this.gain.zoneDurations[3] = 8;
            
            this.exposure.zoneCount = 3;
            this.exposure.ceilingTable[0][0] = 6.0F;
            this.exposure.ceilingTable[0][1] = 15.0F;
            this.exposure.ceilingTable[0][2] = 25.0F;
            this.exposure.ceilingTable[1][0] = 10.0F;
            this.exposure.ceilingTable[1][1] = 20.0F;
            this.exposure.ceilingTable[1][2] = 30.0F;
            this.exposure.ceilingTable[2][0] = 10.0F;
            this.exposure.ceilingTable[2][1] = 25.0F;
            this.exposure.ceilingTable[2][2] = 35.0F;
            this.exposure.ceilingTable[3][0] = 10.0F;
            this.exposure.ceilingTable[3][1] = 25.0F;
            this.exposure.ceilingTable[3][2] = 40.0F;
            this.exposure.ceilingCount = 2;
            this.exposure.floorTable[0][0] = 6.0F;
            this.exposure.floorTable[0][1] = 15.0F;
            this.exposure.floorTable[1][0] = 10.0F;
            this.exposure.floorTable[1][1] = 20.0F;
            this.exposure.floorTable[2][0] = 10.0F;
            this.exposure.floorTable[2][1] = 25.0F;
            this.exposure.floorTable[3][0] = 10.0F;
            this.exposure.floorTable[3][1] = 35.0F;
            this.exposure.holdA = 7.5F;
            this.exposure.holdB = 10.0F;
        }
        else {
            this.gain.scale = 60.0F;
            this.gain.angleRadians = 1.0471976F;
            this.gain.metric = false;
            this.gain.angleDegrees = 0;
            this.gain.maxPower = 160;
            this.gain.frameSize = 512;
            this.gain.zoneCeilings[0] = 512;
            this.gain.zoneCeilings[1] = 512;
            this.gain.zoneCeilings[2] = 512;
            this.gain.zoneCeilings[3] = 512;
            this.gain.zoneFloors[0] = 90;
            this.gain.zoneFloors[1] = 160;
            this.gain.zoneFloors[2] = 200;
            this.gain.zoneFloors[3] = 240;
            this.gain.waveTable = CurveFactory.create(5);
            this.gain.period = 50000000.0F;
            this.gain.zoneDurations[0] = 11;
            this.gain.zoneDurations[1] = 20;
            this.gain.zoneDurations[2] = 25;
            this.gain.zoneDurations[3] = 30;
            
            this.exposure.zoneCount = 3;
            this.exposure.ceilingTable[0][0] = 20.0F;
            this.exposure.ceilingTable[0][1] = 40.0F;
            this.exposure.ceilingTable[0][2] = 60.0F;
            this.exposure.ceilingTable[1][0] = 30.0F;
            this.exposure.ceilingTable[1][1] = 50.0F;
            this.exposure.ceilingTable[1][2] = 70.0F;
            this.exposure.ceilingTable[2][0] = 30.0F;
            this.exposure.ceilingTable[2][1] = 60.0F;
            this.exposure.ceilingTable[2][2] = 80.0F;
            this.exposure.ceilingTable[3][0] = 30.0F;
            this.exposure.ceilingTable[3][1] = 60.0F;
            this.exposure.ceilingTable[3][2] = 100.0F;
            this.exposure.ceilingCount = 1;
            this.exposure.floorTable[0][0] = 30.0F;
            this.exposure.floorTable[1][0] = 50.0F;
            this.exposure.floorTable[2][0] = 60.0F;
            this.exposure.floorTable[3][0] = 80.0F;
            this.exposure.holdA = 3.5F;
            this.exposure.holdB = 5.0F;
        }
    }

    @Override
    public DeviceHost createHost() {
        DeviceHost result = super.createHost();
        result.canvas.enabled = true;
        return result;
    }

    public WxpCameraMode(String spec) {
        super(spec);
        this.setModel("WXP");
        this.setMode(0);
    }
}
