package com.mimero.pvus_android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

public class BigParenthesesView extends View {
	
	/**
	 * Created only in the (Context, AttributeSet) constructor; onDraw uses it directly.
	 */
	public Paint paint;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Stroke width is 2dp in pixels.
		paint.setStrokeWidth(1 * 2 * MyApplication.dpUnit);
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		
		// Left arm goes from x 0 to 2dp short of centre at height minus 8dp, then slants down to
		// the bottom centre point.
		canvas.drawLine(0, getHeight() - 8 * MyApplication.dpUnit, getWidth()/2f - 2 * MyApplication.dpUnit, getHeight() - 8 * MyApplication.dpUnit, paint);
		canvas.drawLine(getWidth()/2f - 2 * MyApplication.dpUnit, getHeight() - 8 * MyApplication.dpUnit, getWidth()/2f, getHeight(), paint);
		
		// Mirror of the left arm: it starts 2dp right of centre and reaches the right edge.
		canvas.drawLine(getWidth()/2f + 2 * MyApplication.dpUnit, getHeight() - 8 * MyApplication.dpUnit, getWidth()/2f, getHeight(), paint);
		canvas.drawLine(getWidth()/2f + 2 * MyApplication.dpUnit, getHeight() - 8 * MyApplication.dpUnit, getWidth(), getHeight() - 8 * MyApplication.dpUnit, paint);
	}

	public BigParenthesesView(Context context) {
		super(context);
	}
	
	public BigParenthesesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}
	
	public BigParenthesesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
