/*
 * Base RecyclerView row holder for the style-14 list: binds a NewsBean's title, source, publish
 * time and click count, and opens its detail on tap. setData stores the bean and then calls
 * setListener. Its click handler reads itemBean at tap time, so it follows the latest bound item.
 * The empty hooks are for subclasses, as Item32 does with initView.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModMixListStyle14Adapter;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle14BaseUI extends RVBaseViewHolder implements IMixListStyle14Holder{
    protected Context mContext;
    protected FinalDb fdb;
    protected NewsBean itemBean;
    protected Map<String, String> module_data;
    protected ModMixListStyle14Adapter adapter;
    protected int colorScheme;
    protected String cssid;
    protected boolean isRefresh;
    protected int imgWidth;
    protected int imgHeight;


    public MixListStyle14BaseUI(Context context, int resId, ViewGroup parent) {
        // Inflates with attachToRoot false: the parent supplies layout params and the RecyclerView
        // attaches the view itself.
        this(context, LayoutInflater.from(context).inflate(resId, parent, false));
    }

    public MixListStyle14BaseUI(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        fdb = Util.getFinalDb();
    }

    @Override
    public void initView() {

    }

    @Override
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setAdapter(ModMixListStyle14Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setData(final NewsBean bean) {
        itemBean = bean;
        setTextView(R.id.mixlist14_title_tv, itemBean.getTitle());
        setTextViewVisible(R.id.mixlist14_sub_source, itemBean.getFrom());
        setTextView(R.id.mixlist14_sub_publish_time, DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        setTextView(R.id.mixlist14_sub_view, itemBean.getClick_num());
        setListener();
    }

    @Override
    public void setVideoListener(OnClickEffectiveListener onclickListener, int i) {

    }

    public void setRefreshItem(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    @Override
    public void setListener() {
        // Nothing bound yet means no click handler.
        if (itemBean == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(mContext, itemBean);
            }
        });
    }


    @Override
    public void resetView() {

    }

    @Override
    public void setImageSize() {

    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // The colour is read from the global ConfigureUtils.config_map, not from module_data, and
        // defaults to #40A1F8.
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
    }

    /**
     * A null bean does nothing. Statistics are recorded only for items with an outlink. The route
     * then gets title and content_fromid as parameters and the id in a Bundle.
     */
    protected void goDetail(Context context, NewsBean bean0) {
        if (bean0==null) {
            return;
        }
        if (!TextUtils.isEmpty(bean0.getOutlink())) {
            NewsJsonUtil.onNewsStatiticsAction(context, bean0);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", bean0.getTitle());
        params.put("content_fromid", bean0.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("id", bean0.getId());
        Go2Util.goTo(context, Go2Util.join(bean0.getModule_id(), "", params), bean0.getOutlink(), "", bundle);
    }
}
