package app.device.profile;

/** Power-Doppler frame with the box it covers. */
public class MultiData extends DeviceSettings {

	public FrameData meta;

	@Override
	public boolean isMultiData() {
		return true;
	}

	public static class FrameData {
		public byte[] data;
		public byte[] buffer;

		// box: first/last line, top/bottom sample
		public int left;
		public int top;
		public int right;
		public int bottom;

		// steering angle of the box
		public int rotation;

		// power gain, focus index, PRF (Hz), wall filter index
		public int gain;
		public int focus;
		public int prf;
		public int wallFilter;
	}
}
