package app.device.profile;

public class ProfileWcp extends ProbeParams {
    public ProfileWcp(String str) {
        super(str);
        setName("WCP");
        this.settings.scale = 10.0f;
        this.settings.angleRadians = 2.5399776f;
        this.settings.metric = false;
        this.settings.angleDegrees = 0.0f;
        this.settings.maxPower = 128;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 40;
        this.settings.zoneFloors[1] = 60;
        this.settings.zoneFloors[2] = 80;
        this.settings.zoneFloors[3] = 100;
        this.settings.waveTable = Buffers.CurveFactory.create(5);
        this.settings.period = 5.0E7f;
        this.settings.zoneDurations[0] = 5;
        this.settings.zoneDurations[1] = 8;
        this.settings.zoneDurations[2] = 10;
        this.settings.zoneDurations[3] = 13;
        this.exposure.entryCount = 3;
        this.exposure.primaryTable[0][0] = 10.0f;
        this.exposure.primaryTable[0][1] = 20.0f;
        this.exposure.primaryTable[0][2] = 40.0f;
        this.exposure.primaryTable[1][0] = 10.0f;
        this.exposure.primaryTable[1][1] = 20.0f;
        this.exposure.primaryTable[1][2] = 40.0f;
        this.exposure.primaryTable[2][0] = 10.0f;
        this.exposure.primaryTable[2][1] = 20.0f;
        this.exposure.primaryTable[2][2] = 40.0f;
        this.exposure.primaryTable[3][0] = 10.0f;
        this.exposure.primaryTable[3][1] = 20.0f;
        this.exposure.primaryTable[3][2] = 40.0f;
        this.exposure.secondaryCount = 3;
        this.exposure.secondaryTable[0][0] = 10.0f;
        this.exposure.secondaryTable[0][1] = 20.0f;
        this.exposure.secondaryTable[0][2] = 40.0f;
        this.exposure.secondaryTable[1][0] = 10.0f;
        this.exposure.secondaryTable[1][1] = 20.0f;
        this.exposure.secondaryTable[1][2] = 40.0f;
        this.exposure.secondaryTable[2][0] = 10.0f;
        this.exposure.secondaryTable[2][1] = 20.0f;
        this.exposure.secondaryTable[2][2] = 40.0f;
        this.exposure.secondaryTable[3][0] = 10.0f;
        this.exposure.secondaryTable[3][1] = 20.0f;
        this.exposure.secondaryTable[3][2] = 40.0f;
        this.exposure.targetLow = 6.5f;
        this.exposure.targetHigh = 8.0f;
        applyDefaults();
    }

    @Override
    public boolean supportsExtendedMode() {
        return true;
    }

    @Override
    public Session createSession() {
        Session sessionCreateSession = super.createSession();
        sessionCreateSession.imageBuffer.reversed = true;
        return sessionCreateSession;
    }
}
