package com.zenbefen.android.factory.views.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Called by a SwipeRecyclerView when the user pulls its list down (isRefresh true).
 */
public interface SwipeRefreshListener {

    void onRefresh(RecyclerView recyclerView, boolean isRefresh);
}
