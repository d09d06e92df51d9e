package com.mimero.jni;

import java.util.ArrayDeque;

/**
 * The app's vessel and spectrum analysis (shipped as a native library in the original, here in Java).
 * setROI finds the vessel around the PW gate in a grey region and its direction; GenCurve traces the
 * envelope of a PW spectrum (128 bins per column) from its baseline; findPeak / findSD pick one heart cycle,
 * its systolic peak (PS) and end-diastolic point (ED) on the last traced envelope.
 */
public class VesselFlow {

	public static final int BINS = 128;

	public static int startCenterX, startCenterY, endCenterX, endCenterY;
	public static double angle;
	public static int[] curve;
	public static int baseLine;

	// ** vessel region **

	public static boolean setROI(byte[] roi, int width, int height, int seedX, int seedY) {
		if (roi == null || width < 3 || height < 3 || roi.length < width * height) {
			return false;
		}
		int count = width * height;
		long sum = 0;
		for (int i = 0; i < count; i++) {
			sum += roi[i] & 0xff;
		}
		// the lumen is the dark (anechoic) region connected to the gate centre
		int threshold = (int) (sum / count / 2);
		int seedY2 = Math.min(Math.max(seedY, 0), height - 1);
		int seedX2 = Math.min(Math.max(seedX, 0), width - 1);
		if ((roi[seedY2 * width + seedX2] & 0xff) > threshold) {
			return false;
		}
		boolean[] seen = new boolean[count];
		ArrayDeque<Integer> queue = new ArrayDeque<>();
		queue.add(seedY2 * width + seedX2);
		seen[seedY2 * width + seedX2] = true;
		double n = 0, mx = 0, my = 0, sxx = 0, syy = 0, sxy = 0;
		while (!queue.isEmpty()) {
			int p = queue.poll();
			int x = p % width, y = p / width;
			n++;
			mx += x;
			my += y;
			sxx += (double) x * x;
			syy += (double) y * y;
			sxy += (double) x * y;
			int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
			for (int q : next) {
				if (q >= 0 && !seen[q] && (roi[q] & 0xff) <= threshold) {
					seen[q] = true;
					queue.add(q);
				}
			}
		}
		if (n < 10) {
			return false;
		}
		mx /= n;
		my /= n;
		double cxx = sxx / n - mx * mx, cyy = syy / n - my * my, cxy = sxy / n - mx * my;
		// direction of the major axis of the region = the vessel axis
		double theta = 0.5 * Math.atan2(2 * cxy, cxx - cyy);
		double major = (cxx + cyy) / 2 + Math.sqrt((cxx - cyy) * (cxx - cyy) / 4 + cxy * cxy);
		double half = Math.sqrt(3 * major);
		if (theta < 0) {
			theta += Math.PI;
		}
		angle = theta;
		startCenterX = (int) Math.round(mx - half * Math.cos(theta));
		startCenterY = (int) Math.round(my - half * Math.sin(theta));
		endCenterX = (int) Math.round(mx + half * Math.cos(theta));
		endCenterY = (int) Math.round(my + half * Math.sin(theta));
		return true;
	}

	public static void dealloc() {
	}

	public static int getStartCenterX() {
		return startCenterX;
	}

	public static int getStartCenterY() {
		return startCenterY;
	}

	public static int getEndCenterX() {
		return endCenterX;
	}

	public static int getEndCenterY() {
		return endCenterY;
	}

	/** Vessel direction in radians, 0..PI, in image coordinates (y down). */
	public static double getAngle() {
		return angle;
	}

	// ** spectrum **

	/**
	 * Envelope of a spectrum given column by column (128 bins each, bin 0 at the top) with the baseline at bin
	 * baseline: for every column the bin farthest from the baseline, on the side that carries the flow, whose
	 * intensity is above the noise level. Returns one bin per column, or null when the spectrum holds no flow.
	 */
	public static int[] GenCurve(int[] data, int length, int baseline) {
		curve = null;
		baseLine = baseline;
		int columns = length / BINS;
		if (data == null || columns < 3) {
			return null;
		}
		int max = 0;
		long above = 0, below = 0;
		for (int c = 0; c < columns; c++) {
			for (int b = 0; b < BINS; b++) {
				int v = data[c * BINS + b];
				max = Math.max(max, v);
				if (b < baseline) above += v;
				else if (b > baseline) below += v;
			}
		}
		if (max == 0) {
			return null;
		}
		int threshold = max / 4;
		boolean up = above >= below;
		int[] env = new int[columns];
		int flowing = 0;
		for (int c = 0; c < columns; c++) {
			env[c] = baseline;
			if (up) {
				for (int b = 0; b < baseline; b++) {
					if (data[c * BINS + b] > threshold) {
						env[c] = b;
						break;
					}
				}
			} else {
				for (int b = BINS - 1; b > baseline; b--) {
					if (data[c * BINS + b] > threshold) {
						env[c] = b;
						break;
					}
				}
			}
			if (env[c] != baseline) flowing++;
		}
		if (flowing < columns / 4) {
			return null;
		}
		// 3-point smoothing
		int[] out = new int[columns];
		for (int c = 0; c < columns; c++) {
			int a = env[Math.max(c - 1, 0)], b = env[c], d = env[Math.min(c + 1, columns - 1)];
			out[c] = Math.round((a + b + d) / 3.0F);
		}
		curve = out;
		return out;
	}

	/** One heart cycle on the last envelope: {first systolic peak, end-diastolic point, next systolic peak}. */
	public static int[] findPeak() {
		if (curve == null) {
			return null;
		}
		int n = curve.length;
		int top = 0;
		for (int c = 0; c < n; c++) top = Math.max(top, height(c));
		if (top == 0) {
			return null;
		}
		// systolic peaks: local maxima above 70 % of the highest velocity, the next one after a fall below 40 %
		int first = -1, second = -1;
		boolean fell = false;
		for (int c = 0; c < n; c++) {
			int h = height(c);
			if (first < 0) {
				if (h >= top * 0.7F && isLocalMax(c)) first = c;
			} else if (!fell) {
				if (h < top * 0.4F) fell = true;
			} else if (h >= top * 0.7F && isLocalMax(c)) {
				second = c;
				break;
			}
		}
		if (first < 0) {
			return null;
		}
		if (second < 0) {
			second = n - 1;
		}
		// end diastole: the lowest velocity before the next upstroke
		int ed = first + 1 < n ? first + 1 : first;
		for (int c = first + 1; c <= second; c++) {
			if (height(c) <= height(ed)) ed = c;
		}
		return new int[]{first, ed, second};
	}

	/** {PS index, ED index} of the cycle found by findPeak. */
	public static int[] findSD() {
		int[] cycle = findPeak();
		if (cycle == null) {
			return null;
		}
		return new int[]{cycle[0], cycle[1]};
	}

	static int height(int c) {
		return Math.abs(curve[c] - baseLine);
	}

	static boolean isLocalMax(int c) {
		int h = height(c);
		return (c == 0 || h >= height(c - 1)) && (c == curve.length - 1 || h > height(c + 1));
	}
}
