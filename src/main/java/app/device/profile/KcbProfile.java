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
		settings.waveTable = CurveFactory.create(4);
		settings.period = 4E07f;
		settings.zoneDurations[0] = 6;
		settings.zoneDurations[1] = 9;
		settings.zoneDurations[2] = 12;
		settings.zoneDurations[3] = 16;
		
		channelSettings.focusCount = 2;
		channelSettings.focusDepths[0][0] = 20;
		channelSettings.focusDepths[0][1] = 40;
		channelSettings.focusDepths[1][0] = 30;
		channelSettings.focusDepths[1][1] = 60;
		channelSettings.focusDepths[2][0] = 40;
		channelSettings.focusDepths[2][1] = 80;
		channelSettings.focusDepths[3][0] = 50;
		channelSettings.focusDepths[3][1] = 100;
		channelSettings.secondaryFocusCount = 2;
		channelSettings.secondaryFocusDepths[0][0] = 20;
		channelSettings.secondaryFocusDepths[0][1] = 40;
		channelSettings.secondaryFocusDepths[1][0] = 30;
		channelSettings.secondaryFocusDepths[1][1] = 60;
		channelSettings.secondaryFocusDepths[2][0] = 40;
		channelSettings.secondaryFocusDepths[2][1] = 80;
		channelSettings.secondaryFocusDepths[3][0] = 50;
		channelSettings.secondaryFocusDepths[3][1] = 100;
		channelSettings.frequency = 5.0f;
		channelSettings.maxFrequency = 7.0f;
		
		advancedSettings.colorDepthCount = 4;
		advancedSettings.colorDepths[0] = 20;
		advancedSettings.colorDepths[1] = 40;
		advancedSettings.colorDepths[2] = 60;
		advancedSettings.colorDepths[3] = 80;
		advancedSettings.colorLineStep = 10;
		advancedSettings.colorEnsemble = 16;
		advancedSettings.colorSamples = settings.frameSize / 3;
		advancedSettings.colorPrfCount = 4;
		advancedSettings.colorPrfs[0] = 1000;
		advancedSettings.colorPrfs[1] = 1250;
		advancedSettings.colorPrfs[2] = 1600;
		advancedSettings.colorPrfs[3] = 2000;
		advancedSettings.colorFrequency = 5.0f;
		advancedSettings.colorPacketSize = 16;
		advancedSettings.colorSteeringCount = 1;
		advancedSettings.colorSteeringAngles[0] = 0;
		advancedSettings.colorSteerable = false;
		advancedSettings.pwDepthCount = 4;
		advancedSettings.pwDepths[0] = 20;
		advancedSettings.pwDepths[1] = 40;
		advancedSettings.pwDepths[2] = 60;
		advancedSettings.pwDepths[3] = 80;
		advancedSettings.pwPrfCount = 4;
		advancedSettings.pwPrfs[0] = 1250;
		advancedSettings.pwPrfs[1] = 1600;
		advancedSettings.pwPrfs[2] = 2000;
		advancedSettings.pwPrfs[3] = 2500;
		advancedSettings.pwGateSize = 8;
		advancedSettings.pwFrequency = 5.0f;
		advancedSettings.pwSteeringCount = 1;
		advancedSettings.pwSteeringAngles[0] = 0;
		advancedSettings.levelCount = 3;
		advancedSettings.levels[0] = 255;
		advancedSettings.levels[1] = 128;
		advancedSettings.levels[2] = 64;
		advancedSettings.pwSteerable = false;
		onUpdate();
		super.initAdvancedSettings();
		setDefaultLevel(40);
		setSteeringEnabled(false);
		PreferenceStore store = PreferenceStore.getInstance(null);
		lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, store, lineStartKey());
		lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, store, lineEndKey());
		linePos = store.getInt(linePosKey(), settings.maxPower / 2);
	}

	@Override
	public ImageReorder createReorder() {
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
	public SignalBuffer createSignalBuffer() {
		SignalBuffer result = new SignalBuffer();
		result.smoothed = true;
		return result;
	}
}
