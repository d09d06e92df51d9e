package app.device.profile;

/** PW Doppler line of the colour session. */
public class ScanLine extends DeviceSettings {

	public LineSettings settings;
	public Header header;

	@Override
	public boolean isScanLine() {
		return true;
	}

	public static class LineSettings {
		public byte[] rawData;
		public byte[] waveform;
		public int waveIndex;

		// line range and the PW line
		public int startLine;
		public int lineSpan;
		public int endLine;
		public int linePos;

		public int steer;
		public int angle;
		public int gain;
		public int focusPos;
	}

	/** Audio part of the line. */
	public static class Header {
		public int sampleRate;
		public int rateOverride;
		public byte[] payload;
	}
}
