/*
 * Binds a list of NewsBean items, and every item is shown with a ModMixListStyle14HourlyUI. No
 * view type is chosen, so all holders are of the same kind. Each new holder gets the module data
 * and image size before initView builds its views, and each bind hands the item at that position
 * to setData.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.ui.MixListStyle14BaseUI;
import com.zenbefen.android.factory.ui.ModMixListStyle14HourlyUI;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.Map;

/**
 * The 24-hour hot list: every item is a ModMixListStyle14HourlyUI row (time, day label, title,
 * thumbnail).
 */
public class ModMixListStyle14HourlyAdapter extends BaseSimpleRecycleAdapter<MixListStyle14BaseUI> {

    /**
     * Handed to every holder created, not used by the adapter itself.
     */
    private Map<String, String> module_data;

    public ModMixListStyle14HourlyAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    @Override
    public MixListStyle14BaseUI getViewHolder(View itemView) {
        return new MixListStyle14BaseUI(mContext, itemView);
    }

    @Override
    public MixListStyle14BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The order matters: module data and image size are set before initView, which builds the
        // row's views.
        ModMixListStyle14HourlyUI holder = new ModMixListStyle14HourlyUI(mContext, parent);
        holder.setModuleData(module_data);
        holder.setImageSize();
        holder.initView();
        return holder;
    }

    @Override
    public void onBindViewHolder(MixListStyle14BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The base bind runs first; position then indexes items directly.
        holder.setData((NewsBean) items.get(position));
    }
}
