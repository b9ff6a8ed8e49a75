/*
 * Lists the user's subscriptions in a RecyclerViewLayout built in code, and reloads them from the
 * first page each time the screen resumes. onLoadMore adds an offset to the my-subscribe URL,
 * requests it through mDataRequestUtil, and on success either replaces or appends adapter data. A
 * page of 10 or more keeps pull-to-load on. A "failure" response, a request error, or an empty
 * first page shows the empty view.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3SubscribeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModHarvestStyle3MyHarvestNumActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    protected ViewGroup mContentView;
    protected RecyclerViewLayout xRefreshRecycleView;
    private ModHarvestStyle3SubscribeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must run first, so mContentView already exists when it is passed to
        // setContentView.
        setContentView(mContentView);
        actionBar.setTitle(getResources().getString(R.string.harvest_style3_my_gov));
    }

    private void initViews() {
        mContentView = new RelativeLayout(mContext);
        mContentView.setPadding(0, Util.toDip(7), 0, Util.toDip(7));
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setBackgroundColor(0xfff9f9f9);
        adapter = new ModHarvestStyle3SubscribeAdapter(mContext, sign, Variable.MAIN_COLOR, api_data);
        // Seeds the adapter with an empty list before any request returns.
        adapter.appendData(new ArrayList<ModHarvestDetailBean>());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Pull-to-load starts off, and only a successful page of at least 10 items turns it on.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate, so returning to this
        // screen always reloads from offset 0.
        onLoadMore(xRefreshRecycleView, true);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerView, boolean isRefresh) {
        // A refresh starts at offset 0, while loading more continues from the current item count;
        // for example, with 10 items loaded, the request uses offset=10.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        String url = ModHarvestApi.getHarMySubscribe(api_data) + "&offset=" + offset;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A "failure" result shows the empty view and returns early, without clearing the
                // adapter.
                if ("failure".equals(ModHarvestJsonUtil.isValidateData(mContext, response))) {
                    xRefreshRecycleView.showEmpty();
                    xRefreshRecycleView.setPullLoadEnable(false);
                    return;
                }
                ArrayList<ModHarvestDetailBean> beans = ModHarvestJsonUtil.getStyle3AllDataList(response);
                if (beans != null && beans.size() > 0) {
                    if (isRefresh) {
                        // The list is cleared only on refresh, so loading more appends after the
                        // existing items.
                        adapter.clearData();
                    }
                    adapter.appendData(beans);
                    // Fewer than 10 items is treated as the last page; for example, 7 items turns
                    // further loading off.
                    xRefreshRecycleView.setPullLoadEnable(beans.size() >= 10);
                } else {
                    if (isRefresh) {
                        adapter.clearData();
                        xRefreshRecycleView.showEmpty();
                    } else {
                        // A load-more that returns nothing keeps the current items and shows a
                        // no-more-data toast instead of the empty view.
                        showToast(Util.getString(mContext, R.string.no_more_data));
                    }
                    xRefreshRecycleView.setPullLoadEnable(false);
                }
                xRefreshRecycleView.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A request error shows the empty view but leaves the pull-to-load setting as it
                // was.
                xRefreshRecycleView.showEmpty();
            }
        });
    }

    /**
     * Both swipe callbacks are empty, so swipe gestures have no effect on this screen.
     */
    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }
}
