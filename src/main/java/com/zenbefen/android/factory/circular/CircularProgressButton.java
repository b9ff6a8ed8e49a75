/*
 * Button that shows progress in place. startAnimation saves the text, the layout width and the
 * measured width, then runs a width animation from the button's width down to its height while an
 * endless animator turns a 270-degree arc that onDraw paints. revertAnimation stops the arc, runs
 * the width back to the saved pixel width, and finishRevert then restores the layout width rule,
 * the text and clicks before calling the listener. The two animator fields and isAnimating tie the
 * calls together: each new width animation first cancels the old one, so only one resize runs at a
 * time.
 */
package com.zenbefen.android.factory.circular;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Button that shrinks into a circle with a spinning arc while work is going on
 * (startAnimation), and grows back into the button (revertAnimation).
 */
public class CircularProgressButton extends Button {

    private static final int MORPH_DURATION = 300;

    /**
     * Guards both entry points: a repeated start is ignored, and a revert without a start only
     * redraws and calls the listener.
     */
    private boolean isAnimating;
    private boolean showProgress;
    /**
     * Measured pixel width before shrinking; the widening animation ends on it, and 0 means the
     * view was not laid out yet.
     */
    private int initialWidth;
    /**
     * Layout width rule (for example match_parent) restored at the end, so the button keeps
     * resizing with its parent afterwards.
     */
    private int savedLayoutWidth;
    private CharSequence savedText;
    private ValueAnimator morphAnimator;
    private ValueAnimator spinAnimator;
    /**
     * Start angle in degrees (0 to 360) of the arc, written by the spin animator and read in
     * onDraw.
     */
    private float spinAngle;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public CircularProgressButton(Context context) {
        super(context);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Three dp as pixels, e.g. 6 px at a display density of 2.
        arcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * True from startAnimation until revertAnimation has finished.
     */
    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * Hides the text, narrows the button to a circle and spins the arc until reverted.
     */
    public void startAnimation() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        initialWidth = getWidth();
        // With no layout params, WRAP_CONTENT is kept, but setWidthTo then changes nothing anyway.
        savedLayoutWidth = getLayoutParams() != null ? getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT;
        savedText = getText();
        setText("");
        setClickable(false);
        // Drops a width animation still running, along with its end listener, before a new one
        // starts.
        cancelMorph();
        int target = getHeight();
        // Before the first layout both sizes are 0; the button then keeps its width, but the text
        // is hidden and the arc still spins.
        if (initialWidth > 0 && target > 0) {
            morphAnimator = ValueAnimator.ofInt(initialWidth, target);
            morphAnimator.setDuration(MORPH_DURATION);
            morphAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setWidthTo((int) animation.getAnimatedValue());
                }
            });
            morphAnimator.start();
        }
        showProgress = true;
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(1000);
        // Runs until revertAnimation or detaching cancels it; each second is one full turn.
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinAnimator.start();
    }

    /**
     * Stops the spinner, widens the button back to its width and text, then calls the listener.
     */
    public void revertAnimation(final OnAnimationEndListener listener) {
        showProgress = false;
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        cancelMorph();
        int from = getWidth();
        // Skips the widening when nothing was started, when no width was measured, or when the
        // width never changed; finishRevert then runs at once.
        if (!isAnimating || initialWidth <= 0 || from == initialWidth) {
            finishRevert(listener);
            return;
        }
        morphAnimator = ValueAnimator.ofInt(from, initialWidth);
        morphAnimator.setDuration(MORPH_DURATION);
        morphAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setWidthTo((int) animation.getAnimatedValue());
            }
        });
        // Only a widening that runs to its end restores the button; cancelMorph removes this
        // listener first, so a cancelled one does not restore it.
        morphAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishRevert(listener);
            }
        });
        morphAnimator.start();
    }

    /**
     * Runs once the widening has finished, or at once. The isAnimating check keeps a second revert
     * from restoring twice, but the listener is called each time.
     */
    private void finishRevert(OnAnimationEndListener listener) {
        if (isAnimating) {
            // Back to the width rule of the layout (match_parent and so on), not the pixel width.
            setWidthTo(savedLayoutWidth);
            setText(savedText);
            setClickable(true);
            isAnimating = false;
        }
        invalidate();
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    private void cancelMorph() {
        if (morphAnimator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise run finishRevert early.
            morphAnimator.removeAllListeners();
            morphAnimator.cancel();
            morphAnimator = null;
        }
    }

    private void setWidthTo(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showProgress) {
            // Arc box is half the shorter side, centred: for a 120×48 button, size 24, left
            // (120−24)/2 = 48 and top (48−24)/2 = 12.
            float size = Math.min(getWidth(), getHeight()) * 0.5f;
            float left = (getWidth() - size) / 2f;
            float top = (getHeight() - size) / 2f;
            arcRect.set(left, top, left + size, top + size);
            arcPaint.setColor(getCurrentTextColor());
            // Sweeps 270 degrees from the turning angle, unfilled, in the current text colour.
            canvas.drawArc(arcRect, spinAngle, 270, false, arcPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator, which would otherwise keep calling invalidate on a detached
        // view.
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        cancelMorph();
        super.onDetachedFromWindow();
    }
}
