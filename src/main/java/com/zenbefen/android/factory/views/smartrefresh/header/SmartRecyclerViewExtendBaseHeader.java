package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the pull-to-refresh headers that SmartRefreshLayout shows above its content. The
 * layout tells it how far it is pulled and which state it is in; the header draws itself.
 */
public abstract class SmartRecyclerViewExtendBaseHeader extends FrameLayout {

    public static final int STATE_NONE = 0;
    public static final int STATE_PULL_DOWN = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_FINISH = 4;

    protected int headerHeight;
    protected int state = STATE_NONE;

    public SmartRecyclerViewExtendBaseHeader(Context context, int headerHeight) {
        super(context);
        this.headerHeight = headerHeight;
    }

    /**
     * Pull distance at which a release starts the refresh; the header rests at it while
     * refreshing.
     */
    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Largest pull distance allowed.
     */
    public int getMaxPullHeight() {
        return headerHeight * 2;
    }

    /**
     * The header is pulled offset pixels down (0 when hidden).
     */
    public void onMoving(int offset) {
    }

    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        onStateChanged(state);
    }

    protected abstract void onStateChanged(int state);

    /**
     * Hint text for the states, shared by the styles that show one.
     */
    protected String getStateText(int state) {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                return "释放立即刷新";
            case STATE_REFRESHING:
                return "正在刷新...";
            case STATE_FINISH:
                return "刷新完成";
            default:
                return "下拉刷新";
        }
    }
}
