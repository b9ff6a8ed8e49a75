/*
 * Binds a hot-search row made of two MarqueeView tickers. setData splits the item's sub-list
 * between the two tickers by position. It registers a callback through which each ticker asks
 * getChildView to inflate one title view per entry. It also registers click listeners that recover
 * the entry from the tag getChildView placed on that title view and navigate with Go2Util. The
 * tickers are started last, once their lists, item-view callbacks and click listeners are set.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *    热搜
 */
public class ListContainer2ViewHolder2 extends ListContainer2BaseHolder {

    private MarqueeView hotTitle1;
    private MarqueeView hotTitle2;

    public ListContainer2ViewHolder2(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.list_container2_item_2, parent);
    }

    @Override
    public void initView() {
        super.initView();
        hotTitle1 = retrieveView(R.id.listcontainer2_hot_title1);
        hotTitle2 = retrieveView(R.id.listcontainer2_hot_title2);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // The cast comes before any null check, so null data leaves itemBean null and both tickers
        // receive empty lists.
        itemBean = (ListContainer2ItemBean) data;

        // 偶数位放第一行，奇数位放第二行
        ArrayList<ListContainer2ItemBean> itemList1 = new ArrayList<>();
        ArrayList<ListContainer2ItemBean> itemList2 = new ArrayList<>();
        if (itemBean != null
                && itemBean.getSubStyeListBeans().size() > 0) {
            ArrayList<ListContainer2ItemBean> itemList = itemBean.getSubStyeListBeans();
            // Example with five entries: indices 0, 2 and 4 go to the first ticker and indices 1
            // and 3 go to the second, so the first row never holds fewer entries than the second.
            for (int i = 0; i < itemList.size(); i++) {
                if(i%2 ==0){
                    itemList1.add(itemList.get(i));
                }
                else{
                    itemList2.add(itemList.get(i));
                }
            }
        }
        hotTitle1.setNewsList(itemList1);
        hotTitle2.setNewsList(itemList2);

        // Both tickers build their views through the same getChildView, so every entry view has
        // the same layout and carries its bean as a tag.
        hotTitle1.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object obj) {
                ListContainer2ItemBean bean = (ListContainer2ItemBean) obj;
                return getChildView(bean);
            }
        });
        hotTitle2.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object obj) {
                ListContainer2ItemBean bean = (ListContainer2ItemBean) obj;
                return getChildView(bean);
            }
        });

        hotTitle1.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The bean is read back from the tag set in getChildView, not looked up by
                // position, so the navigation matches the view that was tapped.
                TextView layout = view.findViewById(R.id.marquee_item_layout);
                ListContainer2ItemBean bean = (ListContainer2ItemBean) layout.getTag();
                Map<String, String> extra = new HashMap<>();
                extra.put("title", bean.getTitle());
                extra.put("content_fromid", bean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // Opens the bean's module with its title and content_fromid as extras, its id in
                // the bundle, and its outlink passed through.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", extra), bean.getOutlink(), "", bundle);
            }
        });
        hotTitle2.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                TextView layout = view.findViewById(R.id.marquee_item_layout);
                ListContainer2ItemBean bean = (ListContainer2ItemBean) layout.getTag();
                Map<String, String> extra = new HashMap<>();
                extra.put("title", bean.getTitle());
                extra.put("content_fromid", bean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", extra), bean.getOutlink(), "", bundle);
            }
        });

        hotTitle1.start();
        hotTitle2.start();
    }

    private View getChildView(ListContainer2ItemBean bean) {
        // Inflated without a parent, so the ticker decides where the view is attached. The
        // TextView's tag holds the bean that the click listeners read.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_container2_item2_child, null);
        TextView tv = view.findViewById(R.id.marquee_item_layout);
        tv.setText(bean.getTitle());
        tv.setTag(bean);
        return view;
    }

    /**
     * This method is empty and does not call super, so the base class's listener setup does not
     * run for this holder. Clicks come only from the two ticker listeners.
     */
    @Override
    public void setListener() {

    }
}
