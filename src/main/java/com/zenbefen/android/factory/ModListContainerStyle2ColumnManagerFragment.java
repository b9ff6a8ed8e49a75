/*
 * Shows one module's items as a 3-column grid and keeps that grid in step with subscribe changes
 * made anywhere on the screen. The item list and the "my subscriptions" flag come from the
 * arguments set by the column list fragment. Events with the same sign switch manage mode or add,
 * remove or replace an item. A refresh event that carries an item id updates the flag on ordinary
 * pages and then posts a subscribe_action, so the "my subscriptions" page updates too. After each
 * change, the whole list is given to the adapter again.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.ListContainer2ColumnManagerAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ListContainer2ModuleItemBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class ModListContainerStyle2ColumnManagerFragment extends BaseFragment {

    private View mContentView;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ListContainer2ColumnManagerAdapter mColumnManagerAdapter;

    private ArrayList<ListContainer2ModuleItemBean> mItemBeans;

    /**
     * True only for the page built for the module with id "-1".
     */
    private boolean isSubscribeFragment;//是否是“我的订阅”界面

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists; handlers that touch the adapter assume
        // onCreateView has already run.
        EventUtil.getInstance().register(this);
        mItemBeans = new ArrayList<>();
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Replaces the empty default list when arguments exist, so mItemBeans is the list
                // object that later events change.
                mItemBeans = arguments.getParcelableArrayList("Column_Manager_Bean_List");
                isSubscribeFragment = arguments.getBoolean("is_Subscribe_Fragment");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContentView = inflater.inflate(com.zenbefen.android.factory.modlistcontainer2.R.layout.list_container2_column_manager, null);

        smartRecyclerViewLayout = mContentView.findViewById(R.id.drag_view);

        // Grid of three columns; pull-to-refresh and load-more are turned off below because the
        // list comes only from arguments and events.
        smartRecyclerViewLayout.setLayoutManager(new GridLayoutManager(mContext, 3));
        mColumnManagerAdapter = new ListContainer2ColumnManagerAdapter(mContext, sign);
        smartRecyclerViewLayout.setAdapter(mColumnManagerAdapter);
        // Every update clears the adapter, appends the full list and then calls showData.
        mColumnManagerAdapter.clearData();
        mColumnManagerAdapter.appendData(mItemBeans);
        smartRecyclerViewLayout.showData(false);

        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setPullRefreshEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(Color.WHITE);
        smartRecyclerViewLayout.setEmptyLayoutBackgroundColor(Color.TRANSPARENT);//背景色透明

        return mContentView;
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean == null) {
            return;
        }
        // Only events with this screen's sign are handled, so other list containers on the same
        // bus do not affect this page.
        if (TextUtils.equals(eventBean.sign, sign) && TextUtils.equals(eventBean.action, "is_Subscribe_Manage")) {//排序管理
            mColumnManagerAdapter.setManageStatus((Boolean) eventBean.object);
        } else if (TextUtils.equals(eventBean.sign, sign) && TextUtils.equals(eventBean.action, "subscribe_action")) {//单前模块订阅
            ListContainer2ModuleItemBean bean = (ListContainer2ModuleItemBean) eventBean.object;
            if (bean == null) {
                return;
            }
            // On "my subscriptions", a subscribe event adds the item unless it is already there;
            // the check uses the bean's equals.
            if (isSubscribeFragment && ConvertUtils.toBoolean(bean.getIs_subscribe())) {//我的订阅 新增 父模块
                if (mItemBeans.indexOf(bean) == -1) {
                    mItemBeans.add(bean);
                    mColumnManagerAdapter.clearData();
                    mColumnManagerAdapter.appendData(mItemBeans);
                    smartRecyclerViewLayout.showData(false);
                }
            } else {//取消订阅 删除 父模块
                // Items are matched by site id rather than by object identity.
                int deletePosition = -1;
                for (int i = 0; i < mItemBeans.size(); i++) {
                    if (TextUtils.equals(mItemBeans.get(i).getSite_id(), bean.getSite_id())) {
                        deletePosition = i;
                        break;
                    }
                }

                // Example with list [A, B, C] and an event bean B2 whose site id equals B's: the
                // subscriptions page becomes [A, C], and any other page becomes [A, B2, C] at the
                // same index.
                if (deletePosition != -1) {
                    mItemBeans.remove(deletePosition);
                    if (!isSubscribeFragment) {//其他频道，更新父模块
                        mItemBeans.add(deletePosition, bean);
                    }
                    mColumnManagerAdapter.clearData();
                    mColumnManagerAdapter.appendData(mItemBeans);
                    smartRecyclerViewLayout.showData(false);
                }
            }
        } else if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {//Item 订阅事件订阅
            Bundle bundle = (Bundle) eventBean.object;
            String id = bundle.getString("id", "");
            boolean isSubsbried = bundle.getBoolean("isSubsbried");

            int deletePosition = -1;
            for (int i = 0; i < mItemBeans.size(); i++) {
                if (TextUtils.equals(mItemBeans.get(i).getSite_id(), id)) {
                    deletePosition = i;
                    break;
                }
            }

            if (deletePosition != -1) {
                // Ordinary pages store "1" or "0" and post subscribe_action with the updated item,
                // which the "my subscriptions" page picks up to add or remove it. That page only
                // redraws here.
                if (!isSubscribeFragment) {//订阅 修改父模块信息
                    mItemBeans.get(deletePosition).setIs_subscribe(isSubsbried ? "1" : "0");
                    EventUtil.getInstance().post(sign, "subscribe_action", mItemBeans.get(deletePosition));
                }
                mColumnManagerAdapter.clearData();
                mColumnManagerAdapter.appendData(mItemBeans);
                smartRecyclerViewLayout.showData(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
