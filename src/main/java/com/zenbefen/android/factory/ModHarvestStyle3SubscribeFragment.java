/*
 * Shows the signed-in user's subscription feed, or a login prompt when no user token is set.
 * onResume picks which of the two to show and, when a user is signed in, starts a refresh. Each
 * load runs in two steps: onLoadMore first asks the subscribe-column API for a column_id, then
 * getContent fetches one page of that column's content. On a refresh, getContent shows the cached
 * copy of the first page while the network request runs, and the response then replaces it. The
 * login button and the two header rows either log in first or open detail screens by name.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3NewsAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModHarvestStyle3SubscribeFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private LinearLayout harvestSubscribeHeader;
    private LinearLayout harvestMySubscribe;
    private LinearLayout harvestMoreSubscribe;
    private RecyclerViewLayout recyclerLayout;
    private Button submit_login_btn;
    private LinearLayout login_layout;

    private ModHarvestStyle3NewsAdapter mAdapter;

    @Override
    protected void destoryRequest() {

    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout is inflated without a parent, and the action bar is hidden so this screen
        // draws its own header.
        mContentView = mLayoutInflater.inflate(R.layout.harvest_style3_subscribe, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        // assignViews must run before setListener, because the listeners are attached to the views
        // it looks up.
        assignViews();
        setListener();
        return mContentView;
    }


    private void assignViews() {
        harvestSubscribeHeader = (LinearLayout) mContentView.findViewById(R.id.harvest_subscribe_header);
        harvestMySubscribe = (LinearLayout) mContentView.findViewById(R.id.harvest_my_subscribe);
        harvestMoreSubscribe = (LinearLayout) mContentView.findViewById(R.id.harvest_more_subscribe);
        recyclerLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.recycler_layout);

        login_layout = (LinearLayout) mContentView.findViewById(R.id.login_layout);
        // The button is looked up inside login_layout, so it must be a child of that layout in the
        // XML.
        submit_login_btn = (Button) login_layout.findViewById(R.id.submit_login_btn);
        // Gives the login button a rounded background with a 4dp radius, filled with the module's
        // configured button colour.
        submit_login_btn.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(Util.toDip(4.0f), ModuleData.getButtonBgColor(module_data), 0, 0));

        // Registering the fragment sends the list's refresh and load-more requests to onLoadMore.
        recyclerLayout.setListLoadCall(this);
        recyclerLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // getContent reads the adapter's item count as the paging offset.
        mAdapter = new ModHarvestStyle3NewsAdapter(mContext, sign);
        recyclerLayout.setAdapter(mAdapter);
    }

    private void setListener() {
        submit_login_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        // Reloads as a refresh after login so the list starts from offset 0.
                        onLoadMore(recyclerLayout, true);
                    }
                });
            }
        });
        harvestMySubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no user is signed in. The detail screen then opens only
                // from the login-success callback, using the context that callback supplies.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Go2Util.startDetailActivity(context, sign, "ModHarvestStyle3MyHarvestNum", null, null);
                        }
                    });
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3MyHarvestNum", null, null);
                }
            }
        });
        harvestMoreSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3MoreSubscribe", null, null);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the screen after signing in or out switches
        // the layout and, when a user is signed in, reloads the list.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(harvestSubscribeHeader, View.GONE);
            Util.setVisibility(login_layout, View.VISIBLE);
            Util.setVisibility(recyclerLayout, View.GONE);
        } else {
            Util.setVisibility(harvestSubscribeHeader, View.VISIBLE);
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(recyclerLayout, View.VISIBLE);
            onLoadMore(recyclerLayout, true);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, final boolean isRefresh) {
        // Each call, whether a refresh or a load-more, asks for the column id again before any
        // content is requested.
        String url = ModHarvestApi.getMySubscribeColumn(api_data);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String result = ModHarvestJsonUtil.isValidateData(mContext,response);
                // The validator's result is compared with the literal "failure". Any other value
                // is parsed as a JSON object, and a JSONException is only printed, leaving the
                // list as it was.
                if (!"failure".equals(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String last_mycolumn_id = JsonUtil.parseJsonBykey(jsonObject, "column_id");
                        getContent(isRefresh, last_mycolumn_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showFailure();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFailure();
            }
        });
    }

    private void getContent(final boolean isRefresh, final String last_mycolumn_id) {
        // Offset is 0 on refresh. On load-more it is the number of items already shown, so with 20
        // items loaded the next request uses offset=20.
        int index = 0;
        if (!isRefresh) {
            index = mAdapter.getAdapterItemCount();
        }
        // The full URL, including column and offset, is also the cache key used by Util.find and
        // Util.save.
        final String url = ModHarvestApi.getContentList(api_data) + "&column_id=" + last_mycolumn_id + "&offset=" + index;

        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        // Clearing and then showing the cached page gives immediate content. If nothing is cached,
        // the list stays empty until the response arrives.
        if (isRefresh) {
            mAdapter.clearData();
            if (dbListBean != null && !TextUtils.isEmpty(dbListBean.getData())) {
                List<ModHarvestDataBean> info_list = ModHarvestJsonUtil.getSubDataList(dbListBean.getData());
                if (info_list != null && info_list.size() > 0) {
                    mAdapter.appendData((ArrayList<ModHarvestDataBean>) info_list);
                    recyclerLayout.showData(true);
                }
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    List<ModHarvestDataBean> info_list = ModHarvestJsonUtil.getSubDataList(response);
                    // Every valid response is cached under its URL, even one with no items.
                    Util.save(fdb, DBListBean.class, response, url);
                    if (info_list != null && info_list.size() > 0) {
                        if (isRefresh) {
                            // Clears again because cached items may already be in the adapter;
                            // without this the fresh page would be appended after them as
                            // duplicates.
                            mAdapter.clearData();
                        }
                        mAdapter.appendData((ArrayList<ModHarvestDataBean>) info_list);
                        // A page of 10 or more items allows further paging; for example, 7 items
                        // means the last page was reached, so load-more is turned off.
                        recyclerLayout.setPullLoadEnable(info_list.size() >= 10);
                    } else {
                        // An empty refresh shows the empty state, while an empty load-more only
                        // shows a toast and keeps the items already listed.
                        if (isRefresh) {
                            mAdapter.clearData();
                            recyclerLayout.showEmpty();
                        } else {
                            showToast(Util.getString(mContext, R.string.no_more_data));
                        }
                        recyclerLayout.setPullLoadEnable(false);
                    }
                    recyclerLayout.showData(true);
                } else {
                    // An invalid response shows the empty state and stops paging, without clearing
                    // items already in the adapter.
                    recyclerLayout.showEmpty();
                    recyclerLayout.setPullLoadEnable(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error shows the empty state but leaves the load-more setting as it
                // was.
                recyclerLayout.showEmpty();
            }
        });
    }

    /**
     * Shared by both failure paths of the column-id request: the empty state with paging turned
     * off.
     */
    private void showFailure() {
        recyclerLayout.showEmpty();
        recyclerLayout.setPullLoadEnable(false);
    }
}
