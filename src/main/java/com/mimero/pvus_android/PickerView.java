/*
 * Draws a horizontal, wrap-around picker of strings and lets the user drag it sideways. The
 * selected item is drawn large at the centre, shifted by scrollOffset, while its neighbours are
 * drawn smaller at fixed spacing and fade with distance through computeAlpha. Dragging moves
 * scrollOffset; once the offset passes half a spacing, the list rotates by one item and the offset
 * is pulled back, so the item at selectedIndex changes while selectedIndex stays fixed. On
 * release, a Timer posts ticks every 10 ms to scrollHandler, which walks the offset back to zero
 * and then reports the selection. onMeasure must run before anything is drawn, since it sets the
 * sizes and the measured flag.
 */
package com.mimero.pvus_android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

    /**
     * Horizontal shift in pixels of all items from their rest positions; it is positive when
     * dragged right.
     */
    public float scrollOffset = 0;
    public float maxAlpha = 250;

    public float minAlpha = 0x64;

    // text color
    public int textColor = 0xffffff;
    /**
     * Static, so a single scroll view is shared by every PickerView.
     */
    public static MyScrollView sv;
    public Paint paint;
    public int viewWidth;
    public int viewHeight;
    public float textY;
    public float lastX;
    public int selectedIndex;
    public List<String> items;
    public float itemWidth;
    public Timer timer;
    public ScrollTask scrollTask;
    public float itemHalfWidth;
    public SelectListener selectListener;
    public boolean measured = false;
    /**
     * Used to derive itemWidth in onMeasure and for the blank range in line mode; a new value
     * changes item width only at the next measure.
     */
    public int mCount = 5;
    public boolean isLineShow = false;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static void setScrollView(MyScrollView s) {
        sv = s;
    }

    // dis 最大距离，dx 当前距离，根据alpha抛物线公式
    public final float computeAlpha(float dis, float dx) {
        // Example: dis 100 and dx 50 give 1 - 0.25 = 0.75; any |dx| of dis or more gives 0.
        float alpha = (float) (1 - Math.pow(dx / dis, 2));
        return alpha < 0 ? 0 : alpha;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (measured) {
            // middle text alpha
            float alpha = computeAlpha(viewWidth / 2f, scrollOffset);
            float textSize = MyApplication.spUnit * 20;
            paint.setTextSize(textSize);
            // Centre alpha runs from minAlpha at the edge up to maxAlpha at rest. For example,
            // alpha 0.75 gives (250 - 100) * 0.75 + 100 = 212.
            paint.setAlpha((int) ((maxAlpha - minAlpha) * alpha + minAlpha));

            float x = (float) (viewWidth / 2.0 + scrollOffset);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            // FontMetrics top is negative and bottom is positive, so subtracting their mean
            // centres the glyphs vertically on viewHeight / 2.
            textY = (float) (viewHeight / 2.0 - (fmi.bottom / 2.0 + fmi.top / 2.0));

            if (isLineShow) {
                canvas.drawText("|", x, textY, paint);
            } else {
                canvas.drawText(items.get(selectedIndex), x, textY, paint);
            }
            // the other
            for (int i = 1; (selectedIndex - i) >= 0; i++) {
                drawItem(canvas, i, -1);
            }
            for (int i = 1; (selectedIndex + i) < items.size(); i++) {
                drawItem(canvas, i, 1);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的宽度计算条目宽度
        itemWidth = viewWidth / (mCount * 2f);
        // Example: width 500 with mCount 5 gives itemWidth 50 and itemHalfWidth 25, so the item
        // spacing itemHalfWidth * 3.5 is 87.5 pixels.
        itemHalfWidth = itemWidth / 2f;
        measured = true;
        invalidate();
    }

    public final void drawItem(Canvas canvas, int offset, int dir) {
        // Distance from the centre for the item offset steps away in direction dir (-1 left, +1
        // right). With spacing 87.5, offset 1 and scrollOffset 10, the right item gets dx 97.5 and
        // the left gets 77.5, so both shift right by 10 with the drag.
        float dx = itemHalfWidth * 3.5f * offset + dir * scrollOffset;
        // alpha
        float alpha = computeAlpha(viewWidth / 2f, dx);
        float textSize = MyApplication.spUnit * 14;
        paint.setTextSize(textSize);
        // Unlike the centre item, side items have no minAlpha floor and fade fully. With width 500
        // and dx 87.5, alpha is 1 - 0.35² = 0.8775, giving 150 * 0.8775 ≈ 131.
        paint.setAlpha((int) ((maxAlpha - minAlpha) * alpha));

        float x = (float) (viewWidth / 2.0 + dir * dx);
        float y = (float) (viewHeight / 2.0);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        String itemTemp;
        if (isLineShow) {
            // In line mode the items must parse as integers. An item shows a bar only when its
            // value lies between mCount / 2 and items.size() - mCount / 2 inclusive; with mCount 5
            // and 100 items, integer division gives 2 and 98.
            itemTemp = Integer.parseInt(items.get(selectedIndex + offset * dir)) > items.size() - mCount / 2
                    || Integer.parseInt(items.get(selectedIndex + offset * dir)) < mCount / 2 ? "" : "|";
        } else {
            itemTemp = items.get(selectedIndex + offset * dir);
        }
        canvas.drawText(itemTemp, x, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (sv != null) {
                    // Turns off the shared scroll view's scrolling while a finger drags this
                    // picker; up and cancel turn it back on.
                    sv.setScroll(false);
                }
                // interrupt
                if (scrollTask != null) {
                    // Cancelling a running snap-back leaves scrollOffset where it is, so the new
                    // drag continues from that point.
                    scrollTask.cancel();
                    scrollTask = null;
                }
                // recode the x point
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // add offset
                scrollOffset += event.getX() - lastX;
                // Past half a spacing (e.g. 43.75 with spacing 87.5), the last item moves to the
                // front and one spacing is subtracted, so the drawn positions stay continuous.
                // selectedIndex now holds the item that was just before it, and the list passed to
                // setData is reordered in place.
                if (scrollOffset > itemHalfWidth * 3.5f / 2f) { // previous
                    String last = items.get(items.size() - 1);
                    items.remove(items.size() - 1);
                    items.add(0, last);
                    scrollOffset -= itemHalfWidth * 3.5f;
                    notifySelected();
                } else if (scrollOffset < -itemHalfWidth * 3.5f / 2f) { // next
                    String first = items.get(0);
                    items.remove(0);
                    items.add(first);
                    scrollOffset += itemHalfWidth * 3.5f;
                    notifySelected();
                }
                // lastX is updated on every move, so each event adds only its own delta.
                lastX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                startFling();
                if (sv != null) {
                    sv.setScroll(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (sv != null) {
                    sv.setScroll(true);
                }
                break;
        }
        return true;
    }

    public final void startFling() {
        // Already at rest, so nothing is animated and no selection is reported.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        // 先取消上一个
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // Runs every 10 ms on the Timer's thread. ScrollTask only posts a message, so scrollOffset
        // and invalidate are touched only in scrollHandler.
        timer.schedule(scrollTask, 0, 10);
    }

    public final void init() {
        timer = new Timer();
        items = new ArrayList<String>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);// text fill
        paint.setTextAlign(Paint.Align.CENTER);
        // setColor takes alpha from the high byte of the int, but onDraw and drawItem set alpha
        // again before every drawText.
        paint.setColor(textColor);
    }

    public final void notifySelected() {
        if (selectListener != null) {
            // Because scrolling rotates the list rather than moving the index, the reported index
            // is the same on every call; only the text changes.
            selectListener.onSelect(items.get(selectedIndex), selectedIndex);
        }
    }

    public void setOnSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public void setData(List<String> items) {
        // Keeps the caller's list object itself, so later drags reorder that same list.
        this.items = items;
        invalidate();
    }

    public void setSelected(int selected) {
        // Items must parse as integers, or parseInt throws NumberFormatException. The first match
        // wins, and selectedIndex stays unchanged when nothing matches.
        for (int i = 0; i < items.size(); i++) {
            if (selected == Integer.parseInt(items.get(i))) {
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }

    public void setShowLine(boolean isShow) {
        isLineShow = isShow;
    }

    public void setmCount(int count) {
        mCount = count;
    }

    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves the offset 1 pixel toward zero, so an offset of 40 settles in about
            // 40 ticks, roughly 400 ms. Below 1 pixel it snaps to 0, stops the task and reports
            // the selection once.
            if (Math.abs(scrollOffset) < 1) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 1;
            }
            invalidate();
        }
    };

    public class ScrollTask extends TimerTask {
        public Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // obtainMessage targets handler, so handleMessage runs on the handler's thread rather
            // than the timer's.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public interface SelectListener {
        /**
         * Receives the item text and selectedIndex after each rotation during a drag, and once
         * more when a snap-back ends.
         */
        void onSelect(String text, int selectedIndex);
    }
}
