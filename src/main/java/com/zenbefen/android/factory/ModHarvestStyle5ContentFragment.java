/*
 * Shows one column's content list for a site, with paging and a first page that is cached and
 * replayed on refresh. Its arguments give the column and site ids, whether the site is already
 * subscribed, and the column's position. When the site is not subscribed, a placeholder item
 * marked with SUBSCRIBE_CSSID is appended as the last row and load-more is turned off.
 * Subscription and login events from the EventUtil bus add or remove that placeholder. The
 * fragment joins the bus in onCreateView and leaves it in onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5ContentAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ModHarvestStyle5ContentFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    private ModHarvestStyle5ContentAdapter adapter;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private String column_id;//频道ID
    private String site_id;//大号ID
    private boolean is_subscribe;//是否订阅

    /**
     * This column's index. Refresh events carry a position, and only the fragment whose index
     * matches loads more.
     */
    private int columnPosition;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read and the adapter is built before the layout is returned as this
        // fragment's whole view.
        initSmartRecyclerViewLayout();
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    private void initSmartRecyclerViewLayout() {
        // Without arguments, the ids stay null, is_subscribe stays false and columnPosition stays
        // 0.
        if (getArguments()!=null){
            column_id = getArguments().getString("column_id","");
            site_id = getArguments().getString("site_id","");
            is_subscribe = getArguments().getBoolean("is_subscribe",false);
            columnPosition = getArguments().getInt("columnPosition");
        }
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // The adapter receives this fragment's class name along with the module data and sign.
        adapter = new ModHarvestStyle5ContentAdapter(mContext,module_data,sign,this.getClass().getName());
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more starts off. The first response turns it on for subscribed sites, or the
        // placeholder keeps it off.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        getContentData(isRefresh);
    }

    private void getContentData(final boolean isRefresh) {
        int index = 0;
        if (!isRefresh) {
            index = adapter.getAdapterItemCount();
        }
        Map<String, String> params = new HashMap<>();
        // Empty ids are left out of the query rather than sent as empty parameters.
        if (!Util.isEmpty(column_id)) {
            params.put("column_id", column_id);
        }
        if (!Util.isEmpty(site_id)) {
            params.put("site_id", site_id);
        }
        // Offset is 0 on refresh, otherwise the adapter's current item count.
        params.put("offset", index + "");
        // The built URL also serves as the cache key.
        final String contentUrl = ModHarvestApi.getContents(api_data, params);
        if (isRefresh) {
            try {
                // On refresh, the cached JSON array is shown first. Any parse error is only
                // printed, and the network request below still goes out.
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, contentUrl);
                if (dbListBean != null) {
                    ArrayList<Harvest5ItemBean>  mListData = Harvest5JsonUtil.getItemBeanList(new JSONArray(dbListBean.getData()));
                    if (mListData != null && mListData.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(mListData);
                    }
                    smartRecyclerViewLayout.showData(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDataRequestUtil.request(contentUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    ArrayList<Harvest5ItemBean>  mListData = Harvest5JsonUtil.getItemBeanList(new JSONArray(response));
                    if (isRefresh) {
                        // Only refresh responses are saved, so the cache holds the first page. It
                        // is saved before the item count is checked, so an empty page is cached
                        // too.
                        Util.save(fdb, DBListBean.class, response, contentUrl);
                        // Clearing drops the cached rows and any placeholder. The is_subscribe
                        // check below appends the placeholder again when needed.
                        adapter.clearData();
                    }
                    if (mListData != null && mListData.size() > 0) {
                        adapter.appendData(mListData);
                        smartRecyclerViewLayout.showData(true);
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showEmpty();
                        } else {
                            // An empty load-more page keeps the items already shown.
                            smartRecyclerViewLayout.showData(true);
                        }
                    }
                    // A subscribed site can page on. Otherwise insertSubscribe adds the
                    // placeholder and turns paging off.
                    if (is_subscribe){
                        smartRecyclerViewLayout.setPullLoadEnable(true);
                    }else{
                        insertSubscribe();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error, the refresh indicator is stopped, and a toast appears only when the
                // device has no connection.
                smartRecyclerViewLayout.showData(true);
                smartRecyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), CustomToast.FAILURE);
                }
            }
        });
    }


    //滚动到顶部监听
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "scroll_to_top_sign", "scroll_to_top_action")) {
            // The event object must be a Boolean. Enabling pull-to-refresh waits 300 ms, while
            // disabling takes effect at once.
            final boolean enable = (boolean) eventBean.object;
            if (enable) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartRecyclerViewLayout.setPullRefreshEnable(enable);
                    }
                }, 300);
            } else {
                smartRecyclerViewLayout.setPullRefreshEnable(enable);
            }
        }else if (EventUtil.isEvent(eventBean,"refresh_subscribe_sign","action_refresh_subscribe_list")){//订阅之后就需要刷新数据
            try {
                Bundle bundle = (Bundle) eventBean.object;
                String id = bundle.getString("id","");
                final int position = bundle.getInt("columnPosition");
                // Only fragments showing the same site react. They read the new subscribed state
                // from the bundle.
                if (TextUtils.equals(id,site_id)){
                    is_subscribe = bundle.getBoolean("isSubsbried",false);
                    boolean isFooterRefresh = bundle.getBoolean("subscribeIsfooterRefresh",false);
                    if(is_subscribe){
                        removeSubscribe();
                        // After a subscribe with footer refresh, only the fragment at the matching
                        // columnPosition loads the next page, 50 ms later. Other columns of the
                        // same site only drop their placeholder.
                        if(isFooterRefresh){
                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(columnPosition==position)
                                        onLoadMore(smartRecyclerViewLayout, false);
                                }
                            }, 50);
                        }
                    }else{
                        insertSubscribe();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else  if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action)
                || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            try
            {
                // A missing or false entry in subscribeMap counts as not subscribed. The
                // placeholder is then added or removed to match.
                Boolean bool = SubscribeActionUtil.subscribeMap.get(site_id);
                is_subscribe = ConvertUtils.toBoolean(bool != null && bool?"1":"0");
                if(is_subscribe) {
                    removeSubscribe();
                }else  {
                    insertSubscribe();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    //判断是否包含未订阅
    private boolean showSubscribe() {
        ArrayList<Harvest5ItemBean> tempslist = adapter.getItems();
        // The placeholder counts as present only when it is the last item. A null or empty list
        // returns false.
        return tempslist != null && tempslist.size() > 0 && TextUtils.equals(tempslist.get(tempslist.size()-1).getCssid(), ModHarvestStyle5ContentAdapter.SUBSCRIBE_CSSID);
    }

    //增加未订阅
    private void insertSubscribe() {
        try {
            // The check stops a second placeholder from being appended when several events arrive.
            if (!showSubscribe()) {
                Harvest5ItemBean json = new Harvest5ItemBean();
                json.setCssid(ModHarvestStyle5ContentAdapter.SUBSCRIBE_CSSID);
                // The placeholder is added straight into the adapter's backing list, after the
                // last content item.
                adapter.getItems().add(json);
                adapter.notifyItemInserted(adapter.getAdapterItemCount());
                smartRecyclerViewLayout.setPullLoadEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeSubscribe() {
        try
        {
            if (showSubscribe()) {
                ArrayList<Harvest5ItemBean> list = adapter.getItems();
                adapter.notifyItemRemoved(list.size() - 1);
                list.remove(list.size() - 1);
                // With the placeholder gone, paging is allowed again.
                smartRecyclerViewLayout.setPullLoadEnable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so events stop reaching this fragment once
        // it is destroyed.
        EventUtil.getInstance().unregister(this);
    }

}
