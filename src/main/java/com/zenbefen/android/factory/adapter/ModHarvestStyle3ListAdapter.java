/*
 * Binds ModHarvestDataBean items into custom detail item views, not inflated layouts.
 * getAdapterItemViewType always returns 0, so only HarvestStyle3DetailItemView2 is created and the
 * other branch in onCreateViewHolder is never taken. Each bind configures the view in a fixed
 * order: sign and database, theme colour, image size, then data and click handling.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.HarvestStyle3DetailItemView2;
import com.zenbefen.android.factory.views.HarvestStyle3DetailItemView3;
import com.zenbefen.android.factory.views.HarvestStyle3DetailItemViewBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;


public class ModHarvestStyle3ListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private int main_color;
    private String sign;

    public ModHarvestStyle3ListAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // The theme colour comes from the global configuration's "attrs/colorScheme" entry,
        // falling back to white.
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        HarvestStyle3DetailItemViewBase listItemView = null;
        if (viewType == 0) {
            listItemView = HarvestStyle3DetailItemView2.getInstance(mContext);
        } else {
            listItemView = HarvestStyle3DetailItemView3.getInstance(mContext);
        }
        return new RVBaseViewHolder(listItemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Positions beyond the item list are skipped, leaving the holder unbound.
        if (items != null && items.size() > position) {
            ModHarvestDataBean itemData = (ModHarvestDataBean) items.get(position);
            HarvestStyle3DetailItemViewBase itemView = (HarvestStyle3DetailItemViewBase) holder.itemView;
            // A FinalDb is created on every bind and passed with sign to initConfig before the
            // colour, size, data and listener are set. Data is set after configuration so the view
            // renders with the right settings.
            FinalDb db = FinalDb.create(mContext);
            itemView.initConfig(sign, db);
            itemView.setParams(main_color);
            itemView.setImageSize();
            itemView.setData(holder, itemData, position);
            itemView.setListener(holder, itemData);
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0 ;
    }
}
