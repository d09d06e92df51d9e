package app.device.profile;

public class WupDevice2 extends ProbeParams {

	// initialize with default parameters
	public
	WupDevice2(String code) {

		super(code);

		// general parameters
		setLabel("WUP");
		settings.scale = 100000F;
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

		settings.waveTable = Buffers.curves.create(1.0F);
		settings.period = 40000000;

		settings.zoneDurations[0] = 8;
		settings.zoneDurations[1] = 12;
		settings.zoneDurations[2] = 14;
		settings.zoneDurations[3] = 16;

		// channel configuration
		channel.unit = 1;
		channel.lowCount = 1;
		channel.lowRanges[0][0] = 20;
		channel.lowRanges[1][0] = 40;
		channel.lowRanges[2][0] = 60;
		channel.lowRanges[3][0] = 80;

		channel.highCount = 1;
		channel.highRanges[0][0] = 20;
		channel.highRanges[1][0] = 40;
		channel.highRanges[2][0] = 60;
		channel.highRanges[3][0] = 80;

		channel.slotCount = 3;
		channel.order[0] = 0;
		channel.order[1] = -7;
		channel.order[2] = +7;
		
		channel.gainLow = 3.5F;
		channel.gainHigh = 5.0F;

		onUpdate();

		// load settings
		super.initDefaults();
		setEnabled(false);

		PreferenceStore prefs = PreferenceStore.getInstance(null);
		levelIndex = prefs.getInt(keyLevel(), 2);
		delaySetting = prefs.getInt(keyDelay(), 0);
		gainDefault = prefs.getInt(keyGain(), +80);
		demoEnabled = prefs.getBoolean(keyEnabled(), false);
	}

	@Override
	public Session createSession() {

		BModeSettings session = new BModeSettings();
		session.program = this;
		
		UdpFrameReceiver state = new UdpFrameReceiver(session);
		state.frameAssembler = new FrameBuffer2();
		state.frameAssembler.listener = state;
		UdpFrameReceiver.hostAddress = "203.0.113.1";
		
		session.attach(state);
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
