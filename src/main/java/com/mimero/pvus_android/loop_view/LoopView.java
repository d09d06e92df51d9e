package com.mimero.pvus_android.loop_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import app.settings.SettingsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器(无线信道)：上下拖动或快速滑动，停下时对齐到一项并通知 listener
 */
public class LoopView extends View {

	public SettingsCallback listener;
	public List<String> items = new ArrayList<String>();
	public float textSize;
	public Paint selectedPaint;
	public Paint normalPaint;
	public Paint linePaint;
	public float itemHeight;
	public float offset;
	public int selectedIndex;
	public boolean is5g;
	public int channelIndex;

	public OverScroller scroller;
	public GestureDetector gestureDetector;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new OverScroller(context);
		textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				offset = Math.max(0, Math.min(offset + distanceY, maxOffset()));
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, 0, (int) maxOffset());
				postInvalidateOnAnimation();
				return true;
			}
		});
		prepare();
	}

	public void setListener(SettingsCallback listener) {
		this.listener = listener;
	}

	public void setItems(List<String> items) {
		this.items = items;
		invalidate();
	}

	public void setTextSize(float size) {
		textSize = size * getResources().getDisplayMetrics().scaledDensity;
	}

	public void prepare() {
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setColor(Color.BLACK);
		selectedPaint.setTextSize(textSize);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint = new Paint(selectedPaint);
		normalPaint.setColor(Color.GRAY);
		normalPaint.setTextSize(textSize * 0.85f);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		itemHeight = textSize * 2;
		offset = selectedIndex * itemHeight;
		invalidate();
	}

	public void setChannelInfo(boolean is5g, int channelIndex) {
		this.is5g = is5g;
		this.channelIndex = channelIndex;
	}

	public void setInitPosition(int position) {
		selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
		offset = selectedIndex * itemHeight;
		invalidate();
	}

	public final float maxOffset() {
		return Math.max(0, items.size() - 1) * itemHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		int current = Math.round(offset / itemHeight);
		for (int i = 0; i < items.size(); i++) {
			float y = centerY + i * itemHeight - offset;
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			Paint paint = i == current ? selectedPaint : normalPaint;
			canvas.drawText(items.get(i), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return handled || action == MotionEvent.ACTION_UP;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrY();
			if (scroller.isFinished()) {
				settle();
			}
			postInvalidateOnAnimation();
		}
	}

	/** 对齐到最近的一项，停稳后通知选中 */
	public final void settle() {
		if (items.isEmpty()) {
			return;
		}
		int index = Math.round(offset / itemHeight);
		float target = index * itemHeight;
		if (Math.abs(target - offset) >= 1) {
			scroller.startScroll(0, (int) offset, 0, (int) (target - offset), 200);
			postInvalidateOnAnimation();
			return;
		}
		offset = target;
		invalidate();
		selectedIndex = index;
		if (listener != null) {
			listener.onItemSelected(index);
		}
	}
}
