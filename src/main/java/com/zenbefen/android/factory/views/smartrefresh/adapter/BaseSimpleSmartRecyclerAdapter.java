package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseHeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed list adapter of the smart-refresh lists, with an optional header row (see
 * BaseHeaderRecyclerAdapter). Subclasses work with item positions: position 0 is items.get(0),
 * whatever header sits above it (getStart() rows).
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseHeaderRecyclerAdapter<VH> {

    protected ArrayList<T> items = new ArrayList<>();

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Holder of an item row. Subclasses override this, or onCreateViewHolder(ViewGroup, int).
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        throw new IllegalStateException(getClass().getName() + " makes no item holders");
    }

    @Override
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void appendData(List<T> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
