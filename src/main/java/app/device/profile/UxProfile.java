package app.device.profile;

import app.device.profile.CurveFactory;

public class UxProfile extends PaoScan {

	public UxProfile(String name) {
		super(name);
		if (!name.startsWith("UX-8CA "))
			return;
		this.setCode("WAP");
		this.settings.scale = 45.0f;
		this.settings.angleRadians = 0.85346603f;
		this.settings.metric = false;
		this.settings.maxPower = 128;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 512;
		this.settings.zoneCeilings[1] = 512;
		this.settings.zoneCeilings[2] = 512;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 90;
		this.settings.zoneFloors[1] = 160;
		this.settings.zoneFloors[2] = 220;
		this.settings.zoneFloors[3] = 305;
		this.settings.waveTable = CurveFactory.create(4);
		this.settings.period = 40000000.0f;
		this.settings.zoneDurations[0] = 9;
		this.settings.zoneDurations[1] = 16;
		this.settings.zoneDurations[2] = 22;
		this.settings.zoneDurations[3] = 31;
		this.channels.groups = 1;
		this.channels.lowCount = 1;
		this.channels.lowRanges[0][0] = 30.0f;
		this.channels.lowRanges[1][0] = 50.0f;
		this.channels.lowRanges[2][0] = 70.0f;
		this.channels.lowRanges[3][0] = 100.0f;
		this.channels.highCount = 1;
		this.channels.highRanges[0][0] = 40.0f;
		this.channels.highRanges[1][0] = 60.0f;
		this.channels.highRanges[2][0] = 80.0f;
		this.channels.highRanges[3][0] = 100.0f;
		this.channels.mode = 3;
		this.channels.offsets[0] = 0;
		this.channels.offsets[1] = -7;
		this.channels.offsets[2] = 7;
		this.channels.lowThreshold = 3.2f;
		this.channels.highThreshold = 5.0f;
		this.advanced.groups = 1;
		this.advanced.bandCount = 4;
		this.advanced.bandLimits[0] = 40.0f;
		this.advanced.bandLimits[1] = 60.0f;
		this.advanced.bandLimits[2] = 80.0f;
		this.advanced.bandLimits[3] = 100.0f;
		this.advanced.blockLength = 20;
		this.advanced.windowLength = 16;
		this.advanced.stepSize = this.settings.frameSize * 2 / 5;
		this.advanced.decimation = 16;
		this.advanced.blockSize = 64;
		this.advanced.filterOrder = 4;
		this.advanced.centerFrequencies[0] = 1250;
		this.advanced.centerFrequencies[1] = 1600;
		this.advanced.centerFrequencies[2] = 2500;
		this.advanced.centerFrequencies[3] = 3200;
		this.advanced.threshold = 2.5f;
		this.advanced.maxIterations = 16;
		this.advanced.mode = 1;
		this.advanced.phaseOffsets[0] = 0;
		this.advanced.dithered = false;
		this.advanced.stages = 4;
		this.advanced.stageOffsets[0] = 30;
		this.advanced.stageOffsets[1] = 50;
		this.advanced.stageOffsets[2] = 80;
		this.advanced.stageOffsets[3] = 100;
		this.advanced.stageCount = 4;
		this.advanced.stageFrequencies[0] = 1250;
		this.advanced.stageFrequencies[1] = 1600;
		this.advanced.stageFrequencies[2] = 2000;
		this.advanced.stageFrequencies[3] = 2500;
		this.advanced.taps = 8;
		this.advanced.gainLimit = 2.5f;
		this.advanced.gainStep = 1;
		this.advanced.tapOffsets[0] = 0;
		this.advanced.passes = 3;
		this.advanced.levels[0] = 255;
		this.advanced.levels[1] = 128;
		this.advanced.levels[2] = 64;
		this.advanced.active = false;
		this.initProfile();
		this.reset();
	}

	public UxProfile() {
	}

	@Override
	public Program.GainSettings applyStage(int stage) {
		Program.GainSettings gainSettings = this.settings;
		if (this.paoOn) {
			gainSettings.scale = 0.0f;
			gainSettings.angleRadians = 0.83775806f;
			gainSettings.metric = false;
			gainSettings.maxPower = 128;
			gainSettings.frameSize = 512;
			gainSettings.zoneCeilings[0] = 512;
			gainSettings.zoneCeilings[1] = 512;
			gainSettings.zoneCeilings[2] = 512;
			gainSettings.zoneCeilings[3] = 512;
			gainSettings.zoneFloors[0] = 90;
			gainSettings.zoneFloors[1] = 120;
			gainSettings.zoneFloors[2] = 140;
			gainSettings.zoneFloors[3] = 160;
			gainSettings.period = 40000000.0f;
			gainSettings.zoneDurations[0] = 9;
			gainSettings.zoneDurations[1] = 12;
			gainSettings.zoneDurations[2] = 14;
			gainSettings.zoneDurations[3] = 16;
		}
		return gainSettings;
	}

	@Override
	public FrameFilter createModel() {
		if (this.paoOn)
			return null;
		float[] floatArray = new float[4];
		int n = 0;
		while (n < 4) {
			floatArray[n] = this.gainAt(n);
			++n;
		}
		FrameFilter frameFilter = new FrameFilter();
		frameFilter.configure(this.settings.maxPower, this.settings.frameSize, 45.0, 0.8709192967451703, 0.12217304763960307, floatArray);
		return frameFilter;
	}

	@Override
	public SignalBuffer createSettings() {
		if (this.paoOn) {
			SignalBuffer signalBuffer = new SignalBuffer();
			signalBuffer.offset = 2;
			signalBuffer.channels = 3;
			signalBuffer.height = 1;
			signalBuffer.configure(true, 48);
			return signalBuffer;
		}
		SignalBuffer signalBuffer = new SignalBuffer();
		signalBuffer.offset = 2;
		signalBuffer.channels = 2;
		return signalBuffer;
	}

	@Override
	public ImageReorder createPreview() {
		return null;
	}

	@Override
	public int getScanMode() {
		if (this.paoOn)
			return 0;
		return 1;
	}

	@Override
	public BaseProfile copy() {
		UxProfile copy = new UxProfile(this.name);
		copy.setPaoOn(this.paoOn);
		return copy;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean supportsPacing() {
		return true;
	}

	@Override
	public boolean isHidden() {
		return this.paoOn;
	}

	@Override
	public void reset() {
		super.reset();
		this.setTimeout(40);
		this.setDualMode(false);
	}

	@Override
	public void setPaoOn(boolean bl) {
		this.paoOn = bl;
		if (this.paoOn) {
			this.settings.scale = 0.0f;
			this.settings.angleRadians = 0.83775806f;
			this.settings.metric = false;
			this.settings.maxPower = 128;
			this.settings.frameSize = 512;
			this.settings.zoneCeilings[0] = 512;
			this.settings.zoneCeilings[1] = 512;
			this.settings.zoneCeilings[2] = 512;
			this.settings.zoneCeilings[3] = 512;
			this.settings.zoneFloors[0] = 90;
			this.settings.zoneFloors[1] = 120;
			this.settings.zoneFloors[2] = 140;
			this.settings.zoneFloors[3] = 160;
			this.settings.waveTable = CurveFactory.create(4);
			this.settings.period = 40000000.0f;
			this.settings.zoneDurations[0] = 9;
			this.settings.zoneDurations[1] = 12;
			this.settings.zoneDurations[2] = 14;
			this.settings.zoneDurations[3] = 16;
			this.channels.groups = 1;
			this.channels.lowCount = 1;
			this.channels.lowRanges[0][0] = 50.0f;
			this.channels.lowRanges[1][0] = 50.0f;
			this.channels.lowRanges[2][0] = 80.0f;
			this.channels.lowRanges[3][0] = 80.0f;
			this.channels.highCount = 1;
			this.channels.highRanges[0][0] = 50.0f;
			this.channels.highRanges[1][0] = 50.0f;
			this.channels.highRanges[2][0] = 80.0f;
			this.channels.highRanges[3][0] = 80.0f;
			this.channels.mode = 0;
			this.channels.offsets[0] = 0;
			this.channels.lowThreshold = 2.5f;
			this.channels.highThreshold = 5.0f;
			this.advanced.groups = 1;
			this.advanced.bandCount = 4;
			this.advanced.bandLimits[0] = 50.0f;
			this.advanced.bandLimits[1] = 50.0f;
			this.advanced.bandLimits[2] = 80.0f;
			this.advanced.bandLimits[3] = 80.0f;
			this.advanced.blockLength = 20;
			this.advanced.windowLength = 16;
			this.advanced.stepSize = this.settings.frameSize * 2 / 5;
			this.advanced.decimation = 16;
			this.advanced.blockSize = 64;
			this.advanced.filterOrder = 4;
			this.advanced.centerFrequencies[0] = 2500;
			this.advanced.centerFrequencies[1] = 3200;
			this.advanced.centerFrequencies[2] = 4000;
			this.advanced.centerFrequencies[3] = 5000;
			this.advanced.threshold = 2.5f;
			this.advanced.maxIterations = 16;
			this.advanced.mode = 1;
			this.advanced.phaseOffsets[0] = 0;
			this.advanced.dithered = false;
			this.advanced.stages = 4;
			this.advanced.stageOffsets[0] = 50;
			this.advanced.stageOffsets[1] = 50;
			this.advanced.stageOffsets[2] = 80;
			this.advanced.stageOffsets[3] = 80;
			this.advanced.stageCount = 4;
			this.advanced.stageFrequencies[0] = 2000;
			this.advanced.stageFrequencies[1] = 2500;
			this.advanced.stageFrequencies[2] = 3200;
			this.advanced.stageFrequencies[3] = 4000;
			this.advanced.taps = 8;
			this.advanced.gainLimit = 2.5f;
			this.advanced.gainStep = 1;
			this.advanced.tapOffsets[0] = 0;
			this.advanced.passes = 3;
			this.advanced.levels[0] = 255;
			this.advanced.levels[1] = 128;
			this.advanced.levels[2] = 64;
		} else {
			this.settings.scale = 45.0f;
			this.settings.angleRadians = 0.8709193f;
			this.settings.metric = false;
			this.settings.maxPower = 128;
			this.settings.frameSize = 512;
			this.settings.zoneCeilings[0] = 512;
			this.settings.zoneCeilings[1] = 512;
			this.settings.zoneCeilings[2] = 512;
			this.settings.zoneCeilings[3] = 512;
			this.settings.zoneFloors[0] = 90;
			this.settings.zoneFloors[1] = 160;
			this.settings.zoneFloors[2] = 220;
			this.settings.zoneFloors[3] = 305;
			this.settings.waveTable = CurveFactory.create(4);
			this.settings.period = 40000000.0f;
			this.settings.zoneDurations[0] = 9;
			this.settings.zoneDurations[1] = 16;
			this.settings.zoneDurations[2] = 22;
			this.settings.zoneDurations[3] = 31;
			this.channels.groups = 1;
			this.channels.lowCount = 1;
			this.channels.lowRanges[0][0] = 30.0f;
			this.channels.lowRanges[1][0] = 50.0f;
			this.channels.lowRanges[2][0] = 70.0f;
			this.channels.lowRanges[3][0] = 100.0f;
			this.channels.highCount = 1;
			this.channels.highRanges[0][0] = 40.0f;
			this.channels.highRanges[1][0] = 60.0f;
			this.channels.highRanges[2][0] = 80.0f;
			this.channels.highRanges[3][0] = 100.0f;
			this.channels.mode = 0;
			this.channels.offsets[0] = 0;
			this.channels.lowThreshold = 3.2f;
			this.channels.highThreshold = 5.0f;
			this.advanced.groups = 1;
			this.advanced.bandCount = 4;
			this.advanced.bandLimits[0] = 30.0f;
			this.advanced.bandLimits[1] = 50.0f;
			this.advanced.bandLimits[2] = 70.0f;
			this.advanced.bandLimits[3] = 100.0f;
			this.advanced.blockLength = 20;
			this.advanced.windowLength = 16;
			this.advanced.stepSize = this.settings.frameSize * 2 / 5;
			this.advanced.decimation = 16;
			this.advanced.blockSize = 64;
			this.advanced.filterOrder = 4;
			this.advanced.centerFrequencies[0] = 1250;
			this.advanced.centerFrequencies[1] = 1600;
			this.advanced.centerFrequencies[2] = 2500;
			this.advanced.centerFrequencies[3] = 3200;
			this.advanced.threshold = 2.5f;
			this.advanced.maxIterations = 16;
			this.advanced.mode = 1;
			this.advanced.phaseOffsets[0] = 0;
			this.advanced.dithered = false;
			this.advanced.stages = 4;
			this.advanced.stageOffsets[0] = 30;
			this.advanced.stageOffsets[1] = 50;
			this.advanced.stageOffsets[2] = 80;
			this.advanced.stageOffsets[3] = 100;
			this.advanced.stageCount = 4;
			this.advanced.stageFrequencies[0] = 1250;
			this.advanced.stageFrequencies[1] = 1600;
			this.advanced.stageFrequencies[2] = 2000;
			this.advanced.stageFrequencies[3] = 2500;
			this.advanced.taps = 8;
			this.advanced.gainLimit = 2.5f;
			this.advanced.gainStep = 1;
			this.advanced.tapOffsets[0] = 0;
			this.advanced.passes = 3;
			this.advanced.levels[0] = 255;
			this.advanced.levels[1] = 128;
			this.advanced.levels[2] = 64;
		}
		this.advanced.active = false;
		this.reset();
	}
}
