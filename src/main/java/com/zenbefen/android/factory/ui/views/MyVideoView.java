package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView whose size can be set from code: setVideoSize picks a display size (for the
 * 50/75/100 percent and 4:3 choices of the player), setDimensions the size of the surface.
 */
public class MyVideoView extends VideoView {

    private int mForceWidth = 0;
    private int mForceHeight = 0;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDimensions(int w, int h) {
        this.mForceWidth = w;
        this.mForceHeight = h;
    }

    /**
     * Sets the display size and asks for a new layout.
     */
    public void setVideoSize(int width, int height) {
        setDimensions(width, height);
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a size from code the VideoView keeps the video's own aspect ratio.
        if (mForceWidth > 0 && mForceHeight > 0) {
            setMeasuredDimension(mForceWidth, mForceHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
