package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * List adapter with an optional header row. Subclasses work with item positions only: position 0
 * is the first element of items, whatever header sits above it (getStart() rows).
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int TYPE_HEADER = -1001;

    protected Context mContext;
    protected ArrayList items = new ArrayList();
    private View customHeaderView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Holder for the header row. The default wraps it in an RVBaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    public VH getViewHolder(View view) {
        return (VH) new RVBaseViewHolder(view);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setCustomHeaderView(View headerView) {
        this.customHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Number of rows above the first item.
     */
    public int getStart() {
        return customHeaderView == null ? 0 : 1;
    }

    public boolean isHeader(int position) {
        return customHeaderView != null && position == 0;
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

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (customHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customHeaderView.getParent()).removeView(customHeaderView);
            }
            customHeaderView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return getViewHolder(customHeaderView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isHeader(position)) {
            return;
        }
        onBindViewHolder(holder, position - getStart(), true);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + getStart();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) ? gridManager.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }
}
