package com.zenbefen.android.factory.callbacks;

import com.zenbefen.android.factory.bean.NewsDetailBean;

/**
 * Actions on an item of the vertical video player.
 */
public interface IVerticalVideoActionListener {

    void onLike(NewsDetailBean bean);

    void onComment(NewsDetailBean bean);

    void onShare(NewsDetailBean bean);
}
