package app.device.profile;

public class WapProfile extends BaseProfile {

	public WapProfile(String c) {
		super(c);
		setLabel("WAP");
		settings.scale = 60.0f;
		settings.angleRadians = 1.0471976f;
		settings.metric = false;
		settings.angleDegrees = 0;
		settings.maxPower = 160;
		settings.frameSize = 512;
		settings.zoneCeilings[0] = 512;
		settings.zoneCeilings[1] = 512;
		settings.zoneCeilings[2] = 512;
		settings.zoneCeilings[3] = 512;
		settings.zoneFloors[0] = 90;
		settings.zoneFloors[1] = 160;
		settings.zoneFloors[2] = 200;
		settings.zoneFloors[3] = 280;
		settings.waveTable = CurveFactory.create(5);
		settings.period = 5E07f;
		settings.zoneDurations[0] = 11;
		settings.zoneDurations[1] = 20;
		settings.zoneDurations[2] = 25;
		settings.zoneDurations[3] = 36;
		
		channelSettings.focusCount = 2;
		channelSettings.focusDepths[0][0] = 20;
		channelSettings.focusDepths[0][1] = 60;
		channelSettings.focusDepths[1][0] = 30;
		channelSettings.focusDepths[1][1] = 70;
		channelSettings.focusDepths[2][0] = 40;
		channelSettings.focusDepths[2][1] = 80;
		channelSettings.focusDepths[3][0] = 50;
		channelSettings.focusDepths[3][1] = 100;
		channelSettings.secondaryFocusCount = 2;
		channelSettings.secondaryFocusDepths[0][0] = 20;
		channelSettings.secondaryFocusDepths[0][1] = 60;
		channelSettings.secondaryFocusDepths[1][0] = 30;
		channelSettings.secondaryFocusDepths[1][1] = 70;
		channelSettings.secondaryFocusDepths[2][0] = 40;
		channelSettings.secondaryFocusDepths[2][1] = 80;
		channelSettings.secondaryFocusDepths[3][0] = 50;
		channelSettings.secondaryFocusDepths[3][1] = 100;
		channelSettings.frequency = 3.2f;
		channelSettings.maxFrequency = 5f;
		onUpdate();
	}

	@Override
	public Session createSession() {
		Session result = super.createSession();
		result.canvas.flipVertical = true;
		return result;
	}

}
