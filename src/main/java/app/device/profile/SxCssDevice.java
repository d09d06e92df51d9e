package app.device.profile;

import app.util.format.FormatUtils;

public class SxCssDevice extends DualModeDevice {

	public SxCssDevice(String c) {
		super(c);
		if (!c.startsWith("SX-1CSS ")) {
			return;
		}
		setLabel("WXP");
		int limit = code.indexOf(" ");
		StringBuilder out = new StringBuilder();
		FormatUtils.appendRange(c, 0, limit, out, "A");
		String pA = FormatUtils.appendSubstring(c, limit, out);
		out = new StringBuilder();
		FormatUtils.appendRange(c, 0, limit, out, "B");
		String pB = FormatUtils.appendSubstring(c, limit, out);
		primary = new WapDeviceProfile(pA);
		secondary = new SmallPartsMode(pB);
		setMode(0);
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isSupported() {
		return true;
	}

	@Override
	public Session createSession() {
		FrameEncoder result = (FrameEncoder) super.createSession();
		((UdpFrameReceiver) result.streamManager).setHostAddress(System.getProperty("pvus.probe.host", "203.0.113.1"));
		return result;
	}

}
