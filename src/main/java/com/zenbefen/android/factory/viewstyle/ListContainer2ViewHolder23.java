/*
 * Renders a bound item's sub-entries through a component module chosen from the holder's
 * module_data. setData copies each sub-entry into a NewsBean, obtains the module from CompUtil,
 * and swaps it into the root layout. It then passes the list to initData, whose callback can hide
 * the root when the module has nothing to show.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;
import java.util.List;

public class ListContainer2ViewHolder23 extends ListContainer2BaseHolder {

    private LinearLayout rootView;

    public ListContainer2ViewHolder23(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.list_container2_item_23, parent);
    }

    @Override
    public void initView() {
        super.initView();
        rootView = retrieveView(R.id.root);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        itemBean = (ListContainer2ItemBean) data;

        // A null item or an empty sub-list hides the root before any module work is done.
        if (itemBean == null
                || itemBean.getSubStyeListBeans().size() <= 0) {
            Util.setVisibility(rootView, View.GONE);
            return;
        }

        ArrayList<ListContainer2ItemBean> itemList = itemBean.getSubStyeListBeans();
        List<NewsBean> newsBeans = new ArrayList<>();
        // Only the id, title, image URL, outlink, module id and content_fromid are carried into
        // each NewsBean. No other fields of the sub-entries reach the module.
        for (ListContainer2ItemBean bean :itemList){
            NewsBean newsBean = new NewsBean();
            newsBean.setId(bean.getId());
            newsBean.setTitle(bean.getTitle());
            newsBean.setImgUrl(bean.getImgUrl());
            newsBean.setOutlink(bean.getOutlink());
            newsBean.setModule_id(bean.getModule_id());
            newsBean.setContent_fromid(bean.getContent_fromid());
            newsBeans.add(newsBean);
        }

        CompModuleBase compModule = CompUtil.getCompModule(mContext, module_data);
        // When no module is returned, the root keeps its previous children and visibility.
        if(compModule!=null && rootView!=null){
            if(newsBeans.size()>0) {
                // Old children are removed before adding, so the root holds only this bind's
                // module.
                rootView.removeAllViews();
                Util.setVisibility(rootView, View.VISIBLE);
                rootView.addView(compModule);
                compModule.initData(newsBeans, new CompModuleBase.INavigatorListener() {
                    @Override
                    public void handleCompModuleView(boolean show) {
                        // If the module reports nothing to show, the whole root is hidden. It is
                        // made visible again on the next bind.
                        if (!show) {
                            Util.setVisibility(rootView, View.GONE);
                        }
                    }
                });
            }
        }
    }
}
