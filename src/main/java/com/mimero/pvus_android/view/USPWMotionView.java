package com.mimero.pvus_android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.device.profile.DisplayItem;
import app.device.profile.DopplerData;
import app.device.profile.ScanLine;

/**
 * PW Doppler spectrum strip: the frame's spectrum (128 frequency bins per column) drawn across the width less the
 * 160 px label margin, with the baseline at one of five levels (index * 32 bins from the top) and the traced envelope.
 */
public class USPWMotionView extends View {

	public static final int BINS = 128;

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int baseLineIndex = 2;
	public Bitmap spectrum;
	public int[] taMeanData;

	public USPWMotionView(Context context) {
		super(context);
	}

	public USPWMotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public USPWMotionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getBaseLineIndex() {
		return baseLineIndex;
	}

	public void setBaseLineIndex(int index) {
		this.baseLineIndex = index;
		invalidate();
	}

	public void setTaMeanData(int[] data) {
		this.taMeanData = data;
		invalidate();
	}

	/** Builds the spectrum image of a PW frame (DopplerData, or the colour session's ScanLine). */
	public void setData(DisplayItem frame, boolean redraw) {
		byte[] samples = frame instanceof DopplerData ? ((DopplerData) frame).params.samples : ((ScanLine) frame).settings.rawData;
		if (samples == null || samples.length < BINS) {
			return;
		}
		int columns = samples.length / BINS;
		int base = baseLineIndex * 32;
		int[] pixels = new int[columns * BINS];
		for (int c = 0; c < columns; c++) {
			for (int row = 0; row < BINS; row++) {
				// row above the baseline = positive frequency; FFT order: 0..63 positive, 64..127 negative
				int k = ((base - 1 - row) % BINS + BINS) % BINS;
				int v = samples[c * BINS + k] & 0xff;
				pixels[row * columns + c] = 0xFF000000 | (v << 16) | (v << 8) | v;
			}
		}
		spectrum = Bitmap.createBitmap(pixels, columns, BINS, Bitmap.Config.ARGB_8888);
		if (redraw) {
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - 160;
		float height = getHeight();
		if (spectrum != null && width > 0) {
			canvas.drawBitmap(spectrum, null, new Rect(0, 0, (int) width, (int) height), null);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.WHITE);
		float baseY = height * Math.min(baseLineIndex * 32, BINS - 1) / BINS;
		canvas.drawLine(0, baseY, width, baseY, paint);
		if (taMeanData != null && taMeanData.length > 1 && width > 0) {
			paint.setColor(0xFF009966);
			Path path = new Path();
			float xStep = width / taMeanData.length, yStep = height / BINS;
			path.moveTo(0, taMeanData[0] * yStep);
			for (int i = 1; i < taMeanData.length; i++) {
				path.lineTo(i * xStep, taMeanData[i] * yStep);
			}
			canvas.drawPath(path, paint);
		}
	}
}
