package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * Called by a SmartRecyclerViewLayout for its data: isRefresh is true for the first page and
 * false for the next page (load more).
 */
public interface SmartRecyclerDataLoadListener {

    void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh);
}
