package app.device.profile;

/** PW Doppler spectrum frame with its gate and audio samples. */
public class DopplerData extends DeviceSettings {

	public ScanParams params;
	public Header header;

	@Override
	public boolean isDopplerData() {
		return true;
	}

	public static class ScanParams {
		public int angle;
		public int steer;
		public int index;
		public int prf;
		public int pwGain;
		public float dopplerFrequency;

		// gate on line gateLine, from sample gateStart to gateEnd
		public int gateLine;
		public int gateStart;
		public int gateEnd;
		public int gateSize;

		// the strip's spectral lines (128 bins each, oldest first), lineRate of them a second
		public byte[] samples;
		public float lineRate;
	}

	/** Audio part of the frame. */
	public static class Header {
		public int sampleRate;
		public byte[] payload;
	}
}
