package app.device.profile;

import app.util.format.FormatUtils;

public class WlpDevice extends BaseProfile {
	
	// initialize with default parameters
	public WlpDevice(String code) {
		
		super(code);
		
		// general parameters
		setLabel("WLP");
		settings.scale = 100000F;
		settings.angleRadians = computeAngle(38.4F);
		settings.metric = true;
		settings.angleDegrees = 38.4F;
		settings.maxPower = 128;

		// image parameters
		settings.frameSize  = 512;

		// zoom parameters    
		settings.zoneCeilings[0] = 502;
		settings.zoneCeilings[1] = 502;
		settings.zoneCeilings[2] = 502;
		settings.zoneCeilings[3] = 502;

		settings.zoneFloors[0] = 20;
		settings.zoneFloors[1] = 40;
		settings.zoneFloors[2] = 60;
		settings.zoneFloors[3] = 100;

		settings.waveTable = Buffers.curves.create(4);
		settings.period = 40000000;

		settings.zoneDurations[0] = 2;
		settings.zoneDurations[1] = 4;
		settings.zoneDurations[2] = 6;
		settings.zoneDurations[3] = 10;

		// channel configuration
		channel.lowCount = 2;
	    channel.lowRanges[0][0] = 6;
	    channel.lowRanges[0][1] = 15;
	    channel.lowRanges[1][0] = 9;
	    channel.lowRanges[1][1] = 20;
		channel.lowRanges[2][0] = 12;
	    channel.lowRanges[2][1] = 25;
	    channel.lowRanges[3][0] = 15;
	    channel.lowRanges[3][1] = 30;
		
	    channel.highCount = 2;
		channel.highRanges[0][0] = 4;
		channel.highRanges[0][1] = 9;
		channel.highRanges[1][0] = 9;
		channel.highRanges[1][1] = 15;
		channel.highRanges[2][0] = 9;
		channel.highRanges[2][1] = 20;
		channel.highRanges[3][0] = 12;
		channel.highRanges[3][1] = 25;
		
		channel.gainLow = 7.5F;
		channel.gainHigh = 10.0F;

		// extended configuration
	    advanced.frameCount = 4;
		advanced.thresholds[0] = 6;
		advanced.thresholds[1] = 12;
		advanced.thresholds[2] = 20;
		advanced.thresholds[3] = 25;
		
		advanced.sizeA = 10;
		advanced.sizeB = 16;
		advanced.spread = (settings.frameSize / 2);

		advanced.bands = 4;
		advanced.frequencies[0] = 1250;
		advanced.frequencies[1] = 2000;
		advanced.frequencies[2] = 3200;
		advanced.frequencies[3] = 4000;
		advanced.scale = 6.6666665F;
	    advanced.depth = 16;
		advanced.steps = 5;
		advanced.offsets[0] = 0;
		advanced.offsets[1] = 7;
		advanced.offsets[2] = 12;
		advanced.offsets[3] = -7;
		advanced.offsets[4] = -12;
		advanced.enabled = true;
		advanced.repeat = 4;
		advanced.levels[0] = 6;
		advanced.levels[1] = 12;
		advanced.levels[2] = 20;
		advanced.levels[3] = 25;
		advanced.groups = 4;
		advanced.altFrequencies[0] = 1250;
		advanced.altFrequencies[1] = 2000;
		advanced.altFrequencies[2] = 3200;
		advanced.altFrequencies[3] = 4000;
		advanced.lanes = 8;
		advanced.ratio = 6.6666665F;
		advanced.stages = 5;
		advanced.phases[0] = 0;
		advanced.phases[1] = 7;
		advanced.phases[2] = 12;
		advanced.phases[3] = -7;
		advanced.phases[4] = -12;
		advanced.shift = 3;
		advanced.codes[0] = 255;
		advanced.codes[1] = 128;
		advanced.codes[2] = 64;
		advanced.invert = true;
		
		onUpdate();
		
		super.initDefaults();		
		setWidth(40);
		setEnabled(true);
		
		// load settings
		PreferenceStore prefs = PreferenceStore.getInstance(null);
		lowLimit = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, prefs, keyLowLimit());
		highLimit = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, prefs, keyHighLimit());
		windowSize = prefs.getInt(keyWindow(), settings.maxPower / 2);
	}
	
	@Override
	public SignalBuffer createConfig() {
		
		SignalBuffer config = new SignalBuffer();
		config.smoothed = false;
		config.offset = 2;
		
		return config;
	}
	
	@Override
	public FrameFilter createCurve() {

		int zones = 4;
		float[] rates = new float[zones];
		for (int i = 0; i < zones; ++i)
			rates[i] = computeSpeed(i);
		
		return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, 0.3F, 0.122173056F, rates);
	}
	
	@Override
	public boolean hasHeartRate() {
		return true;
	}
	
	@Override
	public boolean hasPower() {
		return true;
	}	
}
