package app.device.profile;

import app.util.format.FormatUtils;

public class UxcCameraMode  extends DeviceProfile  {

	
	
	   public UxcCameraMode(String spec) {
	        super(spec);
	        
	        
	        if(!spec.startsWith("UX-2DB ")) {
				return;
			}
	        
	        this.setModel("UXC");

		this.gain.scale = 10.0F;
		this.gain.angleRadians = 2.1118484F;
		this.gain.metric = false;
		this.gain.maxPower = 128;
		this.gain.frameSize = 512;
		this.gain.zoneCeilings[0] = 502;
		this.gain.zoneCeilings[1] = 502;
		this.gain.zoneCeilings[2] = 502;
		this.gain.zoneCeilings[3] = 502;
		this.gain.zoneFloors[0] = 40;
		this.gain.zoneFloors[1] = 60;
		this.gain.zoneFloors[2] = 80;
		this.gain.zoneFloors[3] = 100;
		this.gain.waveTable = CurveFactory.create(4);
		this.gain.period = 40000000;
		this.gain.zoneDurations[0] = 4;
		this.gain.zoneDurations[1] = 6;
		this.gain.zoneDurations[2] = 8;
		this.gain.zoneDurations[3] = 10;

		this.exposure.mode = 1;
		this.exposure.zoneCount = 2;
		this.exposure.ceilingTable[0][0] = 10.0F;
		this.exposure.ceilingTable[0][1] = 20.0F;
		this.exposure.ceilingTable[1][0] = 10.0F;
		this.exposure.ceilingTable[1][1] = 30.0F;
		this.exposure.ceilingTable[2][0] = 15.0F;
		this.exposure.ceilingTable[2][1] = 40.0F;
		this.exposure.ceilingTable[3][0] = 15.0F;
		this.exposure.ceilingTable[3][1] = 60.0F;
		this.exposure.ceilingCount = 2;
		this.exposure.floorTable[0][0] = 10.0F;
		this.exposure.floorTable[0][1] = 20.0F;
		this.exposure.floorTable[1][0] = 10.0F;
		this.exposure.floorTable[1][1] = 25.0F;
		this.exposure.floorTable[2][0] = 15.0F;
		this.exposure.floorTable[2][1] = 30.0F;
		this.exposure.floorTable[3][0] = 15.0F;
		this.exposure.floorTable[3][1] = 40.0F;
		this.exposure.offsetCount = 3;
		this.exposure.offsets[0] = 0;
		this.exposure.offsets[1] = 7;
		this.exposure.offsets[2] = -7;
		this.exposure.holdA = 6.5F;
		this.exposure.holdB = 8.0F;
		
		this.timing.mode = 0;
		this.timing.divider = 4;
		this.timing.rates[0] = 10.0F;
		this.timing.rates[1] = 20.0F;
		this.timing.rates[2] = 30.0F;
		this.timing.rates[3] = 40.0F;
		this.timing.countA = 16;
		this.timing.countB = 16;
		this.timing.windowSize = this.gain.frameSize / 3;
		this.timing.stepCount = 4;
		this.timing.intervals[0] = 1250;
		this.timing.intervals[1] = 2000;
		this.timing.intervals[2] = 3200;
		this.timing.intervals[3] = 4000;
		this.timing.intervalScale = 6.6666665F;
		this.timing.slots = 16;
		this.timing.depth = 3;
		
		this.timing.offsets[0] = 0;
		this.timing.offsets[1] = 7;
		this.timing.offsets[2] = -7;
		this.timing.enabled = true;
		this.timing.groupCount = 4;
		this.timing.groupRates[0] = 10;
		this.timing.groupRates[1] = 20;
		this.timing.groupRates[2] = 30;
		this.timing.groupRates[3] = 40;
		this.timing.groupSize = 4;
		this.timing.groupIntervals[0] = 1250;
		this.timing.groupIntervals[1] = 2000;
		this.timing.groupIntervals[2] = 3200;
		this.timing.groupIntervals[3] = 4000;
		this.timing.groupStep = 8;
		this.timing.groupScale = 6.6666665F;
		this.timing.modeCount = 3;
		this.timing.modeOffsets[0] = 0;
		this.timing.modeOffsets[1] = 7;
		this.timing.modeOffsets[2] = -7;
		this.timing.modeDepth = 3;
		this.timing.levels[0] = 255;
		this.timing.levels[1] = 128;
		this.timing.levels[2] = 64;
		this.timing.active = false;

		initDefaults();
		

		super.applyDefaults();
		
		setDepth(60);
		setEnabled(false);

		ChannelMapper mapper = ChannelMapper.create(null);
		this.lowLimit = FormatUtils.loadScaledInt(gain.maxPower, 2, -30, mapper, getPrimaryLabel());
		this.highLimit = FormatUtils.loadScaledInt(gain.maxPower, 2, 30, mapper, getSecondaryLabel());
		this.channelMap = mapper.map(getChannel(), gain.maxPower / 2);

	    }


	@Override
	public SignalBuffer createSettings() {
		return new SignalBuffer();
	}

	@Override
	public Filter createFilter() {
		
		
		float[] levels = new float[4];
		for(int i = 0; i < 4; i++) {
			levels[i] = getWaveLevel(i);
		}
		
		Filter result = new Filter();
		result.configurePrecise(this.gain.maxPower, this.gain.frameSize, 10.0, 2.111848394913139, 0.12217304763960307, levels);

		return result;
	}

	
	@Override
	public boolean supportsHalfDuplex() {
		return true;
	}

}
