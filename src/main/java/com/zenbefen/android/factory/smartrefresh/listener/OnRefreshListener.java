package com.zenbefen.android.factory.smartrefresh.listener;

import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;

/**
 * Called when the user released the pulled-down header past its height (or autoRefresh ran).
 * The listener ends the refresh with refreshLayout.finishRefresh(..).
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
