/*
 * Wraps an XRefreshViewExtendHeaderStyle2 view and turns the base header's five states into its
 * four calls. STATE_NONE and STATE_PULL_DOWN both go to onStateNormal, and STATE_FINISH is always
 * reported with true.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;

import com.zenbefen.android.factory.views.xrefreshview.XRefreshViewExtendHeaderStyle2;

/**
 * Refresh styles 1 and 2, and the lists' default: the app's pull-to-refresh header (the theme's
 * refresh logo with the state hint), told the layout's states.
 */
public class SmartRecyclerViewExtendHeaderStyle2 extends SmartRecyclerViewExtendBaseHeader {

    private XRefreshViewExtendHeaderStyle2 header;

    public SmartRecyclerViewExtendHeaderStyle2(Context context, int headerHeight) {
        super(context, headerHeight);
        header = new XRefreshViewExtendHeaderStyle2(context);
        // Kept headerHeight tall at the frame's bottom edge, next to the list.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
        // Called directly because setState would skip STATE_NONE, the initial state.
        onStateChanged(STATE_NONE);
    }

    @Override
    protected void onStateChanged(int state) {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                header.onStateReady();
                break;
            case STATE_REFRESHING:
                header.onStateRefreshing();
                break;
            case STATE_FINISH:
                header.onStateFinish(true);
                break;
            default:
                header.onStateNormal();
                break;
        }
    }
}
