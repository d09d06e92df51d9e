/*
 * Draws a battery icon centred in the view: a white outline, a green fill whose width follows the
 * power percentage, and a small white terminal stub on the right edge. setPower stores the level,
 * raises negatives to 0 and triggers a redraw.
 */
package com.mimero.pvus_android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View{
	
	/**
	 * Percentage read by onDraw; 100 fills the body and 0 draws no fill.
	 */
	public int power = 100;
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Sizes are in dp scaled by MyApplication.dpUnit; with dpUnit 2 the body is 40 by 20 px
		// and the terminal stub is 4 by 4 px.
		int battery_width = (int)(20 * MyApplication.dpUnit);
		int battery_height = (int)(10 * MyApplication.dpUnit);
		int battery_x = (getWidth() - battery_width)/2;
		int battery_y = (getHeight() - battery_height)/2;
		int battery_gap_width = (int)(2 * MyApplication.dpUnit);
		int battery_gap_height = (int)(2 * MyApplication.dpUnit);
	
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);//空心
		Rect rect = new Rect(battery_x, battery_y, battery_x + battery_width, battery_y + battery_height);
		canvas.drawRect(rect, paint);
		
		float power_rate = power / 100f;
		Paint paint2 = new Paint(paint);
		paint2.setStyle(Style.FILL);
		paint2.setColor(Color.GREEN);
		// At zero power the fill rectangle is skipped entirely.
		if(power_rate != 0){
			// Fill is inset 3 px; its right edge is battery_x + (width - 3) * rate, so a 40 px
			// body at power 50 gives 37 * 0.5 = 18.5, truncated to 18.
			Rect rect2 = new Rect(battery_x + 3, battery_y + 3, battery_x + (int)((battery_width - 3) * power_rate), battery_y + 3 + battery_height - 6);
			canvas.drawRect(rect2, paint2);
		}
		
		paint2.setColor(Color.WHITE);
		// Terminal sits just right of the body, vertically centred on its midline and gap_height
		// tall.
		Rect rect3 = new Rect(battery_x + battery_width, battery_y + battery_height/2 - battery_gap_height/2, battery_x + battery_width + battery_gap_width, battery_y + battery_height/2 - battery_gap_height/2 + battery_gap_height);
		canvas.drawRect(rect3, paint2);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BatteryView(Context context){
		super(context);
	}
	
	/**
	 * Only values below zero are changed; anything else is stored as given.
	 */
	public void setPower(int m){
		power = m;
		
		if(power < 0){
			power = 0;
		}
	
		invalidate();
	}
}
