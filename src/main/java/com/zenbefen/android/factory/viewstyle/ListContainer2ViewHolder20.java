/*
 * Binds a follow/subscribe block by hosting a ListContainer2SubscribeView inside the item layout.
 * initView builds that view once from the holder's module_data and sign. setData then passes each
 * bound item's subscribe list and adapter position to it.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.ListContainer2SubscribeListBean;
import com.zenbefen.android.factory.modlistcontainer2.R;

import java.util.ArrayList;

//关注组件
public class ListContainer2ViewHolder20 extends ListContainer2BaseHolder {

    private ListContainer2SubscribeView            fuseView;

    public ListContainer2ViewHolder20(Context mContext, ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent list adds the view rather than the
        // inflater.
        super(mContext, LayoutInflater.from(mContext).inflate(
                R.layout.list_container2_item_20, parent, false));
    }

    @Override
    public void initView() {
        super.initView();
        FrameLayout subscribe_layout = retrieveView(R.id.subscribe_layout);
        fuseView = new ListContainer2SubscribeView(mContext,
                module_data, sign);
        fuseView.showTopPosImage(false);
        // Clearing the frame first means it holds exactly one subscribe view.
        subscribe_layout.removeAllViews();
        subscribe_layout.addView(fuseView);
    }

    @Override
    public void setData(Object data) {
        // Null data returns early, so the subscribe view keeps its previous content. super.setData
        // is never called in this method.
        if(data == null){
            return;
        }
        itemBean = (ListContainer2ItemBean) data;
        ArrayList<ListContainer2SubscribeListBean> subscribeList = new ArrayList<>();
        // The subscribe beans are copied into a fresh list before being handed to updateData.
        subscribeList.addAll(itemBean.getSubscribeBeans());
        fuseView.updateData(subscribeList);
        fuseView.setNecessaryData(position, true);
    }
}
