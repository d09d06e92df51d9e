package app.device.profile;

import app.util.format.FormatUtils;

public class CtsProfile extends DualModeDevice {
	
	public CtsProfile(String id) {
		super(id);
		
		if (!id.startsWith("SX-1CTS ")) {
			return;
		}
		
		setType("WXP");
	
		int j = name.indexOf(" ");
		
		StringBuilder partA = new StringBuilder();
		FormatUtils.appendRange(id, 0, j, partA, "A");
		String idA = FormatUtils.appendSubstring(id, j, partA);
		
		StringBuilder partB = new StringBuilder();
		FormatUtils.appendRange(id, 0, j, partB, "B");
		String idB = FormatUtils.appendSubstring(id, j, partB);
		
		probeA = new Sx1ctsaModel(idA);
		probeB = new Sx1CtsbProfile(idB);

		selectProbe(0);
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public boolean isReady() {
		return true;
	}
	
	@Override
	public boolean isDualMode() {
		return true;
	}
	
	@Override
	public DeviceHost createRenderer() {
		PaDevice renderer = new PaDevice();
		
		FrameReceiver receiver = new FrameReceiver(renderer);
		FrameBuffer buffer = new FrameBuffer();
		FrameReceiver.address = "203.0.113.1";
		receiver.buffer = buffer;
		receiver.buffer.receiver = receiver;
		renderer.setReceiver(receiver);
		
		BModeState state = (BModeState)activeProbe.createRenderer();
		
		renderer.decoder = state.decoder;
		renderer.converter = state.converter;
		renderer.filter = state.filter;
		renderer.geometry = state.geometry;
		renderer.lineTable = state.createLineTable();
		
		renderer.profile = this;
		renderer.setCenterLine(activeProbe.params.elementCount / 2);
		
		return renderer;
	}

}
