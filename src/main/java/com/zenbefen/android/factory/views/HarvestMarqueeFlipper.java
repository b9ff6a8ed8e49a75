package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Notice bar of the harvest account page: its views scroll up one after another every few
 * seconds while looping is on.
 */
public class HarvestMarqueeFlipper extends ScrollUpFlipper {

    private boolean loop;

    public HarvestMarqueeFlipper(Context context) {
        this(context, null);
    }

    public HarvestMarqueeFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts flipping when loop is true and there is more than one view, stops it otherwise.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        flipWhile(loop);
    }

    public void addFlipperView(View view) {
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (loop && getChildCount() > 1 && !isFlipping()) {
            startFlipping();
        }
    }

    public void removeAllFlipperView() {
        stopFlipping();
        removeAllViews();
    }
}
