package app.device.profile;

/** A frame with the display settings it was taken with (gain range, inversion, dynamic range...). */
public class DeviceSettings extends DisplayItem {

	public int minValue;
	public int maxValue;
	public int defaultValue;
	public boolean inverted;

	public int frequencyIndex;
	public int dynamicRange;
	public float enhanceLevel;

	// image size
	public int width;
	public int height;
	public int depth;
	public float scale;

	@Override
	public boolean isEnhanced() {
		return true;
	}

	@Override
	public boolean isSettingsRecord() {
		return true;
	}
}
