package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Called by a RecyclerViewLayout for its data: isRefresh is true for the first page (pull to
 * refresh, startRefresh, retry) and false for the next page (load more).
 */
public interface RecyclerDataLoadListener {

    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
