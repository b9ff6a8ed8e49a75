/*
 * One integer, offset, drives the whole layout. applyOffset shifts the content down by offset,
 * places the header so its bottom edge sits at offset, and reports each change to the move
 * listener. onInterceptTouchEvent claims a downward drag past the touch slop while the content is
 * at its top. onTouchEvent then turns finger travel into offset and header states, and the release
 * either starts a refresh or rebounds to 0. animateTo keeps at most one ValueAnimator running on
 * offset.
 */
package com.zenbefen.android.factory.smartrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.OnRefreshListener;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendBaseHeader;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartTwoLevelHeader;

/**
 * Pull-to-refresh container. Its content is its first child (from the layout file, or given with
 * setContentView). When the content is at its top, pulling down moves it and uncovers the refresh
 * header; letting go past the header's height starts the refresh (OnRefreshListener), which the
 * listener ends with finishRefresh. Load-more is not done here: list layouts ask
 * isEnableLoadMore() before they load the next page.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int ANIM_DURATION = 250;

    private View content;
    private SmartRecyclerViewExtendBaseHeader header;
    private OnRefreshListener refreshListener;
    private SmartRecycleMoveListener moveListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    /**
     * Share of finger travel applied to offset: at 0.5, a 100 px move pulls the content 50 px.
     */
    private float dragRate = 0.5f;
    private Interpolator reboundInterpolator = new DecelerateInterpolator();
    private int touchSlop;
    private float downY;
    /**
     * Y of the last move already applied. It is reset when a drag is claimed, so the slop distance
     * is not added to offset.
     */
    private float lastY;
    private boolean dragging;
    /**
     * Pixels the content is shifted down: 0 at rest, the header height while refreshing, and up to
     * getMaxPullHeight while pulled.
     */
    private int offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A header is installed here, so header is non-null from construction on, which every
        // touch and refresh path relies on.
        setRefreshHeader(new SmartTwoLevelHeader(context).setRefreshHeader(null).setEnableTwoLevel(false));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor already added the header at index 0, so it is skipped and the first
        // inflated child becomes the content.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
                break;
            }
        }
    }

    public void setContentView(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SmartRefreshLayout setRefreshHeader(SmartRecyclerViewExtendBaseHeader refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        header = refreshHeader;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, header.getHeaderHeight(), Gravity.TOP);
        // Index 0 puts the header under the content, so moving the content down uncovers it;
        // applyOffset then places it for the current offset.
        addView(header, 0, params);
        applyOffset(offset);
        return this;
    }

    public SmartRefreshLayout setDragRate(float rate) {
        this.dragRate = rate;
        return this;
    }

    public SmartRefreshLayout setReboundInterpolator(Interpolator interpolator) {
        this.reboundInterpolator = interpolator;
        return this;
    }

    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the header refreshing and calls the listener, as a released pull would.
     */
    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            header.setState(SmartRecyclerViewExtendBaseHeader.STATE_FINISH);
        }
        // During an ongoing drag the header stays under the finger and the release decides where
        // it goes. Otherwise it rebounds to 0, and if offset is already 0, animateTo resets the
        // state at once.
        if (!dragging) {
            animateTo(0);
        }
        return this;
    }

    private void startRefresh() {
        // refreshing is set before the listener runs, so isRefreshing is true inside onRefresh. A
        // finishRefresh called from there cancels the animation to header height and rebounds to
        // 0.
        refreshing = true;
        header.setState(SmartRecyclerViewExtendBaseHeader.STATE_REFRESHING);
        animateTo(header.getHeaderHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private boolean canContentScrollUp() {
        // canScrollVertically(-1) is true while the content can still scroll towards its top; a
        // missing content counts as at the top.
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only downward travel counts. With touchSlop 8 and a down at y 100, a move to 105
                // is ignored and a move to 110 claims the drag.
                if (!dragging && enableRefresh && !refreshing && dy > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                    lastY = ev.getY();
                    cancelAnimation();
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture is taken from the content and goes to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches here only when no child took it. Accepting it only when a pull
                // could start keeps the later moves coming.
                return enableRefresh && !refreshing && !canContentScrollUp();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                float dy = (ev.getY() - lastY) * dragRate;
                lastY = ev.getY();
                // With dragRate 0.5, header 60 and offset 40, a 30 px move gives 40 + 15 = 55,
                // below 60, so the state is PULL_DOWN. Moving back up lowers offset but never
                // below 0, and getMaxPullHeight caps it.
                int target = (int) Math.max(0, Math.min(header.getMaxPullHeight(), offset + dy));
                applyOffset(target);
                header.setState(target >= header.getHeaderHeight()
                        ? SmartRecyclerViewExtendBaseHeader.STATE_RELEASE_TO_REFRESH
                        : SmartRecyclerViewExtendBaseHeader.STATE_PULL_DOWN);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // When released at or past the header height, for example offset 90 with
                    // header 60, the refresh starts and offset animates back to exactly 60.
                    if (offset >= header.getHeaderHeight()) {
                        startRefresh();
                    } else {
                        header.setState(SmartRecyclerViewExtendBaseHeader.STATE_NONE);
                        animateTo(0);
                    }
                }
                return true;
            default:
                return dragging;
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(int target) {
        cancelAnimation();
        // With no distance to animate no update callback runs, so the idle state is set here.
        if (offset == target) {
            if (target == 0 && !refreshing) {
                header.setState(SmartRecyclerViewExtendBaseHeader.STATE_NONE);
            }
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(reboundInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
                // The header returns to idle once the rebound reaches 0, unless a refresh is
                // running.
                if (offset == 0 && !refreshing) {
                    header.setState(SmartRecyclerViewExtendBaseHeader.STATE_NONE);
                }
            }
        });
        animator.start();
    }

    private void applyOffset(int newOffset) {
        int dy = newOffset - offset;
        offset = newOffset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            // With header height 60, offset 0 puts the header fully above the top edge and offset
            // 60 shows it whole.
            header.setTranslationY(offset - header.getHeaderHeight());
            header.onMoving(offset);
        }
        if (dy != 0 && moveListener != null) {
            // The sign is flipped because the listener counts content moving up as positive:
            // offset 0 to 20 reports -20, and an unchanged offset reports nothing.
            moveListener.onMove(-dy);
        }
    }
}
