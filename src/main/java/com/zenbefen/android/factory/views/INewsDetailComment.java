package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.ArrayList;

/**
 * Comment results of a news detail presenter.
 */
public interface INewsDetailComment {

    void showCommentList(ArrayList<CommentBean> commentList);

    void setCommentCount(int commentCount);
}
