package com.mimero.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Envelope, heart cycle and S/D from a synthetic spectrum with a known velocity curve. */
public class VesselFlowTest {

	/** Spectrum, baseline at bin 64, flow above it: column c is bright from the baseline up to 64 - v[c]. */
	static int[] spectrum(int[] v) {
		int[] data = new int[v.length * 128];
		for (int c = 0; c < v.length; c++) {
			for (int b = 64 - v[c]; b < 64; b++) data[c * 128 + b] = 200;
		}
		return data;
	}

	@Test
	public void sdOfAKnownCycle() {
		// systole 60 bins at column 2, falls to diastole, lowest (20) at column 13 before the next peak at 16
		int[] v = {30, 50, 60, 50, 40, 35, 32, 30, 28, 26, 24, 22, 21, 20, 40, 55, 60, 50, 40, 30};
		int[] curve = VesselFlow.GenCurve(spectrum(v), v.length * 128, 64);
		assertNotNull(curve);
		assertEquals(v.length, curve.length);
		int[] sd = VesselFlow.findSD();
		assertNotNull(sd);
		float ps = 64 - curve[sd[0]], ed = 64 - curve[sd[1]];
		assertTrue(sd[0] >= 1 && sd[0] <= 3);
		assertTrue(sd[1] >= 11 && sd[1] <= 13);
		assertEquals(60.0F / 20.0F, ps / ed, 0.6F);
		int[] cycle = VesselFlow.findPeak();
		assertTrue(cycle[2] >= 15 && cycle[2] <= 17);

		// a strip in the stand-in's flat steps (16 equal lines a frame): a systole rising in two steps, falling with a small rise
		int[] steps = {15, 38, 40, 30, 32, 15, 15, 15, 40, 36, 15, 15}, strip = new int[steps.length * 16];
		for (int c = 0; c < strip.length; c++) strip[c] = steps[c / 16];
		curve = VesselFlow.GenCurve(spectrum(strip), strip.length * 128, 64);
		sd = VesselFlow.findSD();
		assertEquals(40.0F / 15.0F, (64 - curve[sd[0]]) / (float) (64 - curve[sd[1]]), 0.01F);   // PS over ED
	}

	@Test
	public void noFlowGivesNoCurve() {
		assertEquals(null, VesselFlow.GenCurve(new int[20 * 128], 20 * 128, 64));
	}

	@Test
	public void vesselAxisAndAngle() {
		// bright tissue with a dark horizontal band (the lumen) through the seed
		int w = 40, h = 30;
		byte[] roi = new byte[w * h];
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) roi[y * w + x] = (byte) (y >= 13 && y <= 16 ? 5 : 180);
		assertTrue(VesselFlow.setROI(roi, w, h, 20, 14));
		assertEquals(0.0, Math.sin(VesselFlow.getAngle()), 0.05);
		assertTrue(VesselFlow.getStartCenterX() < VesselFlow.getEndCenterX());
		assertEquals(14.5, (VesselFlow.getStartCenterY() + VesselFlow.getEndCenterY()) / 2.0, 1.0);
	}
}
