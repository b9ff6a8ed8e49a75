/*
 * Builds the two comment request addresses of the content detail page by appending query
 * parameters to base addresses from ConfigureUtils.getUrl. Every parameter is joined with '&', so
 * the base address has to carry its own query already.
 */
package com.zenbefen.android.factory.simpleutil;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 内容详情页的接口地址。评论接口为 api_map 的 "comment_count"（回答 {"count":N}）和 "comment_list"
 * （参数 content_id、module_id、offset、count，回答评论数组）；platformType 不为空时带 platform_type。
 */
public class NewsDetailApiUtil {
    /**
     * Fixed page size sent as count in every comment-list request; the caller chooses offset.
     */
    private static final int COMMENT_PAGE_COUNT = 20;

    /**
     * 评论数地址，调用方再加 "&content_id="
     */
    public static String getCommentCountUrl(Map<String, String> api_map, String platformType) {
        String url = ConfigureUtils.getUrl(api_map, "comment_count");
        if (!TextUtils.isEmpty(platformType)) {
            url += "&platform_type=" + platformType;
        }
        return url;
    }

    /**
     * 一页评论的地址：内容 bean 的 id（没有时为 id）和模块，从 offset 起 20 条
     */
    public static String getCommentListUrl(String id, NewsDetailBean bean, int offset, String platformType) {
        StringBuilder sb = new StringBuilder(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_list"));
        // With bean null, id 5, offset 40 and no platform type, the address ends in
        // &content_id=5&offset=40&count=20. module_id is added only when the bean carries one.
        String contentId = bean != null && !TextUtils.isEmpty(bean.getId()) ? bean.getId() : id;
        sb.append("&content_id=").append(contentId);
        if (bean != null && !TextUtils.isEmpty(bean.getModule_id())) {
            sb.append("&module_id=").append(bean.getModule_id());
        }
        sb.append("&offset=").append(offset).append("&count=").append(COMMENT_PAGE_COUNT);
        if (!TextUtils.isEmpty(platformType)) {
            sb.append("&platform_type=").append(platformType);
        }
        return sb.toString();
    }
}
