package com.zenbefen.android.factory.views.smartrefresh.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a data loader may do with the SmartRecyclerViewLayout that asked it for data.
 */
public interface SmartRecyclerListener {

    RecyclerView.Adapter getAdapter();

    void setPullLoadEnable(boolean enable);

    void showData(boolean notifyDataChanged);

    void showEmpty();

    void showFailure();
}
