package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * List adapter with an optional header row (see BaseHeaderRecyclerAdapter). Subclasses work with
 * item positions only: position 0 is the first element of items, whatever header sits above it
 * (getStart() rows).
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends BaseHeaderRecyclerAdapter<VH> {

    protected ArrayList items = new ArrayList();

    public BaseSimpleRecycleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressWarnings("unchecked")
    public void appendData(ArrayList list) {
        if (list == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }
}
