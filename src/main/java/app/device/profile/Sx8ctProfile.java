/*
 * For names starting with "SX-8CT ", builds two sub-profiles from derived names and selects mode
 * 0. copy carries over the mode and the paoOn flag. createSession uses the active sub-profile's
 * session parts.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Sx8ctProfile extends DualModeDevice
{
	public Sx8ctProfile(String modelName)
	{
		super(modelName);
		if(!modelName.startsWith("SX-8CT "))
		{
			return;
		}

		setLabel("WXP");
		int mpos = this.code.indexOf(" ");
		StringBuilder builder = new StringBuilder();
		FormatUtils.appendRange(modelName, 0, mpos, builder, "A");
		String primaryName = FormatUtils.appendSubstring(modelName, mpos, builder);
		StringBuilder builder1 = new StringBuilder();
		FormatUtils.appendRange(modelName, 0, mpos, builder1, "B");
		String secondaryName = FormatUtils.appendSubstring(modelName, mpos, builder1);
		primary = new WapDeviceProfile2(primaryName);
		secondary = new SxProbe(secondaryName);
		this.setMode(0);
	}

	@Override
	public BaseProfile copy()
	{
		DualModeDevice copy = new Sx8ctProfile(this.code);
		copy.mode = this.mode;
		((WapDeviceProfile2)copy.primary).setPaoOn(((WapDeviceProfile2)primary).paoOn);
		// setMode runs after paoOn is copied, so the mode is applied with that flag already set.
		copy.setMode(mode);
		return copy;
	}

	@Override
	public Session createSession() {
		PaDevice renderer = new PaDevice();
		// The cast requires the active profile's session to be a BModeState.
		BModeState child = (BModeState)active.createSession();
		renderer.canvas = child.canvas;
		renderer.reorder = child.reorder;
		renderer.filter = child.filter;
		renderer.signalBuffer = child.signalBuffer;
		renderer.channelCount = child.getChannelCount();
		renderer.program = this;
		renderer.setLevel(active.settings.maxPower / 2);
		return renderer;
	}

	public boolean isBrief() {
		return true;
	}

	public boolean isWireless() {
		return true;
	}
}
