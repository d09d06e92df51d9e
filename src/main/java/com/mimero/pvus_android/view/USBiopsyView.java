package com.mimero.pvus_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.device.profile.DisplayItem;
import app.device.profile.ViewRenderer;
import app.lanrelor.BaseScanView;

/**
 * Biopsy guide over the B image: in plane (type 1) a dashed needle path entering the skin at a position (mm from
 * the centre line) under an angle; out of plane (type 2) a target circle at (positionX, positionY) with a radius.
 */
public class USBiopsyView extends View {

	public static class ArcParams {
		public float position = 10.0F;
		public int angle = 45;
	}

	public static class RectParams {
		public float positionX = 0.0F;
		public float positionY = 20.0F;
		public float radius = 2.0F;
	}

	public static int biopsyType = 0;
	public static ArcParams arcParams = new ArcParams();
	public static RectParams rectParams = new RectParams();

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public float scale = 0.2F;
	public boolean revert = false;
	public boolean enhanced = false;

	public USBiopsyView(Context context) {
		super(context);
	}

	public USBiopsyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public USBiopsyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBiopsy(int type) {
		biopsyType = type;
		invalidate();
	}

	/** 0 up, 1 down; in plane 2 left, 3 right; out of plane 5 left, 4 right, 3 smaller, 2 larger. */
	public void adjust(int direction) {
		if (biopsyType == 1) {
			switch (direction) {
				case 0: arcParams.angle = Math.min(arcParams.angle + 1, 89); break;
				case 1: arcParams.angle = Math.max(arcParams.angle - 1, 1); break;
				case 2: arcParams.position -= 0.5F; break;
				case 3: arcParams.position += 0.5F; break;
			}
		} else if (biopsyType == 2) {
			switch (direction) {
				case 0: rectParams.positionY = Math.max(rectParams.positionY - 0.5F, 0); break;
				case 1: rectParams.positionY += 0.5F; break;
				case 5: rectParams.positionX -= 0.5F; break;
				case 4: rectParams.positionX += 0.5F; break;
				case 3: rectParams.radius = Math.max(rectParams.radius - 0.5F, 0.5F); break;
				case 2: rectParams.radius += 0.5F; break;
			}
		}
		invalidate();
	}

	/** Takes the mm-per-pixel scale of the frame now shown. */
	public void update(DisplayItem item) {
		ViewRenderer state = BaseScanView.currentView == null ? null : BaseScanView.currentView.getState();
		if (state != null) {
			scale = state.getScale();
		}
		invalidate();
	}

	public void setRevert(boolean revert) {
		this.revert = revert;
		invalidate();
	}

	public void setBiopsyEnhance(boolean enhance) {
		this.enhanced = enhance;
		invalidate();
	}

	public float toY(float mm) {
		return revert ? getHeight() - mm / scale : mm / scale;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (biopsyType == 0 || scale <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(enhanced ? 4 : 2);
		paint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
		float cx = getWidth() / 2.0F;
		if (biopsyType == 1) {
			float x0 = cx + arcParams.position / scale;
			double a = Math.toRadians(arcParams.angle);
			float len = getHeight() * 2;
			float x1 = (float) (x0 - Math.cos(a) * len);
			float y1 = (float) Math.sin(a) * len;
			canvas.drawLine(x0, toY(0), x1, revert ? getHeight() - y1 : y1, paint);
		} else {
			canvas.drawCircle(cx + rectParams.positionX / scale, toY(rectParams.positionY), rectParams.radius / scale, paint);
		}
		paint.setPathEffect(null);
	}
}
