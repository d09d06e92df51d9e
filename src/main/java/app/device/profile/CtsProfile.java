/*
 * Builds a two-part profile for ids beginning with "SX-1CTS ". The constructor derives an A id and
 * a B id, creates the primary and secondary models from them and selects mode 0. createSession
 * wires a UDP receiver and frame buffer to a renderer that borrows its drawing parts from the
 * active model's session.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class CtsProfile extends DualModeDevice {
	
	public CtsProfile(String id) {
		super(id);
		
		if (!id.startsWith("SX-1CTS ")) {
			return;
		}
		
		setLabel("WXP");
	
		// The split point is the first space in code, not in id; both derived ids are built from
		// id at that index and differ only in the A or B argument.
		int j = code.indexOf(" ");
		
		StringBuilder partA = new StringBuilder();
		FormatUtils.appendRange(id, 0, j, partA, "A");
		String idA = FormatUtils.appendSubstring(id, j, partA);
		
		StringBuilder partB = new StringBuilder();
		FormatUtils.appendRange(id, 0, j, partB, "B");
		String idB = FormatUtils.appendSubstring(id, j, partB);
		
		primary = new Sx1ctsaModel(idA);
		secondary = new Sx1CtsbProfile(idB);

		setMode(0);
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public boolean isReady() {
		return true;
	}
	
	public boolean isDualMode() {
		return true;
	}
	
	@Override
	public Session createSession() {
		PaDevice renderer = new PaDevice();
		
		UdpFrameReceiver receiver = new UdpFrameReceiver(renderer);
		FrameBuffer2 buffer = new FrameBuffer2();
		// hostAddress is assigned through the class, so every receiver shares it; the
		// pvus.probe.host system property overrides the fallback.
		UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.1");
		receiver.frameAssembler = buffer;
		receiver.frameAssembler.listener = receiver;
		renderer.attachConnection(receiver);
		
		// The cast throws ClassCastException if the active model's session is not a BModeState.
		BModeState state = (BModeState)active.createSession();
		
		renderer.canvas = state.canvas;
		renderer.reorder = state.reorder;
		renderer.filter = state.filter;
		renderer.signalBuffer = state.signalBuffer;
		renderer.channelCount = state.getChannelCount();
		
		renderer.program = this;
		renderer.setLevel(active.settings.maxPower / 2);
		
		return renderer;
	}

}
