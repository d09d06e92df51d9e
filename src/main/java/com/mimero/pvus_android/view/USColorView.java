package com.mimero.pvus_android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.device.profile.ViewRenderer.FloatPoint;

/** Colour / power Doppler overlay: the rendered colour image and the outline of the colour box (shown while live). */
public class USColorView extends View {

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Bitmap colorBitmap;
	public float scaleX = 1.0F, scaleY = 1.0F;
	public FloatPoint topLeft, topRight, bottomLeft, bottomRight;
	public FloatPoint center;
	public boolean clipped = false;
	public boolean showSize = true;

	public USColorView(Context context) {
		super(context);
	}

	public USColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public USColorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setColorBitmap(Bitmap bitmap, float sx, float sy) {
		this.colorBitmap = bitmap;
		this.scaleX = sx;
		this.scaleY = sy;
		invalidate();
	}

	public void setCorners(FloatPoint tl, FloatPoint tr, FloatPoint bl, FloatPoint br) {
		setCorners(tl, tr, bl, br, false);
	}

	/** Box corners in screen pixels; clip: draw the colour image only inside the box. */
	public void setCorners(FloatPoint tl, FloatPoint tr, FloatPoint bl, FloatPoint br, boolean clip) {
		this.topLeft = tl;
		this.topRight = tr;
		this.bottomLeft = bl;
		this.bottomRight = br;
		this.clipped = clip;
		invalidate();
	}

	public void setCenter(FloatPoint center) {
		this.center = center;
	}

	public void setShowSize(boolean show) {
		this.showSize = show;
	}

	public Path boxPath() {
		Path path = new Path();
		path.moveTo(topLeft.posX, topLeft.posY);
		path.lineTo(topRight.posX, topRight.posY);
		path.lineTo(bottomRight.posX, bottomRight.posY);
		path.lineTo(bottomLeft.posX, bottomLeft.posY);
		path.close();
		return path;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean box = topLeft != null && topRight != null && bottomLeft != null && bottomRight != null;
		if (colorBitmap != null) {
			canvas.save();
			if (clipped && box) {
				canvas.clipPath(boxPath());
			}
			Matrix matrix = new Matrix();
			matrix.setScale(scaleX, scaleY);
			canvas.drawBitmap(colorBitmap, matrix, null);
			canvas.restore();
		}
		if (showSize && box) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(2);
			canvas.drawPath(boxPath(), paint);
		}
	}
}
