package app.device.profile;

/**
 * Wall filter for the raw PW Doppler samples: a first-order high-pass that removes the slow
 * tissue (clutter) component. The index selects the cut-off; a higher index keeps less of the
 * low frequencies.
 */
public class LineFilter {

	public static LineFilter instance = new LineFilter();

	public int index;

	public void setIndex(int index) {
		this.index = index;
	}

	public byte[] apply(byte[] samples) {
		// pole of the high-pass: 1 - 2^-(index + 2)
		double pole = 1.0 - 1.0 / (1 << (index + 2));
		byte[] out = new byte[samples.length];
		double previousIn = 0, previousOut = 0;
		for (int i = 0; i < samples.length; i++) {
			double x = samples[i];
			double y = x - previousIn + pole * previousOut;
			previousIn = x;
			previousOut = y;
			int v = (int) Math.round(y);
			out[i] = (byte) (v < -128 ? -128 : (v > 127 ? 127 : v));
		}
		return out;
	}
}
