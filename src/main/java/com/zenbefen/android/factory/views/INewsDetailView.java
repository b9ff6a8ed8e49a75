/*
 * Callback contract a news detail presenter uses to tell its screen about web loading, each image
 * download's success or failure, the success or failure page, and the full image list.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import org.json.JSONObject;

import java.util.List;

/**
 * What a news detail presenter reports back to its screen.
 */
public interface INewsDetailView {

    void loadWebData(String url);

    void loadimgSuccess(String nid, String path);

    void loadimgFailed(String url, String desPath);

    void showFailurePage();

    void showSuccessPage(JSONObject data, NewsDetailBean detailBean, boolean hasAllImg);

    void showAllImg(List<String> imgList);
}
