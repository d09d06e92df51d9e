package app.device.profile;

import app.util.format.FormatUtils;
import app.device.profile.CurveFactory;

public class SxProfile extends BaseProfile {

	public SxProfile(String name) {
		super(name);
		if (!name.startsWith("SX-3CB "))
			return;
		this.setCode("WAP");
		this.settings.scale = 20.0f;
		this.settings.angleRadians = 1.7453293f;
		this.settings.metric = false;
		this.settings.maxPower = 160;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 512;
		this.settings.zoneCeilings[1] = 512;
		this.settings.zoneCeilings[2] = 512;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 60;
		this.settings.zoneFloors[1] = 90;
		this.settings.zoneFloors[2] = 120;
		this.settings.zoneFloors[3] = 160;
		this.settings.waveTable = CurveFactory.create(4);
		this.settings.period = 40000000.0f;
		this.settings.zoneDurations[0] = 6;
		this.settings.zoneDurations[1] = 9;
		this.settings.zoneDurations[2] = 12;
		this.settings.zoneDurations[3] = 16;
		this.channels.lowCount = 2;
		this.channels.lowRanges[0][0] = 20.0f;
		this.channels.lowRanges[0][1] = 40.0f;
		this.channels.lowRanges[1][0] = 30.0f;
		this.channels.lowRanges[1][1] = 60.0f;
		this.channels.lowRanges[2][0] = 40.0f;
		this.channels.lowRanges[2][1] = 80.0f;
		this.channels.lowRanges[3][0] = 50.0f;
		this.channels.lowRanges[3][1] = 100.0f;
		this.channels.highCount = 2;
		this.channels.highRanges[0][0] = 20.0f;
		this.channels.highRanges[0][1] = 40.0f;
		this.channels.highRanges[1][0] = 30.0f;
		this.channels.highRanges[1][1] = 60.0f;
		this.channels.highRanges[2][0] = 40.0f;
		this.channels.highRanges[2][1] = 80.0f;
		this.channels.highRanges[3][0] = 50.0f;
		this.channels.highRanges[3][1] = 100.0f;
		this.channels.lowThreshold = 5.0f;
		this.channels.highThreshold = 7.0f;
		this.advanced.bandCount = 4;
		this.advanced.bandLimits[0] = 20.0f;
		this.advanced.bandLimits[1] = 40.0f;
		this.advanced.bandLimits[2] = 60.0f;
		this.advanced.bandLimits[3] = 80.0f;
		this.advanced.blockLength = 10;
		this.advanced.windowLength = 16;
		this.advanced.stepSize = this.settings.frameSize / 3;
		this.advanced.filterOrder = 4;
		this.advanced.centerFrequencies[0] = 1000;
		this.advanced.centerFrequencies[1] = 1250;
		this.advanced.centerFrequencies[2] = 1600;
		this.advanced.centerFrequencies[3] = 2000;
		this.advanced.threshold = 5.0f;
		this.advanced.maxIterations = 16;
		this.advanced.mode = 1;
		this.advanced.phaseOffsets[0] = 0;
		this.advanced.dithered = false;
		this.advanced.stages = 4;
		this.advanced.stageOffsets[0] = 20;
		this.advanced.stageOffsets[1] = 40;
		this.advanced.stageOffsets[2] = 60;
		this.advanced.stageOffsets[3] = 80;
		this.advanced.stageCount = 4;
		this.advanced.stageFrequencies[0] = 1250;
		this.advanced.stageFrequencies[1] = 1600;
		this.advanced.stageFrequencies[2] = 2000;
		this.advanced.stageFrequencies[3] = 2500;
		this.advanced.taps = 8;
		this.advanced.gainLimit = 5.0f;
		this.advanced.gainStep = 1;
		this.advanced.tapOffsets[0] = 0;
		this.advanced.passes = 3;
		this.advanced.levels[0] = 255;
		this.advanced.levels[1] = 128;
		this.advanced.levels[2] = 64;
		this.advanced.active = false;
		this.initProfile();
		super.reset();
		this.setTimeout(40);
		this.setDualMode(false);
		PreferenceStore preferenceStore = PreferenceStore.getInstance(null);
		String primaryKey = this.buildPrimaryKey();
		this.primaryFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, preferenceStore, primaryKey);
		String secondaryKey = this.buildSecondaryKey();
		this.secondaryFilter = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, preferenceStore, secondaryKey);
		this.storedValue = preferenceStore.getInt(this.buildStorageKey(), this.settings.maxPower / 2);
	}

	@Override
	public SignalBuffer createSettings() {
		SignalBuffer signalBuffer = new SignalBuffer();
		signalBuffer.smoothed = true;
		return signalBuffer;
	}

	@Override
	public boolean supportsPacing() {
		return true;
	}

}
