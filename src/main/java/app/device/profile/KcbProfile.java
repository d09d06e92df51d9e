package app.device.profile;

import app.util.format.FormatUtils;

public class KcbProfile extends BaseProfile {

	public KcbProfile(String c) {
		super(c);
		setLabel("KCB");
		settings.scale = 20.0f;
		settings.angleRadians = 1.7453293f;
		settings.metric = false;
		settings.maxPower = 160;
		settings.frameSize = 512;
		settings.zoneCeilings[0] = 512;
		settings.zoneCeilings[1] = 512;
		settings.zoneCeilings[2] = 512;
		settings.zoneCeilings[3] = 512;
		settings.zoneFloors[0] = 60;
		settings.zoneFloors[1] = 90;
		settings.zoneFloors[2] = 120;
		settings.zoneFloors[3] = 160;
		settings.waveTable = Buffers.CurveFactory.create(4);
		settings.period = 4E07f;
		settings.zoneDurations[0] = 6;
		settings.zoneDurations[1] = 9;
		settings.zoneDurations[2] = 12;
		settings.zoneDurations[3] = 16;
		
		channelSettings.count = 2;
		channelSettings.thresholdsA[0][0] = 20;
		channelSettings.thresholdsA[0][1] = 40;
		channelSettings.thresholdsA[1][0] = 30;
		channelSettings.thresholdsA[1][1] = 60;
		channelSettings.thresholdsA[2][0] = 40;
		channelSettings.thresholdsA[2][1] = 80;
		channelSettings.thresholdsA[3][0] = 50;
		channelSettings.thresholdsA[3][1] = 100;
		channelSettings.countB = 2;
		channelSettings.thresholdsB[0][0] = 20;
		channelSettings.thresholdsB[0][1] = 40;
		channelSettings.thresholdsB[1][0] = 30;
		channelSettings.thresholdsB[1][1] = 60;
		channelSettings.thresholdsB[2][0] = 40;
		channelSettings.thresholdsB[2][1] = 80;
		channelSettings.thresholdsB[3][0] = 50;
		channelSettings.thresholdsB[3][1] = 100;
		channelSettings.lowLimit = 5.0f;
		channelSettings.highLimit = 7.0f;
		
		advancedSettings.stages = 4;
		advancedSettings.stageThresholds[0] = 20;
		advancedSettings.stageThresholds[1] = 40;
		advancedSettings.stageThresholds[2] = 60;
		advancedSettings.stageThresholds[3] = 80;
		advancedSettings.holdTime = 10;
		advancedSettings.rateLimit = 16;
		advancedSettings.blockSize = settings.frameSize / 3;
		advancedSettings.stepCount = 4;
		advancedSettings.frequencies[0] = 1000;
		advancedSettings.frequencies[1] = 1250;
		advancedSettings.frequencies[2] = 1600;
		advancedSettings.frequencies[3] = 2000;
		advancedSettings.gain = 5.0f;
		advancedSettings.depth = 16;
		advancedSettings.passes = 1;
		advancedSettings.offsets[0] = 0;
		advancedSettings.enabled = false;
		advancedSettings.taps = 4;
		advancedSettings.levels[0] = 20;
		advancedSettings.levels[1] = 40;
		advancedSettings.levels[2] = 60;
		advancedSettings.levels[3] = 80;
		advancedSettings.decimation = 4;
		advancedSettings.bands[0] = 1250;
		advancedSettings.bands[1] = 1600;
		advancedSettings.bands[2] = 2000;
		advancedSettings.bands[3] = 2500;
		advancedSettings.bandCount = 8;
		advancedSettings.threshold = 5.0f;
		advancedSettings.mixMode = 1;
		advancedSettings.shifts[0] = 0;
		advancedSettings.passCount = 3;
		advancedSettings.gainTable[0] = 255;
		advancedSettings.gainTable[1] = 128;
		advancedSettings.gainTable[2] = 64;
		advancedSettings.flagged = false;
		applyDefaults();
		super.initDefaults();
		setBaseLevel(40);
		setEnabled(false);
		PreferenceStore store = PreferenceStore.getInstance(null);
		lowLimit = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, store, getFirstLabel());
		highLimit = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, store, getSecondLabel());
		defaultValue = store.getInt(getPrefKey(), settings.maxPower / 2);
	}

	@Override
	public ImageReorder createDisplayConfig() {
		ImageReorder result = new ImageReorder();
		result.blockSize = settings.frameSize;
		result.rowSize = settings.frameSize / 2;
		result.flipEnabled = true;
		result.cropEnabled = true;
		result.halfIndices = true;
		return result;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public SignalBuffer createSettings() {
		SignalBuffer result = new SignalBuffer();
		result.smoothed = true;
		return result;
	}
}
