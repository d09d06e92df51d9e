package app.device.profile;

public class Pa1cDevice extends BaseProfile {

	// initialize with default parameters
	public
	Pa1cDevice(String code) {

		super(code);

		if (!code.startsWith("PA-1C "))
			return;

		// general parameters
		setLabel("PAC");
		settings.scale = 0F;
		settings.angleRadians = 0.87266463F;

		settings.metric = false;

		// image parameters
		settings.maxPower = 128;
		settings.frameSize = 512;

		// zoom parameters     
		settings.zoneCeilings[0] = 512;
		settings.zoneCeilings[1] = 512;
		settings.zoneCeilings[2] = 512;
		settings.zoneCeilings[3] = 512;

		settings.zoneFloors[0] = 90;
		settings.zoneFloors[1] = 120;
		settings.zoneFloors[2] = 140;
		settings.zoneFloors[3] = 160;

		settings.waveTable = Buffers.curves.create(4);
		settings.period = 40000000;

		settings.zoneDurations[0] = 9;
		settings.zoneDurations[1] = 12;
		settings.zoneDurations[2] = 14;
		settings.zoneDurations[3] = 16;

		// channel configuration
		channel.unit = 1;
		channel.lowCount = 1;
		channel.lowRanges[0][0] = 40;
		channel.lowRanges[1][0] = 60;
		channel.lowRanges[2][0] = 80;
		channel.lowRanges[3][0] = 100;

		channel.highCount = 1;
		channel.highRanges[0][0] = 40;
		channel.highRanges[1][0] = 60;
		channel.highRanges[2][0] = 80;
		channel.highRanges[3][0] = 100;

		channel.slotCount = 3;
		channel.order[0] = 0;
		channel.order[1] = -7;
		channel.order[2] = +7;
		
		channel.gainLow = 5.0F;
		channel.gainHigh = +6.5F;

		// extended configuration
		advanced.divider = 1;
		advanced.frameCount = 4;
		advanced.thresholds[0] = 40;
		advanced.thresholds[1] = 60;
		advanced.thresholds[2] = 80;
		advanced.thresholds[3] = 100;

		advanced.sizeA = 20;
		advanced.sizeB = 16;
		advanced.spread = ((2 * settings.frameSize) / 5);
		advanced.padding = 16;
		advanced.stride = 64;

		advanced.bands = 4;
		advanced.frequencies[0] = 2000;
		advanced.frequencies[1] = 2500;
		advanced.frequencies[2] = 3200;
		advanced.frequencies[3] = 4000;
		advanced.scale = (60.0F / 12.0F);
	    advanced.depth = 16;
		advanced.steps = 1;
		advanced.offsets[0] = 0;
		advanced.enabled = false;
		advanced.repeat = 4;
		advanced.levels[0] = 40;
		advanced.levels[1] = 60;
		advanced.levels[2] = 80;
		advanced.levels[3] = 100;
		advanced.groups = 4;
		advanced.altFrequencies[0] = 2000;
		advanced.altFrequencies[1] = 2500;
		advanced.altFrequencies[2] = 3200;
		advanced.altFrequencies[3] = 4000;
		advanced.lanes = 8;
		advanced.ratio = (60.0F / 12.0F);
		advanced.stages = 1;
		advanced.phases[0] = 0;
		advanced.shift = 3;
		advanced.codes[0] = 0xFF;
		advanced.codes[1] = 0x80;
		advanced.codes[2] = 0x40;
		advanced.invert = false;
		
		onUpdate();
		
		super.initDefaults();
		setWidth(40);
	}

	@Override
	public ImageReorder createLayout() {
		
		ImageReorder result = new ImageReorder();
		result.blockSize = settings.frameSize;
	    result.rowSize = result.blockSize / 2;
		result.flipEnabled = true;
		result.cropEnabled = true;
		result.halfIndices = false;
		
		return result;
	}
	
	@Override
	public SignalBuffer createConfig() {
		
		SignalBuffer config = new SignalBuffer();
		config.offset = 2;
		config.channels = 3;
		
		return config;
	}
	
	@Override
	public int getSensorCount() {
		return 0;
	}

	@Override
	public boolean hasPower() {
		return true;
	}
}
