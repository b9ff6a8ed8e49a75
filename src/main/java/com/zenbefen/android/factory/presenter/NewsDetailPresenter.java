/*
 * Loads a content detail page and its comments, and hands the results to the detail view and the
 * optional comment view. The detail path can show a cached copy first, then requests the same url.
 * A response that parses to a bean with an id is shown, and is saved in the cache under that url.
 * Image sources are pulled out of the content HTML so the view can list them. Comment count and
 * list requests do nothing until a comment view is set.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.INewsDetailComment;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 内容详情的数据：详情、评论数、评论列表，结果交给页面（INewsDetailView / INewsDetailComment）
 */
public class NewsDetailPresenter {
    /**
     * Captures the src value of each img tag, in single or double quotes and in any letter case.
     * For example, <IMG class="a" src='x.jpg'> yields x.jpg.
     */
    private static final Pattern IMG_PATTERN = Pattern.compile("<img[^>]+src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private Context mContext;
    private INewsDetailView detailView;
    private INewsDetailComment detailComment;

    public NewsDetailPresenter(Context context, INewsDetailView detailView) {
        this.mContext = context;
        this.detailView = detailView;
    }

    public void setNewsDetailComment(INewsDetailComment detailComment) {
        this.detailComment = detailComment;
    }

    /**
     * 取详情。useCache 时先显示按地址缓存的详情；请求成功后更新缓存并显示，失败且没有显示缓存时显示失败页。
     */
    public void getDetailData(final String url, boolean useCache) {
        // Becomes true only if a cached copy existed and parsed into a bean with an id. An
        // unusable cache therefore still allows the failure page later.
        boolean cacheShown = false;
        if (useCache) {
            DBDetailBean cache = (DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, url);
            if (cache != null) {
                cacheShown = showDetail(cache.getData());
            }
        }
        final boolean hasCache = cacheShown;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a response that parses into a shown detail is cached, so a bad answer never
                // replaces a good cached copy.
                if (showDetail(response)) {
                    Util.save(Util.getFinalDb(), DBDetailBean.class, response, url);
                } else if (!hasCache) {
                    detailView.showFailurePage();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!hasCache) {
                    detailView.showFailurePage();
                }
            }
        });
    }

    /**
     * Returns whether the page was shown. False means no bean or an empty id, and then the view is
     * not touched.
     */
    private boolean showDetail(String response) {
        JSONObject data = DetailJsonUtil.getDetailObject(response);
        NewsDetailBean bean = DetailJsonUtil.getNewsDetailBean(data);
        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            return false;
        }
        List<String> imgList = new ArrayList<>();
        Matcher matcher = IMG_PATTERN.matcher(JsonUtil.parseJsonBykey(data, "content"));
        while (matcher.find()) {
            imgList.add(matcher.group(1));
        }
        // The last argument is true when the content has no images. The image list is only handed
        // over when it has at least one entry.
        detailView.showSuccessPage(data, bean, imgList.isEmpty());
        if (!imgList.isEmpty()) {
            detailView.showAllImg(imgList);
        }
        return true;
    }

    /**
     * 评论数：url 加 "&content_id="（bean 的 id，没有时为 id），回答 {"count":N}
     */
    public void getCommentCount(String url, NewsDetailBean bean, String id) {
        if (TextUtils.isEmpty(url) || detailComment == null) {
            return;
        }
        // The bean's id wins when it is present. Example: a bean with id "" and an id of "42" give
        // content_id=42.
        String contentId = bean != null && !TextUtils.isEmpty(bean.getId()) ? bean.getId() : id;
        // No error listener is passed, so a failed request leaves the count as it was.
        DataRequestUtil.getInstance(mContext).request(url + "&content_id=" + contentId, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    detailComment.setCommentCount(ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "count"), 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    public void getCommentListData(String url, NewsDetailBean bean, String id) {
        if (TextUtils.isEmpty(url) || detailComment == null) {
            return;
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                detailComment.showCommentList(DetailJsonUtil.getCommentList(response));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request shows an empty list, so the view always receives a list.
                detailComment.showCommentList(new ArrayList<>());
            }
        });
    }
}
