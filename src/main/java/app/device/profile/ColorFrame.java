package app.device.profile;

/** Colour-flow frame with the colour box it covers. */
public class ColorFrame extends DeviceSettings {

	public ImageMeta meta;

	@Override
	public boolean isColorFrame() {
		return true;
	}

	public static class ImageMeta {
		public byte[] data;
		public byte[] buffer;

		// colour box: first/last line, top/bottom sample
		public int left;
		public int top;
		public int right;
		public int bottom;

		// steering angle of the box
		public int rotation;

		// colour gain, focus index, PRF (Hz), transmit frequency (MHz), wall filter index
		public int gain;
		public int focus;
		public int prf;
		public float frequency;
		public int wallFilter;
	}
}
