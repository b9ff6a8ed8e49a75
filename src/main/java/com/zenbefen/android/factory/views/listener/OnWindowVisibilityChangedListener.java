package com.zenbefen.android.factory.views.listener;

/**
 * Passes the page's window visibility (View.VISIBLE or not) on to a scrolling view.
 */
public interface OnWindowVisibilityChangedListener {

    void setOnWindowVisibilityChangedListener(int visibility);
}
