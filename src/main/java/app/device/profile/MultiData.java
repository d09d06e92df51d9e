package app.device.profile;

/** Power-Doppler frame with the box it covers. */
public class MultiData extends DeviceSettings {

	public FrameData meta;

	@Override
	public boolean isMultiData() {
		return true;
	}

	/** The power box: the colour frame's fields (frequency unused). */
	public static class FrameData extends ColorFrame.ImageMeta {
	}
}
