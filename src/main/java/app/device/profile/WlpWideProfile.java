package app.device.profile;

public class WlpWideProfile extends BaseProfile {

	public WlpWideProfile(String c) {
		super(c);
		setLabel("WLP");
		settings.scale = 100000;
		settings.angleRadians = Program.computeAngle(33.6f);
		settings.metric = true;
		settings.angleDegrees = 33.6f;
		settings.maxPower = 160;
		settings.frameSize = 512;
		settings.zoneCeilings[0] = 512;
		settings.zoneCeilings[1] = 512;
		settings.zoneCeilings[2] = 512;
		settings.zoneCeilings[3] = 512;
		settings.zoneFloors[0] = 40;
		settings.zoneFloors[1] = 60;
		settings.zoneFloors[2] = 80;
		settings.zoneFloors[3] = 100;
		settings.waveTable = CurveFactory.create(5);
		settings.period = 5E07f;
		settings.zoneDurations[0] = 5;
		settings.zoneDurations[1] = 8;
		settings.zoneDurations[2] = 10;
		settings.zoneDurations[3] = 13;
		
		channelSettings.focusCount = 3;
		channelSettings.focusDepths[0][0] = 6;
		channelSettings.focusDepths[0][1] = 15;
		channelSettings.focusDepths[0][2] = 25;
		channelSettings.focusDepths[1][0] = 10;
		channelSettings.focusDepths[1][1] = 20;
		channelSettings.focusDepths[1][2] = 30;
		channelSettings.focusDepths[2][0] = 10;
		channelSettings.focusDepths[2][1] = 25;
		channelSettings.focusDepths[2][2] = 35;
		channelSettings.focusDepths[3][0] = 10;
		channelSettings.focusDepths[3][1] = 25;
		channelSettings.focusDepths[3][2] = 40;
		channelSettings.secondaryFocusCount = 2;
		channelSettings.secondaryFocusDepths[0][0] = 6;
		channelSettings.secondaryFocusDepths[0][1] = 15;
		channelSettings.secondaryFocusDepths[1][0] = 10;
		channelSettings.secondaryFocusDepths[1][1] = 20;
		channelSettings.secondaryFocusDepths[2][0] = 15;
		channelSettings.secondaryFocusDepths[2][1] = 25;
		channelSettings.secondaryFocusDepths[3][0] = 15;
		channelSettings.secondaryFocusDepths[3][1] = 30;
		channelSettings.frequency = 7.5f;
		channelSettings.maxFrequency = 10f;
		onUpdate();
	}

	@Override
	public Session createSession() {
		Session result = super.createSession();
		result.canvas.flipVertical = true;
		return result;
	}

}
