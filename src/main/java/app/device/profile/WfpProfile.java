package app.device.profile;

import app.device.profile.CurveFactory;

public class WfpProfile extends BasicProfile {

	public WfpProfile(String name) {
		super(name);
		this.setCode("WFP");
		this.settings.scale = 100000.0f;
		this.settings.angleRadians = Program.computeAngle(38.4f);
		this.settings.metric = true;
		this.settings.angleDegrees = 38.4f;
		this.settings.maxPower = 128;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 512;
		this.settings.zoneCeilings[1] = 512;
		this.settings.zoneCeilings[2] = 395;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 45;
		this.settings.zoneFloors[1] = 60;
		this.settings.zoneFloors[2] = 80;
		this.settings.zoneFloors[3] = 120;
		this.settings.waveTable = CurveFactory.createScaled(1.1f);
		this.settings.period = 50000000.0f;
		this.settings.zoneDurations[0] = 6;
		this.settings.zoneDurations[1] = 8;
		this.settings.zoneDurations[2] = 13;
		this.settings.zoneDurations[3] = 15;
	}

	@Override
	public Session createChain() {
		CameraController cameraController = new CameraController();
		cameraController.owner = this;
		UdpFrameReceiver udpFrameReceiver = new UdpFrameReceiver(cameraController);
		udpFrameReceiver.frameAssembler = new FrameBuffer2();
		udpFrameReceiver.frameAssembler.listener = udpFrameReceiver;
		UdpFrameReceiver.hostAddress = "203.0.113.1";
		cameraController.attachConnection(udpFrameReceiver);
		cameraController.setPosition(this.settings.maxPower / 2);
		return cameraController;
	}

	@Override
	public boolean supportsPacing() {
		return true;
	}
}
