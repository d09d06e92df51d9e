package com.mimero.pvus_android.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行可侧滑的列表：横向滑动交给行(SwipeLayout)，按下时收起其他已展开的行
 */
public class SwipeListView extends ListView {

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int touched = pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (i != touched && child instanceof SwipeLayout) {
					((SwipeLayout) child).close();
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
