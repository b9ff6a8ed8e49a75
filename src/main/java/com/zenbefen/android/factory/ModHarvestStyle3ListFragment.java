/*
 * Shows a paged list of items for one column, built in code as a pull-to-refresh
 * RecyclerViewLayout that the fragment returns as its whole view. The column id comes from the
 * arguments and is sent with every request. The layout calls back into onLoadMore for both refresh
 * and load-more, and every response, good or bad, ends in setData2View. That method replaces or
 * appends rows, decides whether loading more stays enabled, and posts a hide_request_layout event
 * under this module's sign.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModHarvestStyle3ListFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    protected RecyclerViewLayout xRefreshRecycleView;
    private ModHarvestStyle3ListAdapter adapter;
    /**
     * Stays empty when the fragment has no arguments, so the request then ends in "column_id="
     * with nothing after it.
     */
    private String id = "";
    private View head;
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater mLayoutInflater) {
        getModuleData();

        if(getArguments() != null){
            id = getArguments().getString("id");
        }
        initViews();
        // Re-applies the current hint now that the layout exists: an earlier call found
        // xRefreshRecycleView null and did nothing, so this is what starts the first refresh when
        // the fragment is already visible.
        setUserVisibleHint(getUserVisibleHint());
        return xRefreshRecycleView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && xRefreshRecycleView != null) {
            // The loading view appears only over an empty list, so a refresh keeps existing rows
            // on screen.
            if (adapter != null && adapter.getAdapterItemCount() == 0) {
                xRefreshRecycleView.showLoading();
            }
            // The list refreshes every time the fragment becomes visible, even when it already
            // holds data.
            xRefreshRecycleView.startRefresh();
        }
    }

    private void initViews() {
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        xRefreshRecycleView.setBackgroundColor(0xFFF9F9F9);
        adapter = new ModHarvestStyle3ListAdapter(mContext, sign);
        // The adapter starts with an empty list, so getAdapterItemCount reads 0 until the first
        // page arrives.
        adapter.appendData(new ArrayList<>());
        // This fragment becomes the callback the layout uses for both pull-to-refresh and
        // load-more.
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(true);
        xRefreshRecycleView.setPullRefreshEnable(true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Calls made before the views exist are ignored.
     */
    public void setRefresh(boolean refresh) {
        if (xRefreshRecycleView != null) {
            xRefreshRecycleView.enableRefresh(refresh);
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener call, final boolean isRefresh) {
        // A refresh always asks from offset 0; for a load-more when adapter.getItemCount() returns
        // 20, the URL ends in "&offset=20&count=20&column_id=" plus the id.
        String url = ModHarvestApi.getNewsList(api_data) + "&offset=" + (isRefresh ? "0" : adapter.getItemCount() + "") + "&count=20&column_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An invalid response turns off further loading and then goes through the
                // empty-page path, so the loading state still ends.
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    xRefreshRecycleView.setPullLoadEnable(false);
                    setData2View(isRefresh, "");
                    return;
                }
                setData2View(isRefresh, result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // When offline, the data view comes back and a connection toast appears. An empty
                // list switches to the failure view. Other errors are handled like an empty page.
                if (!Util.isConnected()) {
                    xRefreshRecycleView.showData(true);
                    CustomToast.showToast(mContext, Util.getString(R.string.error_connection), CustomToast.FAILURE);
                    if (adapter.getAdapterItemCount() == 0) {
                        xRefreshRecycleView.showFailure();
                    }
                } else {
                    setData2View(isRefresh, "");
                }
            }
        });
    }

    /**
     * Example: a refresh returning 15 items clears the adapter, appends them and keeps load-more
     * on because 15 >= 10. A load-more returning 6 appends them and turns load-more off. A null or
     * empty parse disables load-more and shows the no-more-data toast only on load-more.
     */
    private void setData2View(boolean isRefresh, String result) {
        List<ModHarvestDataBean> datas = ModHarvestJsonUtil.getChoiceDataList(result);
        if (datas != null && datas.size() > 0) {
            if (isRefresh) {
                adapter.clearData();
            }
            adapter.appendData((ArrayList) datas);
            xRefreshRecycleView.setPullLoadEnable(datas.size() >= 10 ? true : false);
        } else {
            if (!isRefresh) {
                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
            }
            xRefreshRecycleView.setPullLoadEnable(false);
        }
        // This runs on every outcome, including empty and failed pages, so whatever listens on
        // this sign can hide its request overlay.
        EventUtil.getInstance().post(sign, "hide_request_layout", "");
        xRefreshRecycleView.showData(true);
    }
}
