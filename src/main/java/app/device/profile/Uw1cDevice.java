/*
 * Sets up a camera profile for codes starting with "UW-1C ". The constructor fills the general,
 * zoom, channel and extended settings, then runs onUpdate, initAdvancedSettings,
 * setDefaultLevel(40) and setSteeringEnabled(true). Later calls build objects from those settings:
 * createFilter turns each zone's rate into a speed, and createDecoder and createSession size their
 * blocks from maxPower. parseZone and getLimit map raw codes and indices to fixed values.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Uw1cDevice extends UxCameraBase {

	public Uw1cDevice(String code) {

		super(code);

		// Other codes leave settings as super(code) set them.
		if (!code.startsWith("UW-1C "))
			return;

		// general parameters
		setLabel("UWP");
		settings.scale = 100000F;
		// Program.computeAngle gives 2 * asin(76.8 / 2 / 100000) ≈ 0.000768 radians.
		settings.angleRadians = Program.computeAngle(76.8F);
		// metric true makes Program.computeThresholds treat this device as secondary whatever the
		// scale.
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

		settings.waveTable = CurveFactory.create(4);
		settings.period = 40000000;

		// Program.getRate gives 40000000 / 2 = 20000000 for zone 0, and 4000000 for zone 3.
		settings.zoneDurations[0] = 2;
		settings.zoneDurations[1] = 4;
		settings.zoneDurations[2] = 6;
		settings.zoneDurations[3] = 10;
		// channel configuration
		channelSettings.mode = 1;
		// With a focus count of 2, each of the four rows below holds two depths.
		channelSettings.focusCount = 2;
		channelSettings.focusDepths[0][0] = 10;
		channelSettings.focusDepths[0][1] = 20;
		channelSettings.focusDepths[1][0] = 10;
		channelSettings.focusDepths[1][1] = 25;
		channelSettings.focusDepths[2][0] = 15;
		channelSettings.focusDepths[2][1] = 30;
		channelSettings.focusDepths[3][0] = 15;
		channelSettings.focusDepths[3][1] = 40;

		channelSettings.secondaryFocusCount = 2;
		channelSettings.secondaryFocusDepths[0][0] = 10;
		channelSettings.secondaryFocusDepths[0][1] = 20;
		channelSettings.secondaryFocusDepths[1][0] = 10;
		channelSettings.secondaryFocusDepths[1][1] = 25;
		channelSettings.secondaryFocusDepths[2][0] = 15;
		channelSettings.secondaryFocusDepths[2][1] = 30;
		channelSettings.secondaryFocusDepths[3][0] = 15;
		channelSettings.secondaryFocusDepths[3][1] = 35;
		
		channelSettings.steerCount = 3;
		channelSettings.steerAngles[0] = 0;
		channelSettings.steerAngles[1] = +7;
		channelSettings.steerAngles[2] = -7;
		
		channelSettings.frequency = 7.5F;
		channelSettings.maxFrequency = 10.0F;

		// extended configuration
		advancedSettings.mode = 1;
		advancedSettings.colorDepthCount = 4;
		advancedSettings.colorDepths[0] = 10;
		advancedSettings.colorDepths[1] = 20;
		advancedSettings.colorDepths[2] = 30;
		advancedSettings.colorDepths[3] = 40;

		advancedSettings.colorLineStep = 20;
		advancedSettings.colorEnsemble = 16;
		// The integer result is (2 * 512) / 5 = 204.
		advancedSettings.colorSamples = ((2 * settings.frameSize) / 5);
		advancedSettings.colorGateSize = 16;
		advancedSettings.colorLineCount = 64;

		advancedSettings.colorPrfCount = 4;
		advancedSettings.colorPrfs[0] = 1250;
		advancedSettings.colorPrfs[1] = 2000;
		advancedSettings.colorPrfs[2] = 3200;
		advancedSettings.colorPrfs[3] = 4000;
		advancedSettings.colorFrequency = 6.666667F;
	    advancedSettings.colorPacketSize = 16;
		// The count matches the five angles filled below; the pw steering list repeats the same
		// five.
		advancedSettings.colorSteeringCount = 5;
		advancedSettings.colorSteeringAngles[0] = 0;
		advancedSettings.colorSteeringAngles[1] = 7;
		advancedSettings.colorSteeringAngles[2] = 12;
		advancedSettings.colorSteeringAngles[3] = -7;
		advancedSettings.colorSteeringAngles[4] = -12;
		advancedSettings.colorSteerable = false;
		advancedSettings.pwDepthCount = 4;
		advancedSettings.pwDepths[0] = 10;
		advancedSettings.pwDepths[1] = 20;
		advancedSettings.pwDepths[2] = 30;
		advancedSettings.pwDepths[3] = 40;
		advancedSettings.pwPrfCount = 4;
		advancedSettings.pwPrfs[0] = 1250;
		advancedSettings.pwPrfs[1] = 2000;
		advancedSettings.pwPrfs[2] = 3200;
		advancedSettings.pwPrfs[3] = 4000;
		advancedSettings.pwGateSize = 8;
		advancedSettings.pwFrequency = 6.666667F;
		advancedSettings.pwSteeringCount = 5;
		advancedSettings.pwSteeringAngles[0] = 0;
		advancedSettings.pwSteeringAngles[1] = 7;
		advancedSettings.pwSteeringAngles[2] = 12;
		advancedSettings.pwSteeringAngles[3] = -7;
		advancedSettings.pwSteeringAngles[4] = -12;
		advancedSettings.levelCount = 3;
		advancedSettings.levels[0] = 255;
		advancedSettings.levels[1] = 128;
		advancedSettings.levels[2] = 64;
		advancedSettings.pwSteerable = false;
		
		onUpdate();
		
		super.initAdvancedSettings();
		setDefaultLevel(40);
		setSteeringEnabled(true);
	}

	@Override
	public Session createSession() {
		
		// The cast requires UxCameraBase.createSession to return a Recorder, otherwise a
		// ClassCastException is thrown. mainBlocks becomes 256, and auxBlocks 32 matches the 32
		// passed in createDecoder.
		Recorder session = (Recorder)super.createSession();
		session.mainBlocks = settings.maxPower;
		session.auxBlocks = 32;
		
		return session;
	}
	
	@Override
	public SignalBuffer createSignalBuffer() {
		
		SignalBuffer config = new SignalBuffer();
		config.offset = 2;
		
		return config;
	}
	
	@Override
	public FrameFilter createFilter() {

		int zones = 4;
		float[] rates = new float[zones];
		// computeSpeed gives 780000 / getRate(i). With durations 2, 4, 6 and 10, the rates are
		// 20000000, 10000000, about 6666666.7 and 4000000, so the speeds are 0.039, 0.078, 0.117
		// and 0.195.
		for (int i = 0; i < zones; ++i)
			rates[i] = computeSpeed(i);
		
		return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, 0.3F, 0.122173056F, rates);
	}
	
	public int getSensorCount() {
		return 2;
	}

	public int parseZone(byte code) {
		// This keeps bits 4 to 6, so the result is 0 to 7. For example, 0x35 gives 0x30 >> 4 = 3,
		// and the mask also clears the sign bits of a negative byte.
		return (code & 0x70) >> 4;		
	}

	@Override
	public int getLimit(int i, boolean ceiling) {
		
		// The ceiling flag is ignored. Indices 0 and 1 get 0x53, and every other index gets 0x6f.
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
	public FrameDecoder createDecoder() {
		
		return new FrameDecoder(settings.maxPower, 32, 1);
	}	
}
