/*
 * Lets touch scrolling be switched off at runtime through the scrollEnabled flag.
 */
package com.mimero.pvus_android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可通过 setScroll 禁止滑动的 ScrollView：禁止时消费触摸事件但不滚动。
 */
public class MyScrollView extends ScrollView {

    public boolean scrollEnabled = true;

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, returning true claims the gesture without calling super, so the view
        // swallows the touches and never scrolls.
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return true;
    }
}
