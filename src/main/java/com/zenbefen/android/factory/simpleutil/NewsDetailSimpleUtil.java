/*
 * Turns a NewsDetailBean into the bundles Go2Util needs to open the comment and share screens, and
 * into a CloudStatisticsShareBean that onStatiticsAction passes to HGLNewsReport. Where the bean
 * has no content id or module id, the code falls back to the id argument or to the moduleId given
 * to setParams. Site, column and picture data come only from the ItemBaseBean given to
 * setItemBaseBean. Values from setParams and setItemBaseBean are read when a comment, share or
 * statistics call runs, so they take effect only if set before it.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;

/**
 * 内容详情页的通用动作：评论、分享和统计
 */
public class NewsDetailSimpleUtil {
    private Activity mActivity;
    private String sign;
    private String hgOutlink;
    /**
     * Fallback module for comments and statistics when the bean's module_id is empty.
     */
    private String moduleId;
    private String shareBaseUrl;
    /**
     * Null until setItemBaseBean is called; while it is null, column_id, pic_url and the site
     * fields are left out.
     */
    private ItemBaseBean itemBaseBean;

    public NewsDetailSimpleUtil(Activity activity, String sign) {
        this.mActivity = activity;
        this.sign = sign;
    }

    /**
     * @param hgOutlink    内容在 App 内的路由（如 "vod/VideoDetail"），拼在分享链接里
     * @param moduleId     内容所属模块
     * @param shareBaseUrl 分享链接的页面地址，为空时用默认分享地址
     */
    public void setParams(String hgOutlink, String moduleId, String shareBaseUrl) {
        this.hgOutlink = hgOutlink;
        this.moduleId = moduleId;
        this.shareBaseUrl = shareBaseUrl;
    }

    /**
     * 打开详情时列表传来的内容，统计时补充站点、栏目等信息
     */
    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
    }

    public void goCommentActivity(String sign, NewsDetailBean bean, String id, String moduleSignForApi, boolean showKeyboard) {
        Bundle bundle = new Bundle();
        // The same id goes under both cmid and content_id, and the same module under both
        // app_uniqueid and mod_uniqueid, so the comment screen finds them under either key.
        String contentId = bean != null && !TextUtils.isEmpty(bean.getId()) ? bean.getId() : id;
        String module = bean != null && !TextUtils.isEmpty(bean.getModule_id()) ? bean.getModule_id() : moduleId;
        bundle.putString("cmid", contentId);
        bundle.putString("content_id", contentId);
        bundle.putString("app_uniqueid", module);
        bundle.putString("mod_uniqueid", module);
        if (bean != null) {
            bundle.putString("title", bean.getTitle());
        }
        if (itemBaseBean != null) {
            bundle.putString("column_id", itemBaseBean.getColumn_id());
        }
        // The route sign is moduleSignForApi when it is non-empty, otherwise the sign argument.
        Go2Util.goToComment(mActivity, TextUtils.isEmpty(moduleSignForApi) ? sign : moduleSignForApi, showKeyboard, bundle);
    }

    /**
     * 分享内容：标题、链接（内容自己的 content_url，没有时为分享页地址加 _hgOutLink 和 id）、图片，再加上 shareBundle 中的分享面板设置。
     * sendStatistics 时记一条分享统计。
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean sendStatistics, Bundle shareBundle) {
        if (bean == null) {
            return;
        }
        // Copying keeps the puts below out of the caller's bundle; the title, content and
        // content_url written next replace any keys of the same name it held.
        Bundle bundle = shareBundle != null ? new Bundle(shareBundle) : new Bundle();
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", bean.getTitle());
        bundle.putString("content_url", getShareUrl(bean.getContent_url(), id));
        if (itemBaseBean != null) {
            // The picture comes only from the list item, never from the detail bean.
            bundle.putString("pic_url", itemBaseBean.getImgUrl());
        }
        Go2Util.goShareActivity(mActivity, sign, bundle, null);
        if (sendStatistics) {
            onStatiticsAction(bean, "share");
        }
    }

    /**
     * The link is chosen in this order: the content's own url, then shareBaseUrl, then
     * Variable.SHARE_Default_Link with route and id appended, and Variable.SHARE_URL_DEFAULT when
     * both bases are empty.
     */
    private String getShareUrl(String contentUrl, String id) {
        if (!TextUtils.isEmpty(contentUrl)) {
            return contentUrl;
        }
        String base = !TextUtils.isEmpty(shareBaseUrl) ? shareBaseUrl : Variable.SHARE_Default_Link;
        if (TextUtils.isEmpty(base)) {
            return Variable.SHARE_URL_DEFAULT;
        }
        // Base P with hgOutlink vod/VideoDetail and id 12 gives
        // P?_hgOutLink=vod/VideoDetail&id=12; base P?a=1 gives
        // P?a=1&_hgOutLink=vod/VideoDetail&id=12.
        return base + (base.contains("?") ? "&" : "?") + "_hgOutLink=" + hgOutlink + "&id=" + id;
    }

    /**
     * 内容的统计信息，bean 为空时为 null
     */
    public CloudStatisticsShareBean getCloudStatiticsBean(NewsDetailBean bean) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(bean.getId());
        shareBean.setContent_id(bean.getId());
        shareBean.setTitle(bean.getTitle());
        shareBean.setColumn_name(bean.getColumn_name());
        // Module id and bundle id share the same fallback to moduleId. The share url here is built
        // from the bean's own id.
        shareBean.setModule_id(TextUtils.isEmpty(bean.getModule_id()) ? moduleId : bean.getModule_id());
        shareBean.setBundle_id(TextUtils.isEmpty(bean.getModule_id()) ? moduleId : bean.getModule_id());
        shareBean.setPraise_num(bean.getPraiseCount());
        shareBean.setShareUrl(getShareUrl(bean.getContent_url(), bean.getId()));
        shareBean.setContent_type(String.valueOf(CloudContentType.content));
        if (itemBaseBean != null) {
            shareBean.setSite_id(itemBaseBean.getSite_id());
            shareBean.setColumn_id(itemBaseBean.getColumn_id());
            shareBean.setContent_fromid(itemBaseBean.getContent_fromid());
            shareBean.setPublish_time(itemBaseBean.getPublish_time());
        }
        return shareBean;
    }

    public void onStatiticsAction(NewsDetailBean bean, String event) {
        CloudStatisticsShareBean shareBean = getCloudStatiticsBean(bean);
        if (shareBean == null) {
            return;
        }
        // The event name, such as share from goShareActivity, is sent together with the record
        // built above.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mActivity, shareBean, event));
    }
}
