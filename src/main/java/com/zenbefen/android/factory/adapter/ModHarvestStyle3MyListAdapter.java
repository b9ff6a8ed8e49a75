/*
 * Lists the user's subscribed entries from an inflated row layout. Each row shows the entry name,
 * the time and title of its latest content, and a 50dp icon. Tapping a row opens the
 * "ModHarvestStyle3List" detail page for that entry's id under this adapter's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * 我的政务
 *
 */
public class ModHarvestStyle3MyListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private float width;
    private Context mContext;
    private String sign;

    public ModHarvestStyle3MyListAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // 17% of screen width, truncated to a whole number before it is stored as a float; for
        // example, 1080 * 0.17 = 183.6 becomes 183.0.
        width = (int) (Variable.WIDTH * 0.17);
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
        View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.harvest_style3_my_list_item, null);
        return new RVBaseViewHolder(listItemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        // Positions beyond the item list are left unbound.
        if (items != null && items.size() > position) {
            final ModHarvestDataBean bean = (ModHarvestDataBean) items.get(position);
            holder.setTextView(R.id.gov_mygov_item_name, bean.getName());
            holder.setTextView(R.id.gov_mygov_item_time, bean.getLatest_content_time_text());
            holder.setTextView(R.id.gov_mygov_item_title, bean.getLatest_content_title());
            // A missing index picture passes an empty URL, and the default drawable is passed for
            // that case.
            holder.setImageView(R.id.gov_mygov_item_img, bean.getIndexpic() != null ? bean.getIndexpic().normalUrl() : "",
                    Util.toDip(50.0F), Util.toDip(50.0F), R.drawable.harvest_style3_sub_default_icon);

            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The detail page receives only the entry id, under the key "id".
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.startDetailActivity(mContext,
                            sign, "ModHarvestStyle3List", null, bundle);
                }
            });
        }
    }
}
