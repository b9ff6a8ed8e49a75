/*
 * Reuses the horizontal SeekBar by swapping width and height when measuring and sizing, and by
 * rotating the canvas when drawing. Its own onTouchEvent maps the finger's Y to progress. The
 * listener is kept in a field so touch code can report each change once, with fromUser true.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar standing upright, its maximum at the top (volume and brightness of the player).
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener onChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.onChangeListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    /**
     * SeekBar reports setProgress to its listener with fromUser false; detaching the listener
     * around the call avoids that second report.
     */
    private void setProgressFromTouch(int progress) {
        super.setOnSeekBarChangeListener(null);
        setProgress(progress);
        super.setOnSeekBarChangeListener(onChangeListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the sizes swapped lays the track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measured with swapped specs, the size is reported swapped back: a bar measured 300 by 40
        // ends up 40 wide and 300 tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        c.rotate(-90);
        // After this, a drawing point (x, y) lands at (y, height - x). With height 300, x 0 is at
        // the bottom and x 300 at the top.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The drawing is rotated, so the thumb has to be laid out again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onChangeListener != null) {
                    onChangeListener.onStartTrackingTouch(this);
                }
                break;
            // With max 100 and height 300, y 75 gives 100 - 25 = 75. A finger above the top gives
            // more than max, which ProgressBar clamps.
            case MotionEvent.ACTION_MOVE:
                // Bottom edge is 0, top edge is max.
                setProgressFromTouch(getMax() - (int) (getMax() * event.getY() / getHeight()));
                if (onChangeListener != null) {
                    onChangeListener.onProgressChanged(this, getProgress(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromTouch(getMax() - (int) (getMax() * event.getY() / getHeight()));
                if (onChangeListener != null) {
                    onChangeListener.onProgressChanged(this, getProgress(), true);
                    onChangeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every action is consumed while the bar is enabled, so the whole gesture stays here.
        return true;
    }
}
