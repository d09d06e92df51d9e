package app.device.profile;

/**
 * Base of the colour-Doppler sessions (ColorSettings) of the BaseColorMode probes: a B-mode session (the B controls
 * of BModeFragment) that runs colour and PW with its own colour and PW frames, not BModeState's box and gate.
 */
public abstract class ModeBase extends BModeSettings {

	public int mode;
	public int preset;
	public int minValue;
	public int maxValue = 255;
	public int defaultValue;
	public boolean inverted;

	public abstract void setMode(int mode);

	public abstract int getMode();

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public boolean getInverted() {
		return inverted;
	}

	public int getZoom() {
		return zoom;
	}
}
