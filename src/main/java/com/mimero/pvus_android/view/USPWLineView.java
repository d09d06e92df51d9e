package com.mimero.pvus_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.device.profile.DisplayItem;
import app.device.profile.DopplerData;
import app.device.profile.ScanLine;
import app.device.profile.ViewRenderer;
import app.device.profile.ViewRenderer.FloatPoint;
import app.lanrelor.BaseScanView;

/** The Doppler line over the B image with its gate (two bars) and the angle-correction mark at the gate centre. */
public class USPWLineView extends View {

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int line = -1;
	public int gateStart, gateEnd, steer, angle;
	public boolean hasGate;

	public USPWLineView(Context context) {
		super(context);
	}

	public USPWLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public USPWLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Takes the line and gate of a PW frame (DopplerData, or the colour session's ScanLine). */
	public void setData(DisplayItem frame, boolean redraw) {
		if (frame instanceof DopplerData) {
			DopplerData.ScanParams p = ((DopplerData) frame).params;
			line = p.gateLine;
			gateStart = p.gateStart;
			gateEnd = p.gateEnd;
			steer = p.steer;
			angle = p.angle;
			hasGate = true;
		} else {
			ScanLine.LineSettings s = ((ScanLine) frame).settings;
			line = s.linePos;
			gateStart = s.startLine;
			gateEnd = s.endLine;
			steer = s.steer;
			angle = s.angle;
			hasGate = true;
		}
		if (redraw) {
			invalidate();
		}
	}

	public FloatPoint toScreen(ViewRenderer state, float sample) {
		return state.toScreenPointRotated(new FloatPoint(line, sample), steer);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ViewRenderer state = BaseScanView.currentView == null ? null : BaseScanView.currentView.getState();
		if (line < 0 || state == null || state.engine == null) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1);
		paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
		FloatPoint top = toScreen(state, 0);
		FloatPoint bottom = toScreen(state, state.engine.sourceHeight);
		canvas.drawLine(top.posX, top.posY, bottom.posX, bottom.posY, paint);
		paint.setPathEffect(null);
		if (!hasGate) {
			return;
		}
		paint.setStrokeWidth(3);
		float half = 15;
		for (int sample : new int[]{gateStart, gateEnd}) {
			FloatPoint g = toScreen(state, sample);
			canvas.drawLine(g.posX - half, g.posY, g.posX + half, g.posY, paint);
		}
		FloatPoint c = toScreen(state, (gateStart + gateEnd) / 2.0F);
		double a = Math.toRadians(angle + steer);
		float len = 30;
		paint.setColor(Color.GREEN);
		canvas.drawLine((float) (c.posX - Math.cos(a) * len), (float) (c.posY - Math.sin(a) * len),
				(float) (c.posX + Math.cos(a) * len), (float) (c.posY + Math.sin(a) * len), paint);
	}
}
