/*
 * Stand-in for XRefreshView's header callback (com.andview.refreshview, the app's fork of the
 * XRefreshView pull-to-refresh library, which no registry serves). Only the members that the
 * app's code calls or implements.
 */
package com.andview.refreshview.callback;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

public interface IHeaderCallBack {

    void setRefreshTime(long lastRefreshTime);

    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void hide();

    void show();

    int getHeaderHeight();

    void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener);
}
