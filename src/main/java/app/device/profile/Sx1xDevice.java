/*
 * Dual-mode profile for codes starting with "SX-1X ". It derives two sub-codes, marked "A" and
 * "B", from the device code, then builds a WxpProfile and an Sx1xbProfile from them.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Sx1xDevice extends DualModeDevice {
	
	public Sx1xDevice(String code) {
		
		super(code);
				
		if (!code.startsWith("SX-1X "))
			return;

		// separate combined prefix
		setLabel("WXP");
		
		int n = this.code.indexOf(" ");
		
		StringBuilder builder = new StringBuilder();
		// The builder gets the characters before index n plus the marker letter, and the rest of
		// the code is then appended from n.
		FormatUtils.appendRange(code, 0, n, builder, "A");
		String code1 = FormatUtils.appendSubstring(code, n, builder);

		builder = new StringBuilder();
		FormatUtils.appendRange(code, 0, n, builder, "B");
		String code2 = FormatUtils.appendSubstring(code, n, builder);
		
		// create sub-modes
		primary = new WxpProfile(code1);
		secondary = new Sx1xbProfile(code2);
		
		// Runs last, after both sub-profiles exist.
		setMode(0);
	}

	@Override
	public boolean isSupported() {
		return true;
	}
	
	@Override
	public boolean hasPower() {
		return true;
	}
}
