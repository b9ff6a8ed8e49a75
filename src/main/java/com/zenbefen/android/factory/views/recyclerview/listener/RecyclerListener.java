package com.zenbefen.android.factory.views.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a data loader may do with the list that asked it for data.
 */
public interface RecyclerListener {

    RecyclerView.Adapter getAdapter();

    void setPullLoadEnable(boolean enable);

    void showData(boolean notifyDataChanged);

    void showEmpty();

    void showFailure();
}
