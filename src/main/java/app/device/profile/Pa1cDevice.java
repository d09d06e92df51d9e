/*
 * Sets up a device profile for codes starting with "PA-1C ". The constructor fills the general,
 * zoom, channel and extended settings in place. It then calls onUpdate, initAdvancedSettings and
 * setDefaultLevel(40), in that order. createReorder and createSignalBuffer build per-session
 * helper objects from these settings. The remaining overrides report fixed device traits.
 */
package app.device.profile;

public class Pa1cDevice extends BaseProfile {

	// initialize with default parameters
	public
	Pa1cDevice(String code) {

		super(code);

		// For any other code the constructor stops here, so settings keep whatever super(code)
		// left in them.
		if (!code.startsWith("PA-1C "))
			return;

		// general parameters
		setLabel("PAC");
		settings.scale = 0F;
		// The angle is given directly in radians rather than through computeAngle.
		settings.angleRadians = 0.87266463F;

		// With metric false and scale 0, Program.computeThresholds treats this device as
		// non-secondary, because 0 fails its 5 < scale < 15 test.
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

		settings.waveTable = CurveFactory.create(4);
		settings.period = 40000000;

		// Program.getRate divides period by these values, so zone 0 gives 40000000 / 9 ≈ 4444444.4
		// and zone 3 gives 40000000 / 16 = 2500000.
		settings.zoneDurations[0] = 9;
		settings.zoneDurations[1] = 12;
		settings.zoneDurations[2] = 14;
		settings.zoneDurations[3] = 16;

		// channelSettings configuration
		channelSettings.mode = 1;
		channelSettings.focusCount = 1;
		channelSettings.focusDepths[0][0] = 40;
		channelSettings.focusDepths[1][0] = 60;
		channelSettings.focusDepths[2][0] = 80;
		channelSettings.focusDepths[3][0] = 100;

		channelSettings.secondaryFocusCount = 1;
		channelSettings.secondaryFocusDepths[0][0] = 40;
		channelSettings.secondaryFocusDepths[1][0] = 60;
		channelSettings.secondaryFocusDepths[2][0] = 80;
		channelSettings.secondaryFocusDepths[3][0] = 100;

		channelSettings.steerCount = 3;
		channelSettings.steerAngles[0] = 0;
		channelSettings.steerAngles[1] = -7;
		channelSettings.steerAngles[2] = +7;
		
		channelSettings.frequency = 5.0F;
		channelSettings.maxFrequency = +6.5F;

		// extended configuration
		advancedSettings.mode = 1;
		advancedSettings.colorDepthCount = 4;
		advancedSettings.colorDepths[0] = 40;
		advancedSettings.colorDepths[1] = 60;
		advancedSettings.colorDepths[2] = 80;
		advancedSettings.colorDepths[3] = 100;

		advancedSettings.colorLineStep = 20;
		advancedSettings.colorEnsemble = 16;
		// This reads settings.frameSize, so it must stay after frameSize is assigned; integer
		// division gives (2 * 512) / 5 = 1024 / 5 = 204.
		advancedSettings.colorSamples = ((2 * settings.frameSize) / 5);
		advancedSettings.colorGateSize = 16;
		advancedSettings.colorLineCount = 64;

		advancedSettings.colorPrfCount = 4;
		advancedSettings.colorPrfs[0] = 2000;
		advancedSettings.colorPrfs[1] = 2500;
		advancedSettings.colorPrfs[2] = 3200;
		advancedSettings.colorPrfs[3] = 4000;
		// This evaluates to 5.0, the same value as channelSettings.frequency.
		advancedSettings.colorFrequency = (60.0F / 12.0F);
	    advancedSettings.colorPacketSize = 16;
		advancedSettings.colorSteeringCount = 1;
		advancedSettings.colorSteeringAngles[0] = 0;
		advancedSettings.colorSteerable = false;
		advancedSettings.pwDepthCount = 4;
		advancedSettings.pwDepths[0] = 40;
		advancedSettings.pwDepths[1] = 60;
		advancedSettings.pwDepths[2] = 80;
		advancedSettings.pwDepths[3] = 100;
		advancedSettings.pwPrfCount = 4;
		advancedSettings.pwPrfs[0] = 2000;
		advancedSettings.pwPrfs[1] = 2500;
		advancedSettings.pwPrfs[2] = 3200;
		advancedSettings.pwPrfs[3] = 4000;
		advancedSettings.pwGateSize = 8;
		advancedSettings.pwFrequency = (60.0F / 12.0F);
		advancedSettings.pwSteeringCount = 1;
		advancedSettings.pwSteeringAngles[0] = 0;
		advancedSettings.levelCount = 3;
		advancedSettings.levels[0] = 0xFF;
		advancedSettings.levels[1] = 0x80;
		advancedSettings.levels[2] = 0x40;
		advancedSettings.pwSteerable = false;
		
		// It runs after every field above is set, so any override sees this device's values;
		// Program's own onUpdate is empty.
		onUpdate();
		
		super.initAdvancedSettings();
		setDefaultLevel(40);
	}

	@Override
	public ImageReorder createReorder() {
		
		ImageReorder result = new ImageReorder();
		// With frameSize 512, blockSize is 512 and rowSize is 256.
		result.blockSize = settings.frameSize;
	    result.rowSize = result.blockSize / 2;
		result.flipEnabled = true;
		result.cropEnabled = true;
		result.halfIndices = false;
		
		return result;
	}
	
	@Override
	public SignalBuffer createSignalBuffer() {
		
		SignalBuffer config = new SignalBuffer();
		config.offset = 2;
		// This profile sets three channels here, while getChannelCount below returns 0.
		config.channels = 3;
		
		return config;
	}
	
	@Override
	public int getChannelCount() {
		return 0;
	}

	@Override
	public boolean hasPower() {
		return true;
	}
}
