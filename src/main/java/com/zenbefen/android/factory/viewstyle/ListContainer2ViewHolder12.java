/*
 * Binds a hot-list row as two marquees fed from one sub-list, plus an icon that opens a configured
 * link. setData splits the sub-list by index parity and gives each half to its MarqueeView. It
 * then installs view factories and click handlers and starts both marquees. Each marquee cell is a
 * TextView tagged with its bean, and the click handlers read that tag back to build the
 * navigation. setModuleData supplies the icon link used by setListener's handler.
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
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 【媒体号】模块  热榜布局
 */
public class ListContainer2ViewHolder12 extends ListContainer2BaseHolder{
    private MarqueeView hotTitle1,hotTitle2;
    /**
     * Set in setModuleData. The icon handler reads it at click time, so it sees the latest value.
     */
    private String hotListIconOutLink;

    public ListContainer2ViewHolder12(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_12, parent);
    }

    @Override
    public void setListener() {
        retrieveView(R.id.listcontainer2_hot_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the link as the fourth argument, whereas item clicks pass their outlink
                // as the third.
                Go2Util.goTo(mContext,"","",hotListIconOutLink,null);
            }
        });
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
        itemBean = (ListContainer2ItemBean) data;
        if (itemBean != null && itemBean.getSubStyeListBeans().size() > 0) {
            ArrayList<ListContainer2ItemBean> itemBeans = itemBean.getSubStyeListBeans();
            ArrayList<ListContainer2ItemBean> itemBeans1 = new ArrayList<>();
            ArrayList<ListContainer2ItemBean> itemBeans2 = new ArrayList<>();
            // Even indices go to the first marquee and odd indices to the second. Five items split
            // into 0, 2, 4 and 1, 3.
            for (int i = 0; i < itemBeans.size(); i++) {
                if (i%2==0){
                    itemBeans1.add(itemBeans.get(i));
                }else {
                    itemBeans2.add(itemBeans.get(i));
                }
            }
            // An empty second half is passed on too, so with a single item the second marquee
            // shows nothing instead of the list it had before.
            if (itemBeans1.size() > 0){
                hotTitle1.setNewsList(itemBeans1);
            }
            hotTitle2.setNewsList(itemBeans2);
        } else {
            // With no sub-items, both marquees get empty lists so earlier titles do not remain.
            hotTitle1.setNewsList(new ArrayList<ListContainer2ItemBean>());
            hotTitle2.setNewsList(new ArrayList<ListContainer2ItemBean>());
        }

        // Factories and click handlers are replaced on every bind. Both marquees use the same cell
        // builder.
        hotTitle1.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object data) {
                ListContainer2ItemBean itemBean = (ListContainer2ItemBean) data;
                return getChildView(itemBean);
            }
        });
        hotTitle2.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object data) {
                ListContainer2ItemBean itemBean = (ListContainer2ItemBean) data;
                return getChildView(itemBean);
            }
        });

        hotTitle1.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                View titleView = view.findViewById(R.id.marquee_item_layout);
                // Relies on getChildView having tagged the marquee_item_layout TextView with its
                // bean.
                ListContainer2ItemBean itemBean = (ListContainer2ItemBean) ((TextView)titleView).getTag();
                Map<String, String>   mData   = new HashMap<>();
                mData.put("title", itemBean.getTitle());
                mData.put("content_fromid", itemBean.getContent_fromid());
                Bundle itemBundle = new Bundle();
                itemBundle.putString("id", itemBean.getId());
                // Title and content_fromid travel in the joined params, and the item id travels in
                // the Bundle.
                Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", mData), itemBean.getOutlink(), "", itemBundle);
            }
        });
        hotTitle2.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                View titleView = view.findViewById(R.id.marquee_item_layout);
                ListContainer2ItemBean itemBean = (ListContainer2ItemBean) ((TextView)titleView).getTag();
                Map<String, String>   mData   = new HashMap<>();
                mData.put("title", itemBean.getTitle());
                mData.put("content_fromid", itemBean.getContent_fromid());
                Bundle itemBundle = new Bundle();
                itemBundle.putString("id", itemBean.getId());
                Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", mData), itemBean.getOutlink(), "", itemBundle);
            }
        });

        // Both marquees are started on every bind, including after they were given empty lists.
        hotTitle1.start();
        hotTitle2.start();
    }

    private View getChildView(ListContainer2ItemBean bean){
        // Inflated without a parent; the marquee handles placement of the returned view.
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_container2_item12_child,null);

        TextView itemTitle = itemView.findViewById(R.id.marquee_item_layout);
        itemTitle.setText(bean.getTitle());
        // The tag is what lets a click be mapped back to its bean.
        itemTitle.setTag(bean);
        return itemView;
    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data) {
        super.setModuleData(sign, module_data);
        // Defaults to an empty string when attrs/hotListIconOutLink is absent.
        hotListIconOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/hotListIconOutLink", "");
    }
}
