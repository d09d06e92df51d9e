/*
 * Repeats clicks while the image button is held, like USButton but with a faster tick. ACTION_DOWN
 * clicks at once, sets the shared pressed flag and starts a thread that sleeps 15 ms per tick and
 * posts a message on every tenth tick; the handler turns each message into performClick.
 * ACTION_UP, or any action other than a move, clears the flag, so the loop exits after its current
 * sleep.
 */
package com.mimero.pvus_android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public class USImageButton extends AppCompatImageButton implements View.OnTouchListener {
    public boolean pressed = false;

    /**
     * Bound to the constructing thread's Looper, so repeated clicks run on that thread rather than
     * on the polling thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            performClick();
            super.handleMessage(msg);
        }
    };

    public USImageButton(Context context) {
        super(context);
        this.setOnTouchListener(this);
    }

    public USImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    public USImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Clicks immediately on touch-down, before any repeat. Because onTouch returns
                // false below, the normal tap handling also still runs.
                performClick();

                new Thread() {
                    @Override
                    public void run() {
                        int cnt = 0;

                        while (pressed) {//不断刷新，当手指抬起的时候，会变为false
                            try {
                                Thread.sleep(15);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            cnt++;
                            // Fires on ticks 9, 19, 29 and so on: the first repeat comes about 135
                            // ms after touch-down, then one every 150 ms.
                            if (cnt % 10 == 9) {
                                Message msg = new Message();
                                msg.what = 0x1000;
                                handler.sendMessage(msg);
                            }
                        }
                        super.run();
                    }
                }.start();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            default:
                pressed = false;
                break;
        }
        return false;
    }
}
