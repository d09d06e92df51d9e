/*
 * Draws the shared ToolManager's tools, then its annotations, onto this view's canvas, and offers
 * static lookup into two bitmap arrays chosen by a reversed flag. setModel swaps in a new
 * ToolManager, drops the four marker and ruler references tied to the old one, and asks for a
 * redraw.
 */
package com.mimero.measurekit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.measure.LineMark;
import app.measure.TextAnnotation;
import app.measure.ToolManager;

public class USMarkView extends View {
	
	/**
	 * Static and unassigned here, so both arrays must be filled before getBitmap is called; an
	 * index outside the chosen array throws.
	 */
	public static Bitmap normalBitmaps[];
	public static Bitmap reversedBitmaps[];
	
	public ToolManager model = new ToolManager();
	public LineMark topMarker = null;
	public LineMark bottomMarker = null;
	public TextAnnotation leftRuler = null;
	public TextAnnotation rightRuler = null;

	@Override
	public void onDraw(Canvas canvas) {
		// Tools are drawn before annotations, so annotations end up on top of them.
		model.tools.draw(canvas);
		model.annotations.draw(canvas);
	}
	
	public USMarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public USMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public USMarkView(Context context){
		super(context);
	}
	
	public static Bitmap getBitmap(int index, boolean isReversed){
		if(isReversed){
			return reversedBitmaps[index];
		}else{
			return normalBitmaps[index];
		}
	}
	
	public void setModel(ToolManager model){
		this.model = model;
		
		// These references belong to the previous model, so they are cleared rather than carried
		// over to the new one.
		topMarker = null;
		bottomMarker = null;
		leftRuler = null;
		rightRuler = null;
		
		invalidate();
	}
	
}
