/*
 * Binds search results to ModSearchStyle8ResultItem holders in a smart-refresh recycler list.
 * setParams has to run before holders are created, because onCreateViewHolder copies sign and
 * keyword into each new holder, and holders made earlier keep their old values. Each bind hands
 * the item and its position to the holder and lets the holder attach its own listeners.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModSearchStyle8Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsearchstyle8.R;
import com.zenbefen.android.factory.views.ModSearchStyle8ResultItem;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.Map;

public class ModSearchStyle8ResultAdapter extends BaseSimpleSmartRecyclerAdapter<ModSearchStyle8Bean,ModSearchStyle8ResultItem> {

    private ArrayList<ModSearchStyle8Bean> subscribeList = new ArrayList<>();
    private ArrayList<ModSearchStyle8Bean> searchList = new ArrayList<>();
    private String sign;
    private String keyword;
    private OnClickEffectiveListener listener;
    private Map<String, String> module_data;


    public ModSearchStyle8ResultAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    public void setParams(String sign, String keyword) {
        this.sign = sign;
        this.keyword = keyword;
    }

    @Override
    public ModSearchStyle8ResultItem onCreateViewHolder(ViewGroup parent, int viewType, boolean isLoadMore) {
        @SuppressLint("InflateParams") View convertView = View.inflate(mContext, R.layout.search8_result_item_ui, null);
        ModSearchStyle8ResultItem holder = new ModSearchStyle8ResultItem(mContext, convertView);
        // assignView runs first so that the params and image size are applied to looked-up views.
        holder.assignView();
        holder.setParams(sign, keyword);
        holder.setImageSize();
        return holder;
    }

    @Override
    public void onBindViewHolder(final ModSearchStyle8ResultItem holder, final int position, boolean isLoadMore) {
        // Data and listeners are set again on every bind, so a recycled holder reflects its
        // current position.
        holder.setData(items.get(position), position);
        holder.setListener();
    }

    @Override
    public void clearData() {
        // Besides the base items, the two local lists are emptied as well.
        super.clearData();
        subscribeList.clear();
        searchList.clear();
    }

}
