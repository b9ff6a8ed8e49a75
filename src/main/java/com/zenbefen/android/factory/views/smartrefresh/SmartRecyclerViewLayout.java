/*
 * Drives the list of a smart-refresh module on top of RecyclerViewLayout. Page requests from
 * onLoadData go to the data load listener, with this layout passed as the SmartRecyclerListener,
 * so the loader can show data, empty or failure. Vertical scroll distances go to the move
 * listener, which is also handed to refreshLayout. setSubTagDatas creates the tab strip once above
 * the list and rebuilds its tabs on each call. selectSubTag highlights a tab and starts a refresh,
 * and the loader reads the chosen column through getSubTag.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

import java.util.List;
import java.util.Map;

/**
 * The list layout of the smart-refresh modules: a RecyclerViewLayout that reports to a
 * SmartRecyclerDataLoadListener, with an optional strip of sub-column tabs above the list
 * (setSubTagDatas). Picking a tab reloads page one; the loader reads the tab with getSubTag().
 */
public class SmartRecyclerViewLayout extends RecyclerViewLayout implements SmartRecyclerListener {

    /**
     * While this is null, load requests are dropped, so refreshes and load-more fetch nothing.
     */
    private SmartRecyclerDataLoadListener smartRecycleDataLoadListener;
    private SmartRecycleMoveListener smartRecycleMoveListener;
    /**
     * Only used to pick the selected tab's colour. It must be set before setSubTagDatas to affect
     * the first highlight.
     */
    private Map<String, String> module_data;
    private HorizontalScrollView subTagView;
    private LinearLayout subTagLayout;
    private List<TabData> subTagDatas;
    /**
     * -1 means no tab is selected. It is reset on every setSubTagDatas so that selectSubTag(0) is
     * not skipped as a repeat.
     */
    private int subTagIndex = -1;

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added to a parent without layout params, the list fills it (a layout file sets its own).
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only vertical movement is reported; a scroll with dy 0 is skipped.
                if (smartRecycleMoveListener != null && dy != 0) {
                    smartRecycleMoveListener.onMove(dy);
                }
            }
        });
    }

    @Override
    protected void onLoadData(boolean isRefresh) {
        if (smartRecycleDataLoadListener != null) {
            // Passes this layout so the loader can call showData, showEmpty or showFailure on it
            // when its data arrives.
            smartRecycleDataLoadListener.onLoadMore(this, isRefresh);
        }
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        this.smartRecycleDataLoadListener = listener;
    }

    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        this.smartRecycleMoveListener = listener;
        // Given to refreshLayout too, so the same listener hears both list scrolling and the
        // refresh layout's reports.
        refreshLayout.setSmartRecycleMoveListener(listener);
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The view above the list: the sub-column tab strip, or null when there is none.
     */
    public View getHeaderView() {
        return subTagView;
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        stopLoading();
    }

    public void setEmptyLayoutBackgroundColor(int color) {
        emptyView.setBackgroundColor(color);
    }

    /**
     * Shows one tab per entry above the list, selects the first and loads its page one.
     */
    public void setSubTagDatas(List<TabData> tabDatas) {
        subTagDatas = tabDatas;
        // The strip is built only once and inserted at index 0 of contentLayout, above the list,
        // 40dp high. Later calls reuse it.
        if (subTagView == null) {
            subTagView = new HorizontalScrollView(mContext);
            subTagView.setHorizontalScrollBarEnabled(false);
            subTagLayout = new LinearLayout(mContext);
            subTagLayout.setOrientation(LinearLayout.HORIZONTAL);
            subTagLayout.setPadding(dp(8), 0, dp(8), 0);
            subTagView.addView(subTagLayout);
            contentLayout.addView(subTagView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        }
        // Old tabs and the old selection are dropped before the new list is laid out.
        subTagLayout.removeAllViews();
        subTagIndex = -1;
        // With no tabs the strip is hidden, not removed. No refresh starts, and getSubTag returns
        // null.
        if (tabDatas == null || tabDatas.isEmpty()) {
            subTagView.setVisibility(GONE);
            return;
        }
        subTagView.setVisibility(VISIBLE);
        for (int i = 0; i < tabDatas.size(); i++) {
            // Copied into a final local so each click listener selects its own tab.
            final int index = i;
            TextView tab = new TextView(mContext);
            tab.setText(tabDatas.get(i).getTitle());
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(10), 0, dp(10), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSubTag(index);
                }
            });
            subTagLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Selecting the first tab starts a refresh, so each non-empty call loads page one of that
        // column.
        selectSubTag(0);
    }

    private void selectSubTag(int index) {
        // Tapping the tab that is already selected neither reloads nor scrolls.
        if (index == subTagIndex) {
            return;
        }
        subTagIndex = index;
        // Uses the module's colorScheme colour, falling back to the main colour written as #RRGGBB
        // with its alpha masked off. For example, 0xFF3388CC becomes "#3388CC". Without
        // module_data, the main colour is used directly.
        int selectedColor = module_data == null ? Variable.MAIN_COLOR
                : ConfigureUtils.getMultiColor(module_data, "attrs/colorScheme", String.format("#%06X", 0xFFFFFF & Variable.MAIN_COLOR));
        for (int i = 0; i < subTagLayout.getChildCount(); i++) {
            // Every child of subTagLayout is one of the TextViews added in setSubTagDatas.
            TextView tab = (TextView) subTagLayout.getChildAt(i);
            tab.setTextColor(i == index ? selectedColor : Color.DKGRAY);
        }
        // The list jumps to the top before reloading, so the new column starts at its first row.
        recyclerView.scrollToPosition(0);
        startRefresh();
    }

    /**
     * The column of the selected sub tab, or null without tabs.
     */
    public TagBean getSubTag() {
        // Out-of-range or unset indices give null instead of throwing.
        if (subTagDatas == null || subTagIndex < 0 || subTagIndex >= subTagDatas.size()) {
            return null;
        }
        Object tag = subTagDatas.get(subTagIndex).getTag();
        // A tab whose tag is not a TagBean counts as no column.
        return tag instanceof TagBean ? (TagBean) tag : null;
    }
}
