package com.zenbefen.android.factory.listcontainer2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * The vertical page of the ListContainer2 home: the index page (cards) on top and the column
 * pager below it. Scrolled to its end the index page is closed and the pager fills the screen;
 * unless setCanDragOpen(true), a closed index page is opened again only by openIndexPage(), not
 * by dragging back. setForbidScoll(true) stops scrolling by touch (full-screen video).
 */
public class CustomPageScroll extends NestedScrollView {

    private OnScrollChangeListener onScrollChangeListener;
    private boolean forbidScroll;
    private boolean canDragOpen;
    private float downY;
    /** The height this page shows at once (its own height less its padding), from the last measure. */
    private int viewportHeight;

    public interface OnScrollChangeListener {
        void onScrollChange(CustomPageScroll v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public CustomPageScroll(Context context) {
        this(context, null);
    }

    public CustomPageScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // kept before the children are measured: the column pager below the index page takes it
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            viewportHeight = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The height this page shows at once: a closed index page leaves it all to the column pager. */
    public int getViewportHeight() {
        return viewportHeight;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setForbidScoll(boolean forbid) {
        this.forbidScroll = forbid;
    }

    public void setCanDragOpen(boolean canDragOpen) {
        this.canDragOpen = canDragOpen;
    }

    /**
     * How far the page can scroll: the height of the index page above the pager.
     */
    public int getScrollHeight() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    public boolean isIndexPageClosed() {
        int scrollHeight = getScrollHeight();
        return scrollHeight > 0 && getScrollY() >= scrollHeight;
    }

    public void openIndexPage() {
        smoothScrollTo(0, 0);
    }

    public void closeIndexPage() {
        smoothScrollTo(0, getScrollHeight());
    }

    /**
     * A downward drag that would open a closed index page is not taken, unless canDragOpen.
     */
    private boolean blocksDrag(MotionEvent ev) {
        if (forbidScroll) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return !canDragOpen && isIndexPageClosed() && ev.getY() > downY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blocksDrag(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blocksDrag(ev)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
