/*
 * Binds a mixed news list of ModHarvestDataBean items into two kinds of custom item views. The
 * view type is chosen per position from the item's module id, onCreateViewHolder creates the
 * matching view, and each bind sets sign and a database, image size, data and click handling.
 * Unlike the other harvest adapters, no theme colour is passed to the views.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.views.HarvestStyle3ItemView2;
import com.zenbefen.android.factory.views.HarvestStyle3ItemView3;
import com.zenbefen.android.factory.views.HarvestStyle3ItemViewBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ModHarvestStyle3NewsAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    /**
     * Type codes returned by getAdapterItemViewType and matched in onCreateViewHolder; any value
     * other than TYPE_TUJI creates the normal view.
     */
    private final int TYPE_TUJI = 11;//图集
    private final int TYPE_NORMAL = 12;

    public ModHarvestStyle3NewsAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // An item whose module id is "tuji" gets TYPE_TUJI (11) and a HarvestStyle3ItemView3.
        // Every other item, including a null entry, gets TYPE_NORMAL (12) and a
        // HarvestStyle3ItemView2.
        ModHarvestDataBean bean = (ModHarvestDataBean) items.get(position);
        if (bean != null && "tuji".equals(bean.getModule_id())) {
            return TYPE_TUJI;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        HarvestStyle3ItemViewBase listItemView = null;
        if (viewType == TYPE_TUJI) {
            listItemView = HarvestStyle3ItemView3.getInstance(mContext);
        } else {
            listItemView = HarvestStyle3ItemView2.getInstance(mContext);
        }
        return new RVBaseViewHolder(listItemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Only emptiness is checked, so position must already be within the item list.
        if (items != null && items.size() != 0) {
            ModHarvestDataBean itemData = (ModHarvestDataBean) items.get(position);
            HarvestStyle3ItemViewBase itemView = (HarvestStyle3ItemViewBase) holder.itemView;
            itemView.initConfig(sign, FinalDb.create(mContext));
            itemView.setImageSize();
            itemView.setData(holder, itemData, position);
            itemView.setListener(holder, itemData);
        }
    }
}
