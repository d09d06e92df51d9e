/*
 * Sets up a profile whose focus level, zoom level, frequency and steering are read from
 * PreferenceStore under keys built from prefix. createSession links a BModeSettings session to a
 * UdpFrameReceiver that collects frames into a new FrameBuffer2, attaches the receiver, and then
 * sets the level.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class WupDevice2 extends BaseProfile {

	public int focusLevel;
	public int zoomLevel;
	public int frequency;
	public boolean steering;

	/**
	 * These keys use prefix, so they are only valid once super(code) has run; the constructor
	 * reads them after that call.
	 */
	public String focusKey() {
		return FormatUtils.concat(this.prefix, "_FOCUS_LEVEL");
	}

	public String zoomKey() {
		return FormatUtils.concat(this.prefix, "_ZOOM_LEVEL");
	}

	public String frequencyKey() {
		return FormatUtils.concat(this.prefix, "_FREQUENCY");
	}

	public String steeringKey() {
		return FormatUtils.concat(this.prefix, "_STEERING");
	}

	// initialize with default parameters
	public
	WupDevice2(String code) {

		super(code);

		// general parameters
		setLabel("WUP");
		settings.scale = 100000F;
		// Program.computeAngle gives 2 * asin(180 / 2 / 100000) ≈ 0.0018 radians.
		settings.angleRadians = computeAngle(180F);
		settings.metric = true;
		settings.angleDegrees = 180.0F;
		settings.maxPower = 256;

		// image parameters
		settings.frameSize = 512;

		// zoom parameters    
		settings.zoneCeilings[0] = 512;
		settings.zoneCeilings[1] = 512;
		settings.zoneCeilings[2] = 512;
		settings.zoneCeilings[3] = 512;

		settings.zoneFloors[0] = 80;
		settings.zoneFloors[1] = 120;
		settings.zoneFloors[2] = 140;
		settings.zoneFloors[3] = 160;

		settings.waveTable = CurveFactory.create(1.0F);
		settings.period = 40000000;

		settings.zoneDurations[0] = 8;
		settings.zoneDurations[1] = 12;
		settings.zoneDurations[2] = 14;
		settings.zoneDurations[3] = 16;

		// channel configuration
		channelSettings.mode = 1;
		channelSettings.focusCount = 1;
		channelSettings.focusDepths[0][0] = 20;
		channelSettings.focusDepths[1][0] = 40;
		channelSettings.focusDepths[2][0] = 60;
		channelSettings.focusDepths[3][0] = 80;

		channelSettings.secondaryFocusCount = 1;
		channelSettings.secondaryFocusDepths[0][0] = 20;
		channelSettings.secondaryFocusDepths[1][0] = 40;
		channelSettings.secondaryFocusDepths[2][0] = 60;
		channelSettings.secondaryFocusDepths[3][0] = 80;

		channelSettings.steerCount = 3;
		channelSettings.steerAngles[0] = 0;
		channelSettings.steerAngles[1] = -7;
		channelSettings.steerAngles[2] = +7;
		
		channelSettings.frequency = 3.5F;
		channelSettings.maxFrequency = 5.0F;

		onUpdate();

		// load settings
		super.initAdvancedSettings();
		setSteeringEnabled(false);

		PreferenceStore prefs = PreferenceStore.getInstance(null);
		// The defaults are 2, 0, 80 and false, and stored values are used as read, with no range
		// clamp.
		focusLevel = prefs.getInt(focusKey(), 2);
		zoomLevel = prefs.getInt(zoomKey(), 0);
		frequency = prefs.getInt(frequencyKey(), +80);
		steering = prefs.getBoolean(steeringKey(), false);
	}

	@Override
	public Session createSession() {

		BModeSettings session = new BModeSettings();
		session.program = this;
		
		UdpFrameReceiver state = new UdpFrameReceiver(session);
		// Each session gets its own FrameBuffer2, which allocates two 672000-byte buffers. The
		// assignment below only compiles if UdpFrameReceiver implements FrameBuffer2.Listener.
		state.frameAssembler = new FrameBuffer2();
		state.frameAssembler.listener = state;
		// hostAddress is static, so each createSession call resets it for all receivers. It comes
		// from the pvus.probe.host system property when that is set.
		UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.1");
		
		session.attachConnection(state);
		// Session.setLevel reads program.settings.maxPower, so program must be set first. The
		// value 256 / 2 = 128 lies within the clamp range 0 to 255.
		session.setLevel(settings.maxPower / 2);
		
		return session;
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
