/*
 * Shows gold-mall goods search results in a pull-to-refresh, load-more list. The host calls
 * doSearch with a keyword or doFilter with chosen filter options and a time range. Both rebuild
 * filterParams and reload from offset zero through onLoadMore, which the list also calls itself
 * for refresh and paging. The node id comes from the fragment arguments, and the content view is
 * built once and reused.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1SearchAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.filter.FilterGroupBean;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;

public class GoldMallStyle1SearchFragment extends BaseFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout searchListLayout;
    private String currentSearchKey;//输入关键词，用于返回上一个页面后不刷新列表判断用
    private String nodeId;
    /**
     * Query-string suffix added to every list URL; it stays empty until a search or filter sets
     * it.
     */
    private String filterParams = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nodeId = getArguments().getString("goldmall_nodeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            searchListLayout = new RecyclerViewLayout(mContext);
            initListView();
            mContentView = searchListLayout;
        }

        // The cached view may still be attached to an earlier container, so it is detached before
        // being returned again.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }

        return mContentView;
    }

    public void doSearch(String searchKey) {

        // TextUtils.equals treats two nulls as equal, so a null key before any search also returns
        // early.
        if(TextUtils.equals(searchKey, currentSearchKey)){
            return;
        }

        currentSearchKey = searchKey;
        // Before onCreateView the layout is null: the key is stored, but no request is made and
        // filterParams is not rebuilt.
        if(searchListLayout != null){
            searchListLayout.showLoading();
            filterParams = ModGoldMallDataUtil.getFilterParams(nodeId, currentSearchKey);
            onLoadMore(searchListLayout, true);
        }
    }

    public void doFilter(ArrayList<FilterGroupBean> filterGroups, String startTimeStr, String endTimeStr) {
        if(filterGroups == null){
            return ;
        }

        searchListLayout.showLoading();

        // Maps each group id to its checked option ids joined by commas, for example options 3, 5
        // and 8 give "3,5,8". Groups with a null option list are left out, and an empty list maps
        // to an empty string.
        HashMap<String, String> filterParamList = new HashMap<>();
        for(FilterGroupBean bean: filterGroups){
           if(bean.getCheckOption() != null){
               StringBuilder builder = new StringBuilder();
               for(int i = 0; i < bean.getCheckOption().size(); i++){
                   builder.append(bean.getCheckOption().get(i).getId());
                   if(i < bean.getCheckOption().size() -1 ){
                       builder.append(",");
                   }
               }

               filterParamList.put(bean.getId(), builder.toString());
           }
        }

        if(!Util.isEmpty(startTimeStr)){
            filterParamList.put("start_time", startTimeStr);
        }

        if(!Util.isEmpty(endTimeStr)){
            filterParamList.put("end_time", endTimeStr);
        }

        // The current search key is kept, so a filter narrows the last search rather than
        // replacing it.
        filterParams = ModGoldMallDataUtil.getFilterParams(nodeId, currentSearchKey, filterParamList);
        onLoadMore(searchListLayout, true);
    }

    private void initListView() {
        searchListLayout.setListLoadCall(this);
        ModGoldMallStyle1SearchAdapter adapter = new ModGoldMallStyle1SearchAdapter(mContext, module_data.get("uniqueid"));
        searchListLayout.setAdapter(adapter);
        searchListLayout.setBackgroundColor(ModuleData.getListBgColor(module_data));
        searchListLayout.setPullLoadEnable(true);
        searchListLayout.setPullRefreshEnable(true);
        searchListLayout.showEmpty();
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final ModGoldMallStyle1SearchAdapter adapter = (ModGoldMallStyle1SearchAdapter) recyclerLayout.getAdapter();
        if (null == adapter){
            return;
        }

        // A refresh starts at 0, while load-more uses the number of items already shown, for
        // example offset=20 after 20 items.
        int offset = 0;
        if (isRefresh){
            offset = 0;
        }else{
            offset = adapter.getItemCount();
        }

        String url = ConfigureUtils.getUrl(api_data, "goldMall_goodsList") + "&offset=" + offset + filterParams;
        ModGoldMallDataUtil.getDataFromNet(mContext, url, new ModGoldMallDataUtil.GoldMallListener() {
            @Override
            public void success(String data) {
                try {
                    if (ValidateHelper.isValidData(mActivity, data, false)) {
                        ArrayList<GoodsInfoBean> list = JsonUtil.getJsonList(data, GoodsInfoBean.class);
                        if (list.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            } else {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(list);
                        }
                        // Paging stays on only when at least 10 items came back, so a page of 7
                        // turns load-more off.
                        recyclerLayout.setPullLoadEnable(list.size() >= 10);
                    } else {
                        // Invalid data clears the list on refresh; on load-more it shows the
                        // no-more-data toast and turns paging off.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            recyclerLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The list leaves its loading state even when parsing throws.
                    recyclerLayout.showData(false);
                }
            }

            @Override
            public void error() {
                recyclerLayout.showFailure();
            }
        });
    }


}
