package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Notice bar of the harvest account page: its views scroll up one after another every few
 * seconds while looping is on.
 */
public class HarvestMarqueeFlipper extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private boolean loop;

    public HarvestMarqueeFlipper(Context context) {
        this(context, null);
    }

    public HarvestMarqueeFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Starts flipping when loop is true and there is more than one view, stops it otherwise.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        if (loop && getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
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
