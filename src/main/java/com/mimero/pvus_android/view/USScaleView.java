package com.mimero.pvus_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Depth ruler beside the image: a tick every 5 mm, a labelled tick every cm, and marks (e.g. focus) at given depths. */
public class USScaleView extends View {

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public float depth;
	public float scale;
	public boolean revert = false;
	public float[] marks;
	public int markColor = 0xFF009966;

	public USScaleView(Context context) {
		super(context);
	}

	public USScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public USScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setDepth(float depth) {
		this.depth = depth;
		invalidate();
	}

	/** mm per pixel of the image beside the ruler. */
	public void setScale(float mmPerPixel) {
		this.scale = mmPerPixel;
		invalidate();
	}

	public void setRevert(boolean revert) {
		this.revert = revert;
		invalidate();
	}

	/** Marks at the given depths in mm. */
	public void setMarks(float[] values, int color) {
		this.marks = values;
		this.markColor = color;
		invalidate();
	}

	public float toY(float mm) {
		float y = mm / scale;
		return revert ? getHeight() - y : y;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (scale <= 0) {
			return;
		}
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1);
		paint.setTextSize(getWidth() / 3.0F);
		float maxMm = getHeight() * scale;
		for (int mm = 0; mm <= maxMm; mm += 5) {
			float y = toY(mm);
			boolean cm = mm % 10 == 0;
			canvas.drawLine(0, y, cm ? getWidth() / 2.0F : getWidth() / 4.0F, y, paint);
			if (cm && mm > 0) {
				canvas.drawText(String.valueOf(mm / 10), getWidth() / 2.0F + 2, y + paint.getTextSize() / 2, paint);
			}
		}
		if (marks != null) {
			paint.setColor(markColor);
			paint.setStyle(Paint.Style.FILL);
			float s = getWidth() / 4.0F;
			for (float value : marks) {
				float y = toY(value);
				Path path = new Path();
				path.moveTo(0, y);
				path.lineTo(s, y - s / 2);
				path.lineTo(s, y + s / 2);
				path.close();
				canvas.drawPath(path, paint);
			}
		}
	}
}
