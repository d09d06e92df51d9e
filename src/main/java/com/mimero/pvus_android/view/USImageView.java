package com.mimero.pvus_android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.device.profile.DisplayItem;
import app.device.profile.ViewRenderer;
import app.device.profile.ViewRenderer.FloatPoint;

/** B-mode image surface: the grey frame rendered by the viewer's renderer, flipped on request, with the centre line. */
public class USImageView extends View {

	public static boolean bLineEnabled = false;

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Path path = new Path();
	public boolean flipped = false;
	public Bitmap image;
	public float scale = 1.0F;
	public int imageMode = 1;
	public boolean markMode = false;
	// B-lines found in the last frame: the top and bottom of each, in view coordinates
	public ArrayList<FloatPoint[]> bLines = new ArrayList<>();

	public USImageView(Context context) {
		super(context);
	}

	public USImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public USImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public static void setEnableBLine(boolean enabled) {
		bLineEnabled = enabled;
	}

	/** Renders the frame's grey data through the state's renderer and shows it. */
	public void render(DisplayItem item, ViewRenderer state, boolean pendingUpdate, boolean hide) {
		state.updateProbe(item);
		findBLines(item, state);
		setImage(state.engine.renderPreview(item.data), state.scale, pendingUpdate, hide);
	}

	/**
	 * B-lines (lung exam): scan lines that stay bright from the pleura (a quarter of the depth) to the bottom,
	 * at least twice the frame's mean brightness there.
	 */
	public void findBLines(DisplayItem item, ViewRenderer state) {
		bLines.clear();
		if (!bLineEnabled || item.data == null) {
			return;
		}
		int samples = item.program.settings.frameSize;
		int lines = item.data.length / samples;
		int from = samples / 4;
		long[] sums = new long[lines];
		long total = 0;
		for (int line = 0; line < lines; line++) {
			for (int i = from; i < samples; i++) {
				sums[line] += item.data[line * samples + i] & 255;
			}
			total += sums[line];
		}
		for (int line = 0; line < lines; line++) {
			if (sums[line] * lines > 2 * total) {
				bLines.add(new FloatPoint[]{state.toScreenPoint(new FloatPoint(line, from)),
						state.toScreenPoint(new FloatPoint(line, samples - 1))});
			}
		}
	}

	public void setImage(Bitmap surface, float scale, boolean reset, boolean overlayOnly) {
		this.image = surface;
		this.scale = scale;
		this.flipped = overlayOnly;
		invalidate();
	}

	public void setGreenPoint(FloatPoint greenPoint) {
		invalidate();
	}

	public void setImageMode(int mode) {
		this.imageMode = mode;
		invalidate();
	}

	public void setMarkMode(boolean mark) {
		this.markMode = mark;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (image != null) {
			Matrix matrix = new Matrix();
			matrix.setScale(scale, flipped ? -scale : scale);
			if (flipped) {
				matrix.postTranslate(0, image.getHeight() * scale);
			}
			canvas.drawBitmap(image, matrix, null);
		}
		if (markMode) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.YELLOW);
			paint.setStrokeWidth(1);
			paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
			path.reset();
			path.moveTo(getWidth() / 2.0F, 0);
			path.lineTo(getWidth() / 2.0F, getHeight());
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);
		}
		if (bLineEnabled && image != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.CYAN);
			paint.setStrokeWidth(2);
			float height = image.getHeight() * scale;
			for (FloatPoint[] line : bLines) {
				canvas.drawLine(line[0].posX, flipped ? height - line[0].posY : line[0].posY,
						line[1].posX, flipped ? height - line[1].posY : line[1].posY, paint);
			}
		}
	}
}
