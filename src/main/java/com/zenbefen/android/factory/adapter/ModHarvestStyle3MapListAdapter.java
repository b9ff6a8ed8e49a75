/*
 * Binds ModHarvestDataBean items for the nearby map list, always into HarvestStyle3ItemView1
 * views. On each bind the view gets the theme colour from the constructor, sign with a database,
 * image size, then the item's data and click handling.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.views.HarvestStyle3ItemView1;
import com.zenbefen.android.factory.views.HarvestStyle3ItemViewBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * 附近地图
 * */
public class ModHarvestStyle3MapListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private int main_color;

    public ModHarvestStyle3MapListAdapter(Context context, String sign, int main_color) {
        super(context);
        this.sign = sign;
        this.main_color = main_color;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // mContext here is the context held by the base adapter, since this class declares no
        // context field of its own.
        HarvestStyle3ItemViewBase listItemView = HarvestStyle3ItemView1.getInstance(mContext);
        return new RVBaseViewHolder(listItemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Only emptiness is checked, so position must already be within the item list.
        if (items != null && items.size() != 0) {
            ModHarvestDataBean itemData = (ModHarvestDataBean) items.get(position);
            HarvestStyle3ItemViewBase itemView = (HarvestStyle3ItemViewBase) holder.itemView;
            // Here the colour is set before initConfig, which is the reverse of the order
            // ModHarvestStyle3ListAdapter uses.
            itemView.setParams(main_color);
            itemView.initConfig(sign, FinalDb.create(mContext));
            itemView.setImageSize();
            itemView.setData(holder, itemData, position);
            itemView.setListener(holder, itemData);
        }
    }
}
