package com.zenbefen.android.factory.list;

/**
 * Called when an inline list player has been torn down.
 */
public interface OnDestoryListener {
    void destory();
}
