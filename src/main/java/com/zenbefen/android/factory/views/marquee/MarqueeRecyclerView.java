/*
 * Scrolls its items by STEP pixels every FRAME_DELAY milliseconds through a task that reposts
 * itself. It scrolls vertically when the layout manager scrolls vertically, and horizontally
 * otherwise. running is the switch that start and stop set, and the task checks it on each tick.
 * With autoRun set, a touch removes the pending task until the finger lifts, and reattaching to a
 * window posts it again; neither changes running.
 */
package com.zenbefen.android.factory.views.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that scrolls itself slowly and without end (with a LooperLayoutManager): a
 * marquee of rows. start() / stop() run and halt it; with auto-run on it also halts while touched
 * or off screen and goes on afterwards.
 */
public class MarqueeRecyclerView extends RecyclerView {

    /**
     * 2 pixels every 16 ms comes to 125 pixels a second.
     */
    private static final long FRAME_DELAY = 16;
    private static final int STEP = 2;

    private boolean autoRun;
    private boolean running;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            LayoutManager manager = getLayoutManager();
            if (manager != null && manager.canScrollVertically()) {
                scrollBy(0, STEP);
            } else {
                scrollBy(STEP, 0);
            }
            postDelayed(this, FRAME_DELAY);
        }
    };

    public MarqueeRecyclerView(Context context) {
        super(context);
    }

    public MarqueeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }

    public void start() {
        running = true;
        // Removing the task first keeps repeated start calls from queueing a second task and
        // doubling the speed.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, FRAME_DELAY);
    }

    public void stop() {
        running = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (autoRun) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // running stays true, so ACTION_UP or ACTION_CANCEL resumes the scrolling.
                    removeCallbacks(scrollTask);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (running) {
                        postDelayed(scrollTask, FRAME_DELAY);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRun && running) {
            removeCallbacks(scrollTask);
            postDelayed(scrollTask, FRAME_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Always removed; without autoRun the marquee stays halted after reattaching until start
        // is called.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
