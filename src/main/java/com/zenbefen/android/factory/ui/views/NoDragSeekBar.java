/*
 * One flag, off by default, gates all touch handling. While it is off, onTouchEvent returns false,
 * so the down is refused, no later event of that gesture arrives, and the touch passes on to the
 * views beneath. Progress set from code still shows.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that ignores touches until dragging is enabled, so it can serve as a plain progress
 * line.
 */
public class NoDragSeekBar extends SeekBar {

    private boolean dragEnable = false;

    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnable) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
