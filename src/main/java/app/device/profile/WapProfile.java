package app.device.profile;

public class WapProfile extends ProbeParams {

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
		settings.waveTable = Buffers.CurveFactory.create(5);
		settings.period = 5E07f;
		settings.zoneDurations[0] = 11;
		settings.zoneDurations[1] = 20;
		settings.zoneDurations[2] = 25;
		settings.zoneDurations[3] = 36;
		
		channelSettings.count = 2;
		channelSettings.thresholdsA[0][0] = 20;
		channelSettings.thresholdsA[0][1] = 60;
		channelSettings.thresholdsA[1][0] = 30;
		channelSettings.thresholdsA[1][1] = 70;
		channelSettings.thresholdsA[2][0] = 40;
		channelSettings.thresholdsA[2][1] = 80;
		channelSettings.thresholdsA[3][0] = 50;
		channelSettings.thresholdsA[3][1] = 100;
		channelSettings.countB = 2;
		channelSettings.thresholdsB[0][0] = 20;
		channelSettings.thresholdsB[0][1] = 60;
		channelSettings.thresholdsB[1][0] = 30;
		channelSettings.thresholdsB[1][1] = 70;
		channelSettings.thresholdsB[2][0] = 40;
		channelSettings.thresholdsB[2][1] = 80;
		channelSettings.thresholdsB[3][0] = 50;
		channelSettings.thresholdsB[3][1] = 100;
		channelSettings.lowLimit = 3.2f;
		channelSettings.highLimit = 5f;
		applyDefaults();
	}

	@Override
	public Session createRecord() {
		Session result = super.createRecord();
		result.canvas.enabled = true;
		return result;
	}

}
