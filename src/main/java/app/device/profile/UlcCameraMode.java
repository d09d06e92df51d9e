package app.device.profile;

import app.util.format.FormatUtils;

public class UlcCameraMode extends BaseNode  {

	public UlcCameraMode(String spec) {
		super(spec);
		this.setModel("ULC");
		this.gain.scale = 100000.0F;
		this.gain.angleRadians = SignalSettings.computeAngle(33.6F);
		this.gain.metric = true;
		this.gain.angleDegrees = 33.6F;
		this.gain.maxPower = 160;
		this.gain.frameSize = 512;
		this.gain.zoneCeilings[0] = 502;
		this.gain.zoneCeilings[1] = 502;
		this.gain.zoneCeilings[2] = 502;
		this.gain.zoneCeilings[3] = 502;
		this.gain.zoneFloors[0] = 20;
		this.gain.zoneFloors[1] = 40;
		this.gain.zoneFloors[2] = 60;
		this.gain.zoneFloors[3] = 80;
		this.gain.waveTable = CurveFactory.create(4);
		this.gain.period = 40000000.0F;
		this.gain.zoneDurations[0] = 2;
		this.gain.zoneDurations[1] = 4;
		this.gain.zoneDurations[2] = 6;
		this.gain.zoneDurations[3] = 8;
		
		this.exposure.mode = 0;
		this.exposure.zoneCount = 2;
		this.exposure.ceilingTable[0][0] = 6.0F;
		this.exposure.ceilingTable[0][1] = 15.0F;
		this.exposure.ceilingTable[1][0] = 9.0F;
		this.exposure.ceilingTable[1][1] = 20.0F;
		this.exposure.ceilingTable[2][0] = 9.0F;
		this.exposure.ceilingTable[2][1] = 25.0F;
		this.exposure.ceilingTable[3][0] = 9.0F;
		this.exposure.ceilingTable[3][1] = 30.0F;
		this.exposure.ceilingCount = 2;
		this.exposure.floorTable[0][0] = 6.0F;
		this.exposure.floorTable[0][1] = 15.0F;
		this.exposure.floorTable[1][0] = 9.0F;
		this.exposure.floorTable[1][1] = 20.0F;
		this.exposure.floorTable[2][0] = 9.0F;
		this.exposure.floorTable[2][1] = 25.0F;
		this.exposure.floorTable[3][0] = 9.0F;
		this.exposure.floorTable[3][1] = 30.0F;
		this.exposure.holdA = 7.5F;
		this.exposure.holdB = 10.0F;
		
		this.timing.mode = 0;
		this.timing.divider = 4;
		this.timing.rates[0] = 9.0F;
		this.timing.rates[1] = 15.0F;
		this.timing.rates[2] = 20.0F;
		this.timing.rates[3] = 30.0F;
		this.timing.countA = 10;
		this.timing.countB = 16;
		this.timing.windowSize = this.gain.frameSize / 2;
		this.timing.stepCount = 4;
		this.timing.intervals[0] = 1250;
		this.timing.intervals[1] = 2000;
		this.timing.intervals[2] = 3200;
		this.timing.intervals[3] = 4000;
		this.timing.intervalScale = 6.6666665F;
		this.timing.slots = 16;
		this.timing.depth = 1;
		

		this.timing.offsets[0] = 0;
		this.timing.enabled = true;
		this.timing.groupCount = 4;
		this.timing.groupRates[0] = 9;
		this.timing.groupRates[1] = 15;
		this.timing.groupRates[2] = 20;
		this.timing.groupRates[3] = 30;
		this.timing.groupSize = 4;
		this.timing.groupIntervals[0] = 1600;
		this.timing.groupIntervals[1] = 2500;
		this.timing.groupIntervals[2] = 4000;
		this.timing.groupIntervals[3] = 6400;
		this.timing.groupStep = 8;
		this.timing.groupScale = 6.6666665F;
		this.timing.modeCount = 1;
		this.timing.modeOffsets[0] = 0;
		
		this.timing.modeDepth = 3;
		this.timing.levels[0] = 255;
		this.timing.levels[1] = 128;
		this.timing.levels[2] = 64;
		this.timing.active = true;

		initDefaults();
		

		super.applyDefaults();
		
		setDepth(40);
		setEnabled(false);

		ChannelMapper mapper = ChannelMapper.create(null);
		this.lowLimit = FormatUtils.loadScaledInt(gain.maxPower, 2, -30, mapper, getPrimaryLabel());
		this.highLimit = FormatUtils.loadScaledInt(gain.maxPower, 2, 30, mapper, getSecondaryLabel());
		this.channelMap = mapper.map(getChannel(), gain.maxPower / 2);
	}
	
	
	@Override
	public DeviceHost createHost() {
		Recorder result = (Recorder)super.createHost();
		result.mainBlocks = gain.maxPower;
		result.auxBlocks = 32; 
		return result;
	}
	



	@Override
	public SignalBuffer createSettings() {
		SignalBuffer result = new SignalBuffer();
		result.smoothed = false;
		result.offset = 2;

		return result;
	}



	@Override
	public boolean supportsHalfDuplex() {
		return true;
	}
	
	// Extracts bits 4-6 of the raw byte
    @Override
    public int lookupByte(byte rawId) {
        return (rawId & 0x70) >> 4;
    }
    
    @Override
    public int getLimit(int level, boolean inner) {
		switch(level) {
		case 0: {
			return inner ? 100 : 80;
		}
		case 1: {
			return inner ? 100 : 80;
		}
		case 7: {
			return 111;
		}
		default: {
			return 161;
		}
		}

    }
}
