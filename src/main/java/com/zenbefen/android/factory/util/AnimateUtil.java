package com.zenbefen.android.factory.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opening and closing a view by animating its height.
 */
public class AnimateUtil {

    private static final long DURATION = 300;

    /** Shows the view, growing from 0 to its measured height. */
    public static void animateExpand(final View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value == target ? ViewGroup.LayoutParams.WRAP_CONTENT : value;
                view.requestLayout();
            }
        });
        animator.start();
    }

    /** Shrinks the view to height 0, then hides it. */
    public static void animateCollapse(final View view) {
        final int start = view.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(start, 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
                if (value == 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}
