/*
 * Shows a row whose item's sub-list scrolls vertically in a marquee, one title per entry, and
 * opens the tapped entry. setData passes the list to the marquee, then sets a callback that builds
 * each entry's view, then a click handler, and only then calls start. The click handler reads the
 * bean back from the tag that getChildView puts on the title TextView. It then passes the bean's
 * module id, title, content_fromid, outlink and id to Go2Util.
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

public class ListContainer2ViewHolder25 extends ListContainer2BaseHolder {

    private MarqueeView hotTitle;// 上下滚动的热点

    public ListContainer2ViewHolder25(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_25, parent);
    }

    @Override
    public void initView() {
        super.initView();
        hotTitle = (MarqueeView) retrieveView(R.id.listcontainer2_hot_title);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData(final Object object) {
        super.setData(object);
        itemBean = (ListContainer2ItemBean) object;
        // A null or empty sub-list hands over an empty list, so the marquee shows nothing from an
        // earlier bind.
        if (itemBean != null && itemBean.getSubStyeListBeans() != null && itemBean.getSubStyeListBeans().size() > 0) {
            ArrayList<ListContainer2ItemBean> beans = itemBean.getSubStyeListBeans();
            hotTitle.setNewsList(beans);
        } else {
            hotTitle.setNewsList(new ArrayList<ListContainer2ItemBean>());
        }

        // The marquee calls this with each entry's position and bean to get the view it shows, so
        // every entry is built by getChildView.
        hotTitle.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int i, Object o) {
                final ListContainer2ItemBean bean = (ListContainer2ItemBean) o;
                return getChildView(bean);
            }
        });

        // The target comes from the TextView's tag, not from pos, so it depends on getChildView
        // having tagged that view.
        hotTitle.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                TextView textView = view.findViewById(R.id.marquee_item_layout);

                ListContainer2ItemBean itemBean1 = (ListContainer2ItemBean) textView.getTag();
                Map<String, String> extra_parmars = new HashMap<>();
                extra_parmars.put("title", itemBean1.getTitle());
                extra_parmars.put("content_fromid", itemBean1.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean1.getId());
                // Title and content_fromid are joined onto the module id as extra parameters, the
                // outlink goes in as its own argument, and the id travels in the Bundle.
                Go2Util.goTo(mContext, Go2Util.join(itemBean1.getModule_id(), "", extra_parmars), itemBean1.getOutlink(), "", bundle);
            }
        });

        hotTitle.start();
    }

    private View getChildView(ListContainer2ItemBean bean) {
        // The child is inflated with no parent, so the marquee decides how it is placed.
        View childView = LayoutInflater.from(mContext).inflate(R.layout.list_container2_item2_child, null);
        TextView textView = childView.findViewById(R.id.marquee_item_layout);
        textView.setText(bean.getTitle());
        textView.setTag(bean);

        return childView;
    }

}
