/*
 * Puts at most one header row at adapter position 0, ahead of the items a subclass supplies, and
 * shifts each position by getStart before handing it to the subclass's item methods. getItemCount
 * adds the header to getAdapterItemCount, and getItemViewType returns TYPE_HEADER for position 0
 * when a header is set. onCreateViewHolder routes that type to the header view, and
 * onBindViewHolder skips it, so the header is never bound. When attached to a grid, the adapter
 * wraps the current span lookup so that the header spans all columns.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter with an optional header row above its items, shared by BaseSimpleRecycleAdapter and
 * BaseSimpleSmartRecyclerAdapter. Subclasses work with item positions only: position 0 is the
 * first item, whatever header sits above it (getStart() rows); on a grid the header takes a
 * whole row.
 */
public abstract class BaseHeaderRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Subclasses' item view types must differ from this value, or their items would be created as
     * the header.
     */
    protected static final int TYPE_HEADER = -1001;

    protected Context mContext;
    private View customHeaderView;

    public BaseHeaderRecyclerAdapter(Context context) {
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

    public abstract int getAdapterItemCount();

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

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reached only when a header is set, since getItemViewType returns TYPE_HEADER only then.
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, so the header is taken out of its previous parent
            // before it is reused.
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
        // With a header, adapter position 3 becomes item 2.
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
                    // The header takes every column, e.g. 3 of 3. Other positions keep the size
                    // the earlier lookup gives for the same adapter position.
                    return isHeader(position) ? gridManager.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }
}
