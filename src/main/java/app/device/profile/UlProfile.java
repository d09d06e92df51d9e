package app.device.profile;

import app.util.format.FormatUtils;
import app.device.profile.CurveFactory;

public class UlProfile extends BaseProfile {

	public UlProfile(String name) {
		super(name);
		if (!name.startsWith("UL-1H "))
			return;
		this.setCode("WLP");
		this.settings.scale = 100000.0f;
		this.settings.angleRadians = Program.computeAngle(38.4f);
		this.settings.metric = true;
		this.settings.angleDegrees = 38.4f;
		this.settings.maxPower = 128;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 502;
		this.settings.zoneCeilings[1] = 502;
		this.settings.zoneCeilings[2] = 502;
		this.settings.zoneCeilings[3] = 502;
		this.settings.zoneFloors[0] = 20;
		this.settings.zoneFloors[1] = 40;
		this.settings.zoneFloors[2] = 60;
		this.settings.zoneFloors[3] = 100;
		this.settings.waveTable = CurveFactory.create(4);
		this.settings.period = 40000000.0f;
		this.settings.zoneDurations[0] = 2;
		this.settings.zoneDurations[1] = 4;
		this.settings.zoneDurations[2] = 6;
		this.settings.zoneDurations[3] = 10;
		this.channels.lowCount = 2;
		this.channels.lowRanges[0][0] = 6.0f;
		this.channels.lowRanges[0][1] = 15.0f;
		this.channels.lowRanges[1][0] = 9.0f;
		this.channels.lowRanges[1][1] = 20.0f;
		this.channels.lowRanges[2][0] = 12.0f;
		this.channels.lowRanges[2][1] = 25.0f;
		this.channels.lowRanges[3][0] = 15.0f;
		this.channels.lowRanges[3][1] = 30.0f;
		this.channels.highCount = 2;
		this.channels.highRanges[0][0] = 4.0f;
		this.channels.highRanges[0][1] = 9.0f;
		this.channels.highRanges[1][0] = 9.0f;
		this.channels.highRanges[1][1] = 15.0f;
		this.channels.highRanges[2][0] = 9.0f;
		this.channels.highRanges[2][1] = 20.0f;
		this.channels.highRanges[3][0] = 12.0f;
		this.channels.highRanges[3][1] = 25.0f;
		this.channels.lowThreshold = 7.5f;
		this.channels.highThreshold = 10.0f;
		this.advanced.bandCount = 4;
		this.advanced.bandLimits[0] = 6.0f;
		this.advanced.bandLimits[1] = 12.0f;
		this.advanced.bandLimits[2] = 20.0f;
		this.advanced.bandLimits[3] = 25.0f;
		this.advanced.blockLength = 10;
		this.advanced.windowLength = 16;
		this.advanced.stepSize = this.settings.frameSize / 2;
		this.advanced.filterOrder = 4;
		this.advanced.centerFrequencies[0] = 1250;
		this.advanced.centerFrequencies[1] = 2500;
		this.advanced.centerFrequencies[2] = 4000;
		this.advanced.centerFrequencies[3] = 6400;
		this.advanced.threshold = 6.666666666666667f;
		this.advanced.maxIterations = 16;
		this.advanced.mode = 5;
		this.advanced.phaseOffsets[0] = 0;
		this.advanced.phaseOffsets[1] = 7;
		this.advanced.phaseOffsets[2] = 12;
		this.advanced.phaseOffsets[3] = -7;
		this.advanced.phaseOffsets[4] = -12;
		this.advanced.dithered = true;
		this.advanced.stages = 4;
		this.advanced.stageOffsets[0] = 6;
		this.advanced.stageOffsets[1] = 12;
		this.advanced.stageOffsets[2] = 20;
		this.advanced.stageOffsets[3] = 25;
		this.advanced.stageCount = 8;
		this.advanced.stageFrequencies[0] = 1250;
		this.advanced.stageFrequencies[1] = 2000;
		this.advanced.stageFrequencies[2] = 3200;
		this.advanced.stageFrequencies[3] = 4000;
		this.advanced.stageFrequencies[4] = 2500;
		this.advanced.stageFrequencies[5] = 4000;
		this.advanced.stageFrequencies[6] = 6400;
		this.advanced.stageFrequencies[7] = 8000;
		this.advanced.taps = 8;
		this.advanced.gainLimit = 6.666666666666667f;
		this.advanced.gainStep = 5;
		this.advanced.tapOffsets[0] = 0;
		this.advanced.tapOffsets[1] = 7;
		this.advanced.tapOffsets[2] = 12;
		this.advanced.tapOffsets[3] = -7;
		this.advanced.tapOffsets[4] = -12;
		this.advanced.passes = 3;
		this.advanced.levels[0] = 255;
		this.advanced.levels[1] = 128;
		this.advanced.levels[2] = 64;
		this.advanced.active = true;
		this.initProfile();
		super.reset();
		this.setTimeout(40);
		this.setDualMode(true);
		PreferenceStore preferenceStore = PreferenceStore.getInstance(null);
		String primaryKey = this.buildPrimaryKey();
		this.primaryFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, preferenceStore, primaryKey);
		String secondaryKey = this.buildSecondaryKey();
		this.secondaryFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, preferenceStore, secondaryKey);
		this.storedValue = preferenceStore.getInt(this.buildStorageKey(), this.settings.maxPower / 2);
	}

	@Override
	public FrameFilter createModel() {
		float[] floatArray = new float[4];
		int n = 0;
		while (n < 4) {
			floatArray[n] = this.gainAt(n);
			++n;
		}
		FrameFilter frameFilter = FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.3f, 0.122173056f, floatArray);
		frameFilter.setReferenceFlags(true, true);
		return frameFilter;
	}

	@Override
	public SignalBuffer createSettings() {
		SignalBuffer signalBuffer = new SignalBuffer();
		signalBuffer.smoothed = false;
		signalBuffer.offset = 2;
		return signalBuffer;
	}

	@Override
	public boolean isMultiChannel() {
		return true;
	}

	@Override
	public boolean supportsPacing() {
		return true;
	}
}
