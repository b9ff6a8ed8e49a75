/*
 * Shows a row of sort tabs in a RecyclerView with one tab highlighted in main_color and the rest
 * in fixed grey colours. Selection lives in two places that must agree: each bean's selected flag,
 * which onBindViewHolder reads, and lastSortBean, the bean last marked as chosen.
 * setCheckedPosition marks a tab and redraws. A tap only clears the previous tab's flag and
 * reports the tap to the listener, so the tapped tab is highlighted only after the caller calls
 * setCheckedPosition or refreshes the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.modharveststyle3.R;

import java.util.ArrayList;

public class ModHarvestSortAdapter extends RecyclerView.Adapter<ModHarvestSortAdapter.Holder> {

    private ArrayList<ModHarvestSortBean> mList;
    private Context mContext;
    private ModHarvestSortBean lastSortBean;
    private int default_line_color;
    private int default_text_color;
    private int main_color;

    public ModHarvestSortAdapter(Context mContext, int main_color, ArrayList<ModHarvestSortBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.main_color = main_color;
        // Colours used for tabs whose selected flag is false.
        default_line_color = Color.parseColor("#E7EAEF");
        default_text_color = Color.parseColor("#666666");
    }

    public void setCheckedPosition(int position) {
        // Positions at or past the item count are ignored without error; the position must also be
        // non-negative.
        if (getItemCount() > position) {
            mList.get(position).setSelected(true);
            // Beans are compared by identity, so choosing the already-selected tab leaves its flag
            // set.
            if (lastSortBean != null && lastSortBean != mList.get(position)) {
                lastSortBean.setSelected(false);
            }
            lastSortBean = mList.get(position);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored. lastSortBean is not reset, so after a swap it can still point at a
     * bean from the old list.
     */
    public void setData(ArrayList<ModHarvestSortBean> mList) {
        if (mList != null) {
            this.mList = mList;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.harvest_style3_sort_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ModHarvestSortBean bean = mList.get(position);
        holder.itemSortName.setText(bean.getTitle());

        if (bean.isSelected()) {
            holder.itemSortName.setTextColor(main_color);
            holder.itemSortLine.setBackgroundColor(main_color);
        } else {
            holder.itemSortName.setTextColor(default_text_color);
            holder.itemSortLine.setBackgroundColor(default_line_color);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If nothing has been selected yet, the first tab is taken as the selected one.
                // The list cannot be empty here because a row was tapped.
                if (lastSortBean == null) {
                    lastSortBean = mList.get(0);
                }
                // The flag is cleared without notifyDataSetChanged, so the old tab keeps its
                // highlight until the next redraw.
                if (lastSortBean != bean) {
                    lastSortBean.setSelected(false);
                }
                // lastSortBean moves to the tapped bean only when a listener is set; without one,
                // the previous tab is unflagged but still recorded as selected.
                if (listener != null) {
                    listener.onItemClickListener(bean, position);
                    lastSortBean = bean;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView itemSortName;
        private View itemSortLine;

        private void assignViews(View view) {
            itemSortName = (TextView) view.findViewById(R.id.item_sort_name);
            itemSortLine = view.findViewById(R.id.item_sort_line);
        }

        public Holder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }
    }

    private onItemClickListener listener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onItemClickListener(ModHarvestSortBean sortBean, int position);
    }


}
