/*
 * Stand-in for the header-move listener of the app's fork of XRefreshView
 * (com.andview.refreshview, not served by any registry). Only the members the app's code calls.
 */
package com.andview.refreshview.listener;

public interface RecyclerHeaderMoveListener {

    void onStateFinish();

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);
}
