/*
 * Puts a RecyclerView with a linear layout manager inside a SmartRefreshLayout that offers
 * pull-down refresh only. Each pull is handed to the listener together with the RecyclerView, and
 * the running refresh ends when showData is called.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.OnRefreshListener;
import com.zenbefen.android.factory.views.recyclerview.listener.SwipeRefreshListener;

/**
 * A RecyclerView that can be pulled down to refresh. The pull calls
 * SwipeRefreshListener.onRefresh(recyclerView, true); showData() ends it. Disabling the view
 * turns the pull off.
 */
public class SwipeRecyclerView extends FrameLayout {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshListener listener;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setContentView(recyclerView);
        // Load-more is switched off; this view only refreshes.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                if (listener != null) {
                    listener.onRefresh(recyclerView, true);
                } else {
                    layout.finishRefresh(false);
                }
            }
        });
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshListener(SwipeRefreshListener listener) {
        this.listener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Ends the running refresh.
     */
    public void showData() {
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Refresh follows the enabled flag: a disabled view cannot be pulled, and enabling the
        // view turns pulling back on.
        refreshLayout.setEnableRefresh(enabled);
    }
}
