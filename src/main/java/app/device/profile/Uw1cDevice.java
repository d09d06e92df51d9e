package app.device.profile;

import app.util.format.FormatUtils;

public class Uw1cDevice extends UxCameraBase {

	public Uw1cDevice(String code) {

		super(code);

		if (!code.startsWith("UW-1C "))
			return;

		// general parameters
		setLabel("UWP");
		settings.scale = 100000F;
		settings.angleRadians = Program.computeAngle(76.8F);
		settings.metric = true;

		// image parameters
		settings.maxPower = 256;
		settings.frameSize  = 512;

		// zoom parameters    
		settings.zoneCeilings[0] = 512;
		settings.zoneCeilings[1] = 512;
		settings.zoneCeilings[2] = 512;
		settings.zoneCeilings[3] = 512;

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
		channel.unit = 1;
		channel.lowCount = 2;
		channel.lowRanges[0][0] = 10;
		channel.lowRanges[0][1] = 20;
		channel.lowRanges[1][0] = 10;
		channel.lowRanges[1][1] = 25;
		channel.lowRanges[2][0] = 15;
		channel.lowRanges[2][1] = 30;
		channel.lowRanges[3][0] = 15;
		channel.lowRanges[3][1] = 40;

		channel.highCount = 2;
		channel.highRanges[0][0] = 10;
		channel.highRanges[0][1] = 20;
		channel.highRanges[1][0] = 10;
		channel.highRanges[1][1] = 25;
		channel.highRanges[2][0] = 15;
		channel.highRanges[2][1] = 30;
		channel.highRanges[3][0] = 15;
		channel.highRanges[3][1] = 35;
		
		channel.slotCount = 3;
		channel.order[0] = 0;
		channel.order[1] = +7;
		channel.order[2] = -7;
		
		channel.gainLow = 7.5F;
		channel.gainHigh = 10.0F;

		// extended configuration
		advanced.divider = 1;
		advanced.frameCount = 4;
		advanced.thresholds[0] = 10;
		advanced.thresholds[1] = 20;
		advanced.thresholds[2] = 30;
		advanced.thresholds[3] = 40;

		advanced.sizeA = 20;
		advanced.sizeB = 16;
		advanced.spread = ((2 * settings.frameSize) / 5);
		advanced.padding = 16;
		advanced.stride = 64;

		advanced.bands = 4;
		advanced.frequencies[0] = 1250;
		advanced.frequencies[1] = 2000;
		advanced.frequencies[2] = 3200;
		advanced.frequencies[3] = 4000;
		advanced.scale = 6.666667F;
	    advanced.depth = 16;
		advanced.steps = 5;
		advanced.offsets[0] = 0;
		advanced.offsets[1] = 7;
		advanced.offsets[2] = 12;
		advanced.offsets[3] = -7;
		advanced.offsets[4] = -12;
		advanced.enabled = false;
		advanced.repeat = 4;
		advanced.levels[0] = 10;
		advanced.levels[1] = 20;
		advanced.levels[2] = 30;
		advanced.levels[3] = 40;
		advanced.groups = 4;
		advanced.altFrequencies[0] = 1250;
		advanced.altFrequencies[1] = 2000;
		advanced.altFrequencies[2] = 3200;
		advanced.altFrequencies[3] = 4000;
		advanced.lanes = 8;
		advanced.ratio = 6.666667F;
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
		advanced.invert = false;
		
		onUpdate();
		
		super.initDefaults();
		setWidth(40);
		setEnabled(true);
	}

	@Override
	public Session createSession() {
		
		Recorder session = (Recorder)super.createSession();
		session.mainBlocks = settings.maxPower;
		session.auxBlocks = 32;
		
		return session;
	}
	
	@Override
	public SignalBuffer createConfig() {
		
		SignalBuffer config = new SignalBuffer();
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
	public int getSensorCount() {
		return 2;
	}

	@Override
	public int parseZone(byte code) {
		return (code & 0x70) >> 4;		
	}

	@Override
	public int getLimit(int i, boolean ceiling) {
		
		if (i == 0 || i == 1)
			return 0x53;
		else
			return 0x6f;
	}

	@Override
	public boolean hasHeartRate() {
		return true;
	}

	@Override
	public boolean hasPower() {
		return true;
	}

	@Override
	public FrameDecoder createCanvas() {
		
		return new FrameDecoder(settings.maxPower, 32, 1);
	}	
}
