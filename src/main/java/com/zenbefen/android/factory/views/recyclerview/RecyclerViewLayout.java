/*
 * Stacks a refreshable RecyclerView above a load-more footer. Over both it places a loading
 * overlay and the empty and failure texts, and shows one of them according to state. A pull or a
 * tap on the empty or failure text asks the listener for page one; scrolling down past the last
 * row asks for the next page. showData, showEmpty and showFailure end the request and set state.
 * While state is STATE_DATA or STATE_EMPTY, the adapter observer switches between the list and the
 * empty text as rows are added or removed; in the loading and failure states its notifications
 * change nothing.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.OnRefreshListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * A RecyclerView with pull-to-refresh, load-more at the end of the list, an optional header row
 * and loading / empty / failure states. It asks its RecyclerDataLoadListener for data: page one
 * on refresh (pull, startRefresh, a tap on the empty or failure view), the next page when the
 * user scrolls to the end while load-more is on. The loader answers with showData / showEmpty /
 * showFailure, which also end the running refresh or load-more.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    protected static final int STATE_LOADING = 1;
    protected static final int STATE_DATA = 2;
    protected static final int STATE_EMPTY = 3;
    protected static final int STATE_FAILURE = 4;

    protected Context mContext;
    protected LinearLayout contentLayout;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected TextView footerView;
    protected View loadingView;
    protected TextView emptyView;
    protected TextView failureView;

    protected RecyclerView.Adapter adapter;
    private View headerView;
    private RecyclerDataLoadListener listLoadCall;
    /**
     * True from a load-more request until its answer or a refresh. The scroll events that keep
     * arriving at the end of the list therefore send one request, not many.
     */
    private boolean loadingMore;
    /**
     * Starts as STATE_DATA so that the adapter's first notifications already switch between the
     * list and the empty text.
     */
    protected int state = STATE_DATA;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateDataState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateDataState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateDataState();
        }
    };

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        refreshLayout = new SmartRefreshLayout(mContext);
        refreshLayout.setContentView(recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh replaces any load-more still waiting, so that flag and the footer are
                // cleared before page one is asked for.
                loadingMore = false;
                footerView.setVisibility(GONE);
                onLoadData(true);
            }
        });
        // Height 0 with weight 1 gives the list all the height the footer does not take.
        contentLayout.addView(refreshLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        int padding = dp(12);
        footerView = new TextView(mContext);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        footerView.setTextSize(13);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setText("正在加载...");
        footerView.setVisibility(GONE);
        contentLayout.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout loadingLayout = new FrameLayout(mContext);
        loadingLayout.addView(new ProgressBar(mContext), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Clickable so that touches on the overlay do not reach the list beneath it.
        loadingLayout.setClickable(true);
        loadingView = loadingLayout;
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = newStateText("暂无数据");
        failureView = newStateText("加载失败，点击重试");

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy > 0 with no room left downward means the user has scrolled to the end of the
                // list.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private TextView newStateText(String text) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(15);
        view.setText(text);
        view.setVisibility(GONE);
        // A tap covers the text with the loading overlay and asks for page one; the loader's
        // answer then replaces the overlay.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                startRefresh();
            }
        });
        // Added after contentLayout, so when visible it is drawn over the list.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    protected int dp(float value) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, plus 0.5 gives 32.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Asks for page one (isRefresh) or the next page.
     */
    protected void onLoadData(boolean isRefresh) {
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, isRefresh);
        }
    }

    private void loadMore() {
        // No request is sent while one is running, while load-more is off or a refresh is running,
        // or while the adapter has no rows. A header row counts as a row here.
        if (loadingMore || !refreshLayout.isEnableLoadMore() || refreshLayout.isRefreshing()
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        loadingMore = true;
        footerView.setVisibility(VISIBLE);
        onLoadData(false);
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            // Otherwise the old adapter's notifications would keep changing this layout's state.
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        applyHeaderView();
        // The new adapter must be non-null, because the observer is registered on it directly.
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null) {
            // Attaches the adapter again so that it sees the new manager (header spans).
            recyclerView.setAdapter(adapter);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    /**
     * A row above the items that scrolls with them.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Only the two header-capable adapter types take the header. With any other adapter the
        // header is kept and applied when one of those types is set.
        applyHeaderView();
    }

    private void applyHeaderView() {
        if (headerView == null) {
            return;
        }
        if (adapter instanceof BaseSimpleRecycleAdapter) {
            ((BaseSimpleRecycleAdapter) adapter).setCustomHeaderView(headerView);
        } else if (adapter instanceof BaseSimpleSmartRecyclerAdapter) {
            ((BaseSimpleSmartRecyclerAdapter) adapter).setCustomHeaderView(headerView);
        }
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
        // Turning load-more off also clears a request in flight, so the footer does not stay on
        // screen.
        if (!enable) {
            loadingMore = false;
            footerView.setVisibility(GONE);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public void enableRefresh(boolean enable) {
        setPullRefreshEnable(enable);
    }

    /**
     * Shows the refresh header and asks the listener for page one.
     */
    public void startRefresh() {
        refreshLayout.autoRefresh();
    }

    public void showLoading() {
        // The list stays visible under the overlay. Setting STATE_LOADING makes the observer
        // ignore adapter changes until an answer arrives.
        state = STATE_LOADING;
        loadingView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        failureView.setVisibility(GONE);
    }

    /**
     * Ends the refresh or load-more and shows the list, or the empty view when the list has no
     * rows. With notifyDataChanged the adapter is told to redraw first.
     */
    @Override
    public void showData(boolean notifyDataChanged) {
        stopLoading();
        if (notifyDataChanged && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Reset to STATE_DATA because updateDataState does nothing from STATE_LOADING or
        // STATE_FAILURE. It then chooses the list or the empty text by row count, which also
        // settles a notification that arrived under the old state.
        state = STATE_DATA;
        updateDataState();
    }

    @Override
    public void showEmpty() {
        stopLoading();
        // Shown whatever the adapter holds; a later adapter change switches back to the list when
        // rows exist.
        state = STATE_EMPTY;
        contentLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        failureView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public void showFailure() {
        stopLoading();
        state = STATE_FAILURE;
        // The failure view takes the list's place, not drawn over the rows loaded before.
        contentLayout.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        failureView.setVisibility(VISIBLE);
    }

    protected void stopLoading() {
        loadingMore = false;
        footerView.setVisibility(GONE);
        // Runs after every answer, including a load-more answer when no refresh is running.
        refreshLayout.finishRefresh(true);
    }

    /**
     * Between the list and the empty view, shows the one that fits the adapter's row count.
     */
    private void updateDataState() {
        // The loading overlay and the failure text stay until showData, showEmpty or showFailure
        // replaces them.
        if (state != STATE_DATA && state != STATE_EMPTY) {
            return;
        }
        // An adapter holding only its header counts one row, so the list is shown with the header
        // rather than the empty text.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        state = empty ? STATE_EMPTY : STATE_DATA;
        // Made visible again because showFailure hides it.
        contentLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        failureView.setVisibility(GONE);
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
