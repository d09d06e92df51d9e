package app.device.profile;

import app.util.format.FormatUtils;

public class ProbeConfig extends DeviceProfile {

    public ProbeConfig(String profile) {
        super(profile);
        setPrefix("KHB");

        SignalSettings.GainSettings gs = this.gainSettings;
        gs.scale = 100000.0F;
        gs.angleRadians = SignalSettings.computeAngle(25.6F);
        gs = this.gainSettings;
        gs.metric = true;
        gs.angleDegrees = 25.6F;
        gs.maxPower = 128;
        gs.frameSize = 512;
        gs.zoneCeilings[0] = 502;
        gs.zoneCeilings[1] = 502;
        gs.zoneCeilings[2] = 502;
        gs.zoneCeilings[3] = 502;
        gs.zoneFloors[0] = 20;
        gs.zoneFloors[1] = 40;
        gs.zoneFloors[2] = 60;
        gs.zoneFloors[3] = 80;
        gs.waveTable = ValueUtils.CurveFactory.create(4);
        gs = this.gainSettings;
        gs.period = 40000000.0F;
        gs.zoneDurations[0] = 2;
        gs.zoneDurations[1] = 4;
        gs.zoneDurations[2] = 6;
        gs.zoneDurations[3] = 8;
        FrameSettings.ExposureSettings es = this.mExposure;
        es.primaryCount = 2;
        es.primaryTable[0][0] = 6.0f;
        es.primaryTable[0][1] = 15.0f;
        es.primaryTable[1][0] = 9.0f;
        es.primaryTable[1][1] = 20.0f;
        es.primaryTable[2][0] = 12.0f;
        es.primaryTable[2][1] = 25.0f;
        es.primaryTable[3][0] = 15.0f;
        es.primaryTable[3][1] = 30.0f;
        es.secondaryCount = 2;
        es.secondaryTable[0][0] = 4.0f;
        es.secondaryTable[0][1] = 9.0f;
        es.secondaryTable[1][0] = 9.0f;
        es.secondaryTable[1][1] = 15.0f;
        es.secondaryTable[2][0] = 9.0f;
        es.secondaryTable[2][1] = 20.0f;
        es.secondaryTable[3][0] = 12.0f;
        es.secondaryTable[3][1] = 25.0f;
        es.primaryLimit = 10.0f;
        es.secondaryLimit = 14.0f;
        TimingSettings ts = this.mTiming;
        ts.sizeA = 4;
        ts.valuesA[0] = 6.0f;
        ts.valuesA[1] = 12.0f;
        ts.valuesA[2] = 20.0f;
        ts.valuesA[3] = 25.0f;
        ts.spanA = 10;
        ts.widthA = 16;
        ts.halfA = gainSettings.frameSize / 2;
        ts.countB = 4;
        ts.intervalsB[0] = 1250;
        ts.intervalsB[1] = 2000;
        ts.intervalsB[2] = 3200;
        ts.intervalsB[3] = 4000;
        ts.stepB = 6.6666665f;
        ts.widthB = 16;
        ts.spanB = 5;
        ts.offsetsA[0] = 0;
        ts.offsetsA[1] = 7;
        ts.offsetsA[2] = 12;
        ts.offsetsA[3] = -7;
        ts.offsetsA[4] = -12;
        ts.flagA = true;
        ts.countC = 4;
        ts.valuesC[0] = 6;
        ts.valuesC[1] = 12;
        ts.valuesC[2] = 20;
        ts.valuesC[3] = 25;
        ts.countD = 4;
        ts.intervalsD[0] = 1250;
        ts.intervalsD[1] = 2000;
        ts.intervalsD[2] = 3200;
        ts.intervalsD[3] = 4000;
        ts.spanD = 8;
        ts.stepD = 6.6666665f;
        ts.widthD = 5;
        ts.offsetsD[0] = 0;
        ts.offsetsD[1] = 7;
        ts.offsetsD[2] = 12;
        ts.offsetsD[3] = -7;
        ts.offsetsD[4] = -12;
        ts.countE = 3;
        ts.valuesE[0] = 255;
        ts.valuesE[1] = 128;
        ts.valuesE[2] = 64;
        ts.flagB = true;
        configure();
        super.init();

        setTimeout(40);
        setEnabled(true);
        ChannelMapper mapper = ChannelMapper.create(null);
        String primaryName = labelPrimary();
        primaryLabel = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, -30, mapper, primaryName);
        String secondaryName = labelSecondary();
        secondaryLabel = FormatUtils.loadScaledInt(this.gainSettings.maxPower, 2, 30, mapper, secondaryName);
        SignalSettings.GainSettings gainSettings = this.gainSettings;
        mapped = mapper.map(getMapKey(), gainSettings.maxPower / 2);
    }

    @Override
    public SignalBuffer createOptions() {
        SignalBuffer buf = new SignalBuffer();
        buf.smoothed = false;
        buf.offset = 2;
        return buf;
    }

    @Override
    public Filter buildLookup() {
        float gains[] = new float[4];
        for (int i = 0; i < 4; ++i) {
            gains[i] = getGainFor(i);
        }
        SignalSettings.GainSettings gainSettings = this.gainSettings;
        return FormatUtils.newMeasureScale(gainSettings.maxPower, gainSettings.frameSize, 0.2f, 0.122173056f, gains);
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean isRealtime() {
        return true;
    }
}
