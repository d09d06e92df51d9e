/*
 * Builds a WFP-labelled profile for any name, setting only the basic settings, and opens sessions
 * that receive frames over UDP. Each session wires a controller, a receiver and a frame assembler
 * together. The assembler reports back to the receiver, and the receiver is attached to the
 * controller.
 */
package app.device.profile;

import app.device.profile.CurveFactory;

public class WfpProfile extends BaseProfile {

	public WfpProfile(String name) {
		super(name);
		this.setLabel("WFP");
		this.settings.scale = 100000.0f;
		this.settings.angleRadians = Program.computeAngle(38.4f);
		this.settings.metric = true;
		this.settings.angleDegrees = 38.4f;
		this.settings.maxPower = 128;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 512;
		this.settings.zoneCeilings[1] = 512;
		// Zone 2 alone has a ceiling of 395; the other zones use the 512 frame size.
		this.settings.zoneCeilings[2] = 395;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 45;
		this.settings.zoneFloors[1] = 60;
		this.settings.zoneFloors[2] = 80;
		this.settings.zoneFloors[3] = 120;
		this.settings.waveTable = CurveFactory.create(1.1f);
		this.settings.period = 50000000.0f;
		this.settings.zoneDurations[0] = 6;
		this.settings.zoneDurations[1] = 8;
		this.settings.zoneDurations[2] = 13;
		this.settings.zoneDurations[3] = 15;
	}

	@Override
	public Session createSession() {
		CameraController cameraController = new CameraController();
		cameraController.program = this;
		UdpFrameReceiver udpFrameReceiver = new UdpFrameReceiver(cameraController);
		udpFrameReceiver.frameAssembler = new FrameBuffer2();
		udpFrameReceiver.frameAssembler.listener = udpFrameReceiver;
		// hostAddress is static, so this sets it for every receiver. It is read from a system
		// property with a fixed fallback, and it is set before attachConnection runs.
		UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.1");
		cameraController.attachConnection(udpFrameReceiver);
		// Starts the level at maxPower / 2 = 64.
		cameraController.setLevel(this.settings.maxPower / 2);
		return cameraController;
	}

	public boolean supportsPacing() {
		return true;
	}
}
