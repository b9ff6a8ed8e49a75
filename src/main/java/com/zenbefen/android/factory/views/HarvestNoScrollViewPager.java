package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the harvest account page that the user cannot swipe. Pages change only through
 * setCurrentItem (the column bar).
 */
public class HarvestNoScrollViewPager extends ViewPager {

    public HarvestNoScrollViewPager(Context context) {
        super(context);
    }

    public HarvestNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // No smooth scroll between distant pages.
        super.setCurrentItem(item, false);
    }
}
