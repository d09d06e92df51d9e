package app.device.profile;

public class WlpWideProfile extends ProbeParams {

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
		settings.waveTable = Buffers.CurveFactory.create(5);
		settings.period = 5E07f;
		settings.zoneDurations[0] = 5;
		settings.zoneDurations[1] = 8;
		settings.zoneDurations[2] = 10;
		settings.zoneDurations[3] = 13;
		
		channelSettings.count = 3;
		channelSettings.thresholdsA[0][0] = 6;
		channelSettings.thresholdsA[0][1] = 15;
		channelSettings.thresholdsA[0][2] = 25;
		channelSettings.thresholdsA[1][0] = 10;
		channelSettings.thresholdsA[1][1] = 20;
		channelSettings.thresholdsA[1][2] = 30;
		channelSettings.thresholdsA[2][0] = 10;
		channelSettings.thresholdsA[2][1] = 25;
		channelSettings.thresholdsA[2][2] = 35;
		channelSettings.thresholdsA[3][0] = 10;
		channelSettings.thresholdsA[3][1] = 25;
		channelSettings.thresholdsA[3][2] = 40;
		channelSettings.countB = 2;
		channelSettings.thresholdsB[0][0] = 6;
		channelSettings.thresholdsB[0][1] = 15;
		channelSettings.thresholdsB[1][0] = 10;
		channelSettings.thresholdsB[1][1] = 20;
		channelSettings.thresholdsB[2][0] = 15;
		channelSettings.thresholdsB[2][1] = 25;
		channelSettings.thresholdsB[3][0] = 15;
		channelSettings.thresholdsB[3][1] = 30;
		channelSettings.lowLimit = 7.5f;
		channelSettings.highLimit = 10f;
		applyDefaults();
	}

	@Override
	public Session createRecord() {
		Session result = super.createRecord();
		result.canvas.enabled = true;
		return result;
	}

}
