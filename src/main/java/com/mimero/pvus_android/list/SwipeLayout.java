package com.mimero.pvus_android.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 列表行：向左滑动露出右侧菜单(menuLayout)
 */
public class SwipeLayout extends FrameLayout {

	public int position;
	public LinearLayout menuLayout;

	public float downX;
	public float downY;
	public int downScroll;
	public boolean dragging;
	public int touchSlop;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == menuLayout) {
				child.layout(width, 0, width + child.getMeasuredWidth(), height);
			} else {
				child.layout(0, 0, width, child.getMeasuredHeight());
			}
		}
	}

	public void close() {
		scrollTo(0, 0);
	}

	public void open() {
		scrollTo(menuLayout.getWidth(), 0);
	}

	public final boolean checkDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			dragging = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downScroll = getScrollX();
				dragging = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				return checkDrag(ev);
			default:
				return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downScroll = getScrollX();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (checkDrag(ev)) {
					int x = downScroll + (int) (downX - ev.getX());
					scrollTo(Math.max(0, Math.min(x, menuLayout.getWidth())), 0);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					if (getScrollX() > menuLayout.getWidth() / 2) {
						open();
					} else {
						close();
					}
				} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					if (getScrollX() > 0) {
						close();
					} else {
						performClick();
					}
				}
				dragging = false;
				return true;
			default:
				return true;
		}
	}
}
