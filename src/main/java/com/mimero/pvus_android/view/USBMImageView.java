/*
 * Draws a dashed vertical marker at a selected data column over the image drawn by the superclass,
 * and lets the user drag that marker. render reads the column from the device session's level when
 * no column is set yet or when the frame's program prefix changes, and it always records the
 * latest frame. onDraw maps the column's top and bottom through the current renderer state to the
 * screen and strokes the line, green when highlighted and yellow otherwise. After
 * initTouchListener, a press reports through the handler which half of the container the view sits
 * in, and a drag moves the column and writes any change back to the session.
 */
package com.mimero.pvus_android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.lanrelor.BaseScanView;
import app.device.profile.Session;
import app.device.profile.DeviceMonitor;
import app.device.profile.HistoryRecord;
import app.device.profile.DisplayItem;
import app.device.profile.ViewRenderer;
import app.device.profile.ViewRenderer.FloatPoint;

import com.contec.CMS1600VET.R;

public class USBMImageView extends USImageView
{
    /**
     * A value of -1 means no column is chosen; render treats any negative value as a request to
     * read the session level.
     */
    public int selectedLine = -1;
    public boolean useGreen = false;
    /**
     * Screen position of the drag marker: render puts it halfway down the frame, and each move
     * puts it at the clamped touch point.
     */
    public FloatPoint greenPoint;
    /***************************************************************
     * Member Variables
     ***************************************************************/
    public DisplayItem currentFrame;
    public Handler handler;

    /***************************************************************
     * Constructor
     ***************************************************************/
    public USBMImageView(Context context)
    {
        super(context);
    }

    public USBMImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public USBMImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /***************************************************************
     * updateFrame
     ***************************************************************/
    @Override
    public void render(DisplayItem frame, ViewRenderer state, boolean reset, boolean overlayOnly)
    {
        super.render(frame, state, reset, overlayOnly);
        // Re-read the selected line when none is set yet or the frame source changed
        if (selectedLine < 0
                || (currentFrame != null
                && !frame.program.getPrefix().equals(currentFrame.program.getPrefix())))
        {
            // With no session, selectedLine stays -1, so the next render enters this branch again.
            Session session = DeviceMonitor.getInstance(null).session;
            if (session != null)
                selectedLine = session.level;
            // Marker starts mid-frame, e.g. frameSize 512 gives data row 256 at the chosen column.
            FloatPoint point = new FloatPoint(selectedLine, frame.program.getSettings(frame.index).frameSize / 2);
            greenPoint = state.toScreenPoint(point);
            currentFrame = frame;
        }
        else
        {
            currentFrame = frame;
        }
    }

    /***************************************************************
     * onDraw
     ***************************************************************/
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (currentFrame != null)
        {
            paint.setStyle(Paint.Style.STROKE);
            // Ten pixels drawn, then ten skipped, starting at phase 0.
            DashPathEffect dashPath = new DashPathEffect(new float[]{10, 10}, (float) 0);
            paint.setPathEffect(dashPath);
            if (useGreen) paint.setColor(getResources().getColor(R.color.colorGreenDark));
            else paint.setColor(getResources().getColor(R.color.colorYellowDark));
            paint.setStrokeWidth(2);
            // The state comes from the static current view, not from this view; a zero width means
            // it has no size yet, so nothing is drawn.
            ViewRenderer state = BaseScanView.currentView.getState();
            if (state.width == 0)
                return;
            // The line runs from data row 0 to row frameSize at the selected column.
            FloatPoint fp1 = new FloatPoint(selectedLine, 0);
            FloatPoint fp2 = new FloatPoint(selectedLine, currentFrame.program.getSettings(currentFrame.index).frameSize);

            FloatPoint dp1 = state.toScreenPoint(fp1);
            FloatPoint dp2 = state.toScreenPoint(fp2);
            // path belongs to the superclass and is reused, so it is cleared before each line.
            path.reset();
            path.moveTo(dp1.posX, dp1.posY);
            path.lineTo(dp2.posX, dp2.posY);
            canvas.drawPath(path, paint);
        }
    }

    public void initTouchListener()
    {
        this.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                float x = event.getX(), y = event.getY();
                // Mirrors y against the view height, e.g. height 800 and touch y 100 becomes 700.
                if (flipped) y = getHeight() - y;

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        Message message = new Message();
                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        // Uses the view's left edge on screen, e.g. container width 1000 and left
                        // edge 600 gives 8197, left edge 400 gives 8196.
                        message.what = (location[0]) > (BaseScanView.currentContainer.getWidth() / 2)?
                                8197 :
                                8196;
                        handler.sendMessage(message);
                        if (x >= greenPoint.posX - 30 && x <= greenPoint.posX + 30
                                && y >= greenPoint.posY - 30 && y <= greenPoint.posY + 30)
                        {
                            // touching the marker itself triggers no action
                        }
                        break;
                    case MotionEvent.ACTION_MOVE://trace
                        FloatPoint point = new FloatPoint(x, y);

                        ViewRenderer state = BaseScanView.currentView.getState();

                        FloatPoint floatPoint = state.toDataPoint(point);
                        // Rounds to the nearest column, e.g. 3.6 becomes 4; -0.7 becomes -0.2,
                        // truncates to 0, and the clamp below keeps it there.
                        floatPoint.posX = (int) (floatPoint.posX + 0.5f);

                        // Keeps the column in 0 to maxPower-1, e.g. maxPower 256 turns 300 into
                        // 255.
                        if (floatPoint.posX < 0) floatPoint.posX = 0;

                        else if (floatPoint.posX > currentFrame.program.getSettings(currentFrame.index).maxPower - 1)
                            floatPoint.posX = currentFrame.program.getSettings(currentFrame.index).maxPower - 1;

                        // Keeps the marker at least 10 data rows from the top and bottom of the
                        // frame.
                        if (floatPoint.posY < 10) floatPoint.posY = 10;
                        else
                        {
                            if (floatPoint.posY > currentFrame.program.getSettings(currentFrame.index).frameSize - 10)
                                floatPoint.posY = currentFrame.program.getSettings(currentFrame.index).frameSize - 10;
                        }

                        FloatPoint trans = state.toScreenPoint(floatPoint);

                        // The session is written only when the column changes, so a vertical drag
                        // within one column sends nothing.
                        if ((int) floatPoint.posX != selectedLine)
                        {
                            selectedLine = (int) floatPoint.posX;
                            Session session = DeviceMonitor.getInstance(null).session;
                            if (session != null)
                                session.setLevel(selectedLine);
                        }
                        // The marker follows every move even when the column is unchanged, and
                        // invalidate redraws it.
                        greenPoint = trans;
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false lets the view's own onTouchEvent run; setHighlight's
                // clickability decides whether it claims the gesture.
                return false;
            }
        });
    }

    /***************************************************************
     * setImage
     ***************************************************************/
    @Override
    public void setImage(Bitmap surface, float scale, boolean reset, boolean overlayOnly)
    {
        super.setImage(surface, scale, reset, overlayOnly);
    }

    /**
     * A value of 1 makes the marker green and the view clickable; any other value makes it yellow
     * and not clickable.
     */
    public void setHighlight(int current)
    {
        if (current == 1)
        {
            useGreen = true;
            this.setClickable(true);
        }
        else
        {
            useGreen = false;
            this.setClickable(false);
        }
        invalidate();
    }

    @Override
    public void setGreenPoint(FloatPoint greenPoint)
    {
        super.setGreenPoint(greenPoint);
    }

    /**
     * Must be called before the first press, because ACTION_DOWN sends its message through this
     * handler.
     */
    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }
}
