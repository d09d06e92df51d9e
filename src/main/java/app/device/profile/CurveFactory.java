package app.device.profile;

/**
 * Builds the B-mode gray maps stored in {@link Program.Settings#waveTable}: 256 entries, one per
 * echo level, each the display gray level in 8.8 fixed point (gray * 256; the renderers divide by 256).
 */
public final class CurveFactory {

	private CurveFactory() {
	}

	/**
	 * Gamma map with the exponent given in steps of 0.1 above 1: step 0 is linear, step 1 is the
	 * same map as create(1.1f), ... (the models use 0, 1, 4, 5).
	 */
	public static int[] create(int steps) {
		return create(1.0f + steps / 10.0f);
	}

	/** Gamma map: gray = 255 * (level / 255) ^ exponent. */
	public static int[] create(float exponent) {
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			double t = i / 255.0;
			table[i] = toFixed(Math.pow(t, exponent));
		}
		return table;
	}

	/**
	 * Contrast map from four coefficients: the level range [a, b] (fractions of full scale) is
	 * stretched to the full gray range, then shaped into an S-curve around the pivot gray c with
	 * exponent d (d = 1 keeps it straight, d > 1 raises the contrast around c).
	 */
	public static int[] create(double a, double b, double c, double d) {
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			double t = (i / 255.0 - a) / (b - a);
			t = t < 0 ? 0 : (t > 1 ? 1 : t);
			double y;
			if (t < c) {
				y = c * Math.pow(t / c, d);
			} else {
				y = 1 - (1 - c) * Math.pow((1 - t) / (1 - c), d);
			}
			table[i] = toFixed(y);
		}
		return table;
	}

	private static int toFixed(double gray) {
		return (int) (gray * 255.0 + 0.5) * 256;
	}
}
