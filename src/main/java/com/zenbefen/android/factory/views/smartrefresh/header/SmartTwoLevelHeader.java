package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Holder of the refresh header that may also open a second level: with two-level on, the pull
 * is not capped and can uncover the whole page; with it off, the pull stops at maxRage times the
 * refresh header's height.
 */
public class SmartTwoLevelHeader extends SmartRecyclerViewExtendBaseHeader {

    private SmartRecyclerViewExtendBaseHeader refreshHeader;
    private boolean enableTwoLevel = true;
    private float maxRage = 2.5f;

    public SmartTwoLevelHeader(Context context) {
        super(context, (int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * The header shown inside. Without one, the app's logo-and-hint header (style 2) of the default height is used.
     */
    public SmartTwoLevelHeader setRefreshHeader(SmartRecyclerViewExtendBaseHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader);
        }
        if (header == null) {
            header = new SmartRecyclerViewExtendHeaderStyle2(getContext(), headerHeight);
        }
        refreshHeader = header;
        headerHeight = header.getHeaderHeight();
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public SmartTwoLevelHeader setEnableTwoLevel(boolean enableTwoLevel) {
        this.enableTwoLevel = enableTwoLevel;
        return this;
    }

    public SmartTwoLevelHeader setMaxRage(float maxRage) {
        this.maxRage = maxRage;
        return this;
    }

    @Override
    public int getMaxPullHeight() {
        if (enableTwoLevel) {
            return Integer.MAX_VALUE;
        }
        return (int) (headerHeight * maxRage);
    }

    @Override
    public void onMoving(int offset) {
        if (refreshHeader != null) {
            refreshHeader.onMoving(offset);
        }
    }

    @Override
    protected void onStateChanged(int state) {
        if (refreshHeader != null) {
            refreshHeader.setState(state);
        }
    }
}
