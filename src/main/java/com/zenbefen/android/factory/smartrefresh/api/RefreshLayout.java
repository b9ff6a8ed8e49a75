/*
 * Listener-side controls: switch pulling and load-more on or off, set the listener, start or end a
 * refresh, and ask whether one is running. The setters return the layout for chaining.
 */
package com.zenbefen.android.factory.smartrefresh.api;

import com.zenbefen.android.factory.smartrefresh.listener.OnRefreshListener;

/**
 * A pull-to-refresh container as its listener sees it.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout finishRefresh(boolean success);

    boolean autoRefresh();

    boolean isRefreshing();
}
