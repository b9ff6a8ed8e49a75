package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * Like layer of the vertical video page: a double tap shows a heart that grows and fades where
 * the finger was, and asks the page to like the current video through IZanLayoutClickListener.
 * It may wrap the video list; touches still reach the list.
 */
public class VerticalVideoZanView extends FrameLayout {

    private static final int HEART_SIZE = 80;

    private IZanLayoutClickListener zanLayoutClickListener;
    private GestureDetector gestureDetector;

    public VerticalVideoZanView(Context context) {
        this(context, null);
    }

    public VerticalVideoZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (zanLayoutClickListener != null) {
                    zanLayoutClickListener.zanActionNext();
                }
                return true;
            }
        });
    }

    public void setZanLayoutClickListener(IZanLayoutClickListener zanLayoutClickListener) {
        this.zanLayoutClickListener = zanLayoutClickListener;
    }

    /**
     * Every touch passes the gesture detector on its way to the children, so a double tap is seen
     * even when the layer wraps the scrolling list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Touches no child took stay here, so the rest of a double tap arrives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * The heart is a view of its own that removes itself when its animation ends, so quick
     * double taps each get one.
     */
    private void showHeart(float x, float y) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2764");
        heart.setTextColor(Color.RED);
        heart.setTextSize(48);
        heart.setGravity(Gravity.CENTER);
        int size = Util.toDip(HEART_SIZE);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size / 2;
        addView(heart, params);

        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.6f, 1.4f, 0.6f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(700);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        heart.startAnimation(set);
    }

    public interface IZanLayoutClickListener {
        void zanActionNext();
    }
}
