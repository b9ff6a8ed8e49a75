/*
 * Binds subscription rows of ModHarvestDetailBean into HarvestStyle3ItemView4 views. Each row is
 * configured with its previous and next items, along with sign, theme colour, api_data and the
 * needChangeLine flag, so the row view can decide its layout from its neighbours. The adapter
 * passes itself to the row's listener setup, and getItemData gives bounds-checked access to items
 * by position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.views.HarvestStyle3ItemView4;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.Map;

public class ModHarvestStyle3SubscribeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private int main_color;
    private boolean needChangeLine;
    private Map<String, String> api_data;

    public ModHarvestStyle3SubscribeAdapter(Context context, String sign, int main_color, Map<String, String> api_data) {
        super(context);
        this.sign = sign;
        this.main_color = main_color;
        this.api_data = api_data;
    }

    public ModHarvestDetailBean getItemData(int position) {
        // Negative positions and positions at or past the item count return null instead of
        // throwing.
        if (position < 0 || getAdapterItemCount() <= position) {
            return null;
        }
        return (ModHarvestDetailBean) items.get(position);
    }

    public void appendData(ArrayList list, boolean needChangeLine) {
        super.appendData(list);
        // The flag is stored after the items are appended and replaces the previous value. It
        // applies to every row bound from then on, not only the new rows.
        this.needChangeLine = needChangeLine;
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
        HarvestStyle3ItemView4 listItemView = HarvestStyle3ItemView4.getInstance(mContext);
        return new RVBaseViewHolder(listItemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        if (items != null && items.size() != 0) {
            ModHarvestDetailBean item = (ModHarvestDetailBean) items.get(position);
            HarvestStyle3ItemView4 itemView = (HarvestStyle3ItemView4) holder.itemView;

            ModHarvestDetailBean itemBefore = null;
            ModHarvestDetailBean itemAfter = null;
            // The first row gets a null itemBefore; for example, position 0 has no previous row,
            // and position 3 gets item 2.
            if (position > 0) {
                itemBefore = (ModHarvestDetailBean) items.get(position - 1);
            }
            // The last row gets a null itemAfter.
            if (position + 1 < getAdapterItemCount()) {
                itemAfter = (ModHarvestDetailBean) items.get(position + 1);
            }
            itemView.initConfig(sign, main_color, api_data, itemBefore, itemAfter, needChangeLine);
            itemView.setImageSize();
            itemView.setData(holder, item, position);
            // The adapter itself is passed so the row's click handling can work with the adapter,
            // for example through getItemData.
            itemView.setListener(holder, item, this);
        }
    }
}
