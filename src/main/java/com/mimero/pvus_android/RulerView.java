package com.mimero.pvus_android;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 回放刻度尺：从 min 到 max 按 step 画刻度，拖动选中一帧
 */
public class RulerView extends View {

	public interface OnValueChangeListener {
		void onValueChanged(float value);
	}

	public OnValueChangeListener listener;

	public int value, minValue, maxValue, step = 1;

	public boolean animated = true;

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RulerView(Context context) {
		super(context);
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	/**
	 * 设置选中值和范围，选中值限制在 min..max 之内
	 */
	public void setRange(int value, int min, int max, int step, boolean animate) {
		minValue = min;
		maxValue = Math.max(min, max);
		this.step = Math.max(1, step);
		moveTo(value, animate, false);
	}

	public void moveTo(int position, boolean animate, boolean notify) {
		final int target = Math.max(minValue, Math.min(maxValue, position));
		if (animate && animated && target != value) {
			ValueAnimator anim = ValueAnimator.ofInt(value, target);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator a) {
					value = (Integer) a.getAnimatedValue();
					invalidate();
				}
			});
			anim.start();
		} else {
			value = target;
			invalidate();
		}
		if (notify && listener != null) {
			listener.onValueChanged(target);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || !isClickable() || maxValue <= minValue) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float pos = Math.max(0, Math.min(1, event.getX() / Math.max(1, getWidth())));
			int pick = minValue + Math.round(pos * (maxValue - minValue) / step) * step;
			if (pick != value) {
				moveTo(pick, false, true);
			}
			return true;
		}
		return false;
	}

	public float xOf(int v) {
		return maxValue <= minValue ? getWidth() / 2f : (v - minValue) * (float) getWidth() / (maxValue - minValue);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		float dp = getResources().getDisplayMetrics().density;

		// 刻度，太密时隔几个画一个
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(dp);
		int every = step * Math.max(1, (int) ((maxValue - minValue) / step * 4 * dp / Math.max(1, getWidth())) + 1);
		for (int v = minValue; v <= maxValue; v += every) {
			float x = xOf(v);
			canvas.drawLine(x, h / 2, x, (v - minValue) % (every * 5) == 0 ? h / 6 : h / 3, paint);
		}
		canvas.drawLine(0, h / 2, getWidth(), h / 2, paint);

		// 当前帧
		float x = xOf(value);
		paint.setColor(isClickable() ? Color.GREEN : Color.DKGRAY);
		paint.setStrokeWidth(2 * dp);
		canvas.drawLine(x, 0, x, h / 2, paint);
		paint.setTextSize(12 * dp);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText((value + 1) + "/" + (maxValue - minValue + 1), getWidth() / 2f, h - 4 * dp, paint);
	}
}
