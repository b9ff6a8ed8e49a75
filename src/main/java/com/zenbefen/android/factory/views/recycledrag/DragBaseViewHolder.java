package com.zenbefen.android.factory.views.recycledrag;

import android.view.View;

import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Base holder of the cells of the draggable column grids.
 */
public class DragBaseViewHolder extends RVBaseViewHolder {

    public DragBaseViewHolder(View itemView) {
        super(itemView);
    }
}
